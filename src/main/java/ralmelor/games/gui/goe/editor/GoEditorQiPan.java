/*
 * Editor board that allows suicide moves and whose getRob always returns null.
 */
package ralmelor.games.gui.goe.editor;

import ralmelor.games.gui.goe.goeroom.qp.QiPan;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;

public class GoEditorQiPan extends QiPan {

	public GoEditorQiPan() {
		super();
		setCanSuicide(true);
	}
	
	@Override
	public QiZi getRob() {
		
		return null;
	}
}
