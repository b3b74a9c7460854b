/*
 * Package-private class constructed from a TabbedUserListItem, with no methods.
 */
package ralmelor.games.gui.goe.table;

class SendMessageAction {
	SendMessageAction(TabbedUserListItem tui){}
}
