/*
 * Declares an empty class with no fields or methods.
 */
package ralmelor.games.gui.goe.hall;

public class TabbedInfoPane {
}
