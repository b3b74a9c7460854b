/*
 * Callback interface that receives a clicked view together with an int argument.
 */
package ralmelor.games.gui.goe.hallmain;

import android.view.View;

public interface OnClickCrossListener {
	public void onClickCross(View v,int num);
}
