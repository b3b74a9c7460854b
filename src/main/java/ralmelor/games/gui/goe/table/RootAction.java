/*
 * Action extending AbstractAction that keeps the given TabbedUserListItem as father.
 */
package ralmelor.games.gui.goe.table;

class RootAction extends AbstractAction{
	
	RootAction(String name,TabbedUserListItem tui){
		father = tui;
	}
	TabbedUserListItem father;
	public void actionPerformed(ActionEvent arg0) {
	}
}
