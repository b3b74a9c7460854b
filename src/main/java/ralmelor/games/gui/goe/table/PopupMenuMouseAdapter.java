/*
 * Public class with an empty body and no declared members.
 */
package ralmelor.games.gui.goe.table;

public class PopupMenuMouseAdapter {
}
