/*
 * Builds a score report for the board held by a DispQiPan. construct sorts every QiZi by color
 * value 1, 2 or 0 into lists of connected groups. It then runs an InfectionQiPan pass and its
 * computeBlock step, and the area and potential figures are read back from that object. A click
 * toggles a group's dead flag through the DispQiPan and reruns the pass, so later reports reflect
 * the change.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import java.util.ArrayList;
import java.util.List;

/**
 * 报点生成器类
 * 
 */
public class AnalysisQiPan  {

	static final int INFECTION_GENE[] = { 64, 32, 16, 8, 4, 2, 1 };
	private InfectionQiPan ifqp;

	/**
	 * Subtracted from black's area and added to white's, in units where one point equals 200.
	 */
	private int blackTieMu = 0; // 黑贴目数

	private java.util.List<QiZiGroup2> blackStrings = new ArrayList<QiZiGroup2>();
	private java.util.List<QiZiGroup2> whiteStrings = new ArrayList<QiZiGroup2>();
	private java.util.List<QiZiGroup2> emptyAreas = new ArrayList<QiZiGroup2>();
	private DispQiPan dqp;

	public AnalysisQiPan(DispQiPan dqp) {
		this.dqp = dqp;
		construct();
	}


	public AnalysisQiPan(DispQiPan dqp, int blackTieMu) {
		this.dqp = dqp;
		this.blackTieMu = blackTieMu;
		construct();
	}

	public AnalysisReport getAnalysisReport() {
		AnalysisReport report = new AnalysisReport();
		report.blackArea = getBlackArea();
		report.whiteArea = getWhiteArea();
		report.blackPotential = getBlackPotential();
		report.whitePotential = getWhitePotential();
		return report;
	}

	public void setMouseClick(QiPanPosition qipanPos) {


		// Only the first group in each color list that holds the clicked position is toggled. The
		// infection pass is then rebuilt from scratch, while the group lists are not rebuilt.
		for (QiZiGroup2 qzg: blackStrings) {
      if (qzg.isPositionOnThisGroup(qipanPos)) {
        qzg.turnDeadFlag(dqp);
        break;
      }
    }
		for (QiZiGroup2 qzg: whiteStrings) {
      if (qzg.isPositionOnThisGroup(qipanPos)) {
        qzg.turnDeadFlag(dqp);
        break;
      }
    }
    
		ifqp = new InfectionQiPan(dqp);
		ifqp.computeInfection(); 
    computeBlock();
	}

	public InfectionQiPan getInfectionQiPan() {
		return ifqp;
	}

  
  
  private void construct() { 
      
    List<QiZi> qlist = dqp.getAllQiZi();
    for (QiZi qiZi : qlist) {
      if (qiZi.getColor() == 1) {
        add(qiZi, blackStrings);
      } else if (qiZi.getColor() == 2) {
        add(qiZi, whiteStrings);
      } else if (qiZi.getColor() == 0) {
        add(qiZi, emptyAreas);
      }
    }  
    ifqp = new InfectionQiPan(dqp);
    ifqp.computeInfection(); 
    
    computeBlock();    
  }
  
	public int getBlackArea() {
		// Example: 10 points with blackTieMu 650 gives 10*200-650 = 1350.
		return ifqp.getBlackArea() * 200 - blackTieMu;
	}

	public int getWhiteArea() {
		return ifqp.getWhiteArea() * 200 + blackTieMu;
	}

	public int getBlackPotential() {
		return ifqp.getBlackPotential();
	}

	public int getWhitePotential() {
		return ifqp.getWhitePotential();
	}

	private void computeBlock() {
		ifqp.computeBlock();
	}

	/**
	 * The new one-stone group absorbs every existing group it touches, and each absorbed group is
	 * removed, so a stone bridging two groups joins them into one. Adjacent groups are collected
	 * first so the list is never changed while it is being iterated.
	 */
	private void add(QiZi QiZi, java.util.List<QiZiGroup2> groups) {
		List<QiZiGroup2> relatives = new ArrayList<QiZiGroup2>();
		QiZiGroup2 newGroup = new QiZiGroup2();
		newGroup.add(QiZi);
		for (QiZiGroup2 group : groups) {
			if (group.adjacent(QiZi)) {
				relatives.add(group);
			}
		}

		// add relatives to single one and remove relatives
		for (QiZiGroup2 group : relatives) {
			groups.remove(group);
			newGroup.add(group);
		}
		groups.add(newGroup);
	}

}
