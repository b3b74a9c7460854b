/*
 * Empty interface used as the argument type of actionPerformed methods.
 */
package ralmelor.games.gui.goe.table;

public interface ActionEvent {
}
