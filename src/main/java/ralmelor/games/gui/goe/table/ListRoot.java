/*
 * Package-private class whose only constructor takes a name string.
 */
package ralmelor.games.gui.goe.table;

class ListRoot {
	public ListRoot(String name){}
}
