/*
 * Generic holder of a package-private Vector; its parameter UserInfo is a type variable, not a
 * class.
 */
package ralmelor.games.gui.netmanager.table;

import java.util.Vector;

public class NetManagerTable<UserInfo> {
Vector<UserInfo> userTable;

}
