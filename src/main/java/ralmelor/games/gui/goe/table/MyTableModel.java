/*
 * Table model whose isCellEditable returns false for every cell.
 */
package ralmelor.games.gui.goe.table;

public class MyTableModel {
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
}
