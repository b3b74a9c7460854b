/*
 * Public class, but its constructor is package-private and takes a TabbedUserListItem.
 */
package ralmelor.games.gui.goe.table;

public class AddDislikeAction {
	AddDislikeAction(TabbedUserListItem tui){}
	public void actionPerformed(ActionEvent arg0) {}
}
