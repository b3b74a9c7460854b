package ralmelor.games.gui.goe.goeroom.mousego;

import java.util.ArrayList;

/**
 * Hands board and icon clicks on to the registered MouseGoListeners. The boards swap listeners by
 * unregistering and registering again, so removing one that is not registered does nothing and a
 * listener registered twice is still called once.
 */
public class MouseGoEventSink {
    private final ArrayList<MouseGoListener> mObservers = new ArrayList<MouseGoListener>();

    public void registerEvent(MouseGoListener observer) {
        synchronized (mObservers) {
            if (observer != null && !mObservers.contains(observer))
                mObservers.add(observer);
        }
    }

    public void unregisterEvent(MouseGoListener observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    /**
     * A listener may swap itself for another while it is being called, so the calls run over a
     * copy of the list.
     */
    private MouseGoListener[] observers() {
        synchronized (mObservers) {
            return mObservers.toArray(new MouseGoListener[mObservers.size()]);
        }
    }

    public void notifyChanged() {
        for (MouseGoListener observer : observers())
            observer.onChanged();
    }

    public void MouseGoClick(int x_go, int y_go) {
        for (MouseGoListener observer : observers())
            observer.MouseGoClick(x_go, y_go);
    }
}
