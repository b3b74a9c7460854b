/*
 * Package-private action built from a TabbedUserListItem; it does not extend AbstractAction.
 */
package ralmelor.games.gui.goe.table;

class AddFriendAction {
	AddFriendAction(TabbedUserListItem tui){}
	public void actionPerformed(ActionEvent arg0) {}
}
