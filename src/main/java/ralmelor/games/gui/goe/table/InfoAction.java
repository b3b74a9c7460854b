/*
 * Package-private action built from a TabbedUserListItem with an actionPerformed method.
 */
package ralmelor.games.gui.goe.table;

class InfoAction {
	InfoAction(TabbedUserListItem tui){}
	public void actionPerformed(ActionEvent arg0) {}
}
