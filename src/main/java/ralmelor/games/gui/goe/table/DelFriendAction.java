/*
 * Package-private action class constructed from a TabbedUserListItem, not from AbstractAction.
 */
package ralmelor.games.gui.goe.table;

class DelFriendAction {
	DelFriendAction(TabbedUserListItem tui){}
	public void actionPerformed(ActionEvent arg0) {}
}
