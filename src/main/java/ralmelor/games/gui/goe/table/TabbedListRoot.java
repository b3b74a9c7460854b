/*
 * Package-private class constructed with a name; setCount is open to subclasses.
 */
package ralmelor.games.gui.goe.table;

class TabbedListRoot {
	public TabbedListRoot(String name){}
	protected void setCount() {}
}
