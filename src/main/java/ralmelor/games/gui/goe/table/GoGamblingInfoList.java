/*
 * Public class that declares no fields or methods of its own.
 */
package ralmelor.games.gui.goe.table;

public class GoGamblingInfoList {
}
