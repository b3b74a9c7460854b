/*
 * Declares an empty class with no fields or methods.
 */
package ralmelor.games.gui.goe.table;

public class TableMap {
}
