/*
 * Base class extended by the action inner classes in this package.
 */
package ralmelor.games.gui.goe.table;

public class AbstractAction {
}
