package ralmelor.games.gui.goe.goeroom.mousego;

/**
 * Every callback has an empty default, so subclasses override only what they need.
 */
public abstract class MouseGoListener {
/**
 * Receive notification about a click on a board point.
 */
    public void MouseGoClick(int x_go, int y_go){
    }

    public void onInvalidated() {
    }

    public void onChanged() {
    }

}
