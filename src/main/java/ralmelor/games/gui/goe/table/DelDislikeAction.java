/*
 * Package-private class built from a TabbedUserListItem, exposing actionPerformed(ActionEvent).
 */
package ralmelor.games.gui.goe.table;

class DelDislikeAction {
	DelDislikeAction(TabbedUserListItem tui){}
	public void actionPerformed(ActionEvent arg0) {}
}
