/*
 * Checks how MouseGoEventSink hands one board click to its listeners when a listener swaps itself
 * out for another during the dispatch, and when it was unregistered before ever being registered,
 * then registered twice.
 */
package ralmelor.games.gui.goe.goeroom.mousego;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MouseGoEventSinkTest {

    private final MouseGoEventSink sink = new MouseGoEventSink();
    private final StringBuilder calls = new StringBuilder();

    private class Recorder extends MouseGoListener {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public void MouseGoClick(int x_go, int y_go) {
            calls.append(name).append(x_go).append(',').append(y_go).append(' ');
        }
    }

    /** The boards swap modes by unregister-then-register, also for a listener never registered. */
    @Test
    public void swapPatternCallsEachListenerOnce() {
        final Recorder demo = new Recorder("demo");
        // On its click, test unregisters itself and registers demo while the sink is still
        // dispatching, so the second click should reach demo alone.
        final Recorder test = new Recorder("test") {
            @Override
            public void MouseGoClick(int x_go, int y_go) {
                super.MouseGoClick(x_go, y_go);
                sink.unregisterEvent(this);
                sink.registerEvent(demo);
            }
        };
        sink.unregisterEvent(test);
        // Registering test a second time must still give one call per click, as the expected
        // "test3,4 " shows.
        sink.registerEvent(test);
        sink.registerEvent(test);

        sink.MouseGoClick(3, 4);
        sink.MouseGoClick(5, 6);

        assertEquals("test3,4 demo5,6 ", calls.toString());
    }
}
