/*
 * Holds the four figures that AnalysisQiPan produces, and renders them as a debug string or as
 * localized display text.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

/**
 * 报点类
 */
public class AnalysisReport {

	public int blackPotential = 0;
	public int blackArea = 0; // 黑目的总记分
	public int whitePotential = 0;
	public int whiteArea = 0;

	/**
	 * String about analysis report
	 */
	public String toString() {
		String report = "blackPotential =" + this.blackPotential + "\n"
				+ "blackArea =" + this.blackArea + "\n" + "whitePotential ="
				+ this.whitePotential + "\n" + "whiteArea =" + this.whiteArea
				+ "\n";
		return report;
	}

	/**
	 * text to be displayed.
	 */
	public String reportDisplay() {

		// Areas are stored multiplied by 200 and divided back with integer division, so any
		// fraction of a point is dropped: 1350 shows as 6. Potentials are shown unscaled.
		String toDisplay = ZXB.getInstance().getString(R.string.str_black_empty) + "    "
				+ (blackArea / 200) + "\n" + ZXB.getInstance().getString(R.string.str_white_empty) + "    "
				+ (whiteArea / 200) + "\n" + "\n"
				+ ZXB.getInstance().getString(R.string.str_black_potential) + "    " + blackPotential + "\n"
				+ ZXB.getInstance().getString(R.string.str_white_potential) + "    " + whitePotential;

		return toDisplay;
	}

}
