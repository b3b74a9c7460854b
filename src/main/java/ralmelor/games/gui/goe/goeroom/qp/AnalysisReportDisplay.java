/*
 * Holds an AnalysisReport and a MyProperties language set; only the constructor that takes a
 * report stores one.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import org.miterix.util.MyProperties;

public class AnalysisReportDisplay {

	private AnalysisReport report;
	private MyProperties lang;

	public AnalysisReportDisplay() {

	}

	public void setLang(MyProperties lang) {
		this.lang = lang;
	}

	public AnalysisReportDisplay(AnalysisReport report) {
		this.report = report;

	}

	public void setReport(AnalysisReport report) {

	}
}
