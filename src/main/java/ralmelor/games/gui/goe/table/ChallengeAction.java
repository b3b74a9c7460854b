/*
 * Package-private action taking a TabbedUserListItem, with one actionPerformed method.
 */
package ralmelor.games.gui.goe.table;

class ChallengeAction {
	ChallengeAction(TabbedUserListItem tui){}
	public void actionPerformed(ActionEvent arg0) {}
}
