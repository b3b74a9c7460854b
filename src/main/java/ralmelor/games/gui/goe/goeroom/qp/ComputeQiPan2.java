/*
 * Scores a finished game from the value and flag grids of the displayed board. The constructor
 * sorts every point into connected blocks, keeping live stones, dead-marked stones and empty areas
 * in separate lists. It then merges stone blocks that border the same empty area and labels each
 * empty area as black, white or neutral, writing that label into dQiPan.flag. getGoGameResult
 * counts both grids and applies the rule type. getBlock changes the marks of a clicked block, but
 * empty-area labels are computed only in the constructor, so they do not follow later getBlock
 * changes.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import com.example.utils.ZXB;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import ralmelor.games.base.GoGameResult;
import ralmelor.games.base.GoGameRule;
import ralmelor.games.net.update.ProcessReport;

// 计算棋盘上的活子、死子和各方的空，并得出对局结果
public class ComputeQiPan2 
{	
	/**
	 * Holds black blocks without the dead mark. After construct2 one entry can also hold other
	 * black blocks that border the same empty area, so an entry is not always a single chain.
	 */
	private List<QiZiGroup> livedBlackGroups = new ArrayList<QiZiGroup>();
	private List<QiZiGroup> livedWhiteGroups = new ArrayList<QiZiGroup>();
	private List<QiZiGroup> blackEmptyGroups = new ArrayList<QiZiGroup>();
	private List<QiZiGroup> whiteEmptyGroups = new ArrayList<QiZiGroup>();
	private List<QiZiGroup> commonEmptyGroups = new ArrayList<QiZiGroup>();//中立点
	private List<QiZiGroup> allEmptyGroups = new ArrayList<QiZiGroup>();//所有空点
	private List<QiZiGroup> deadBlackGroups = new ArrayList<QiZiGroup>();//已标记为死的黑块
	private List<QiZiGroup> deadWhiteGroups = new ArrayList<QiZiGroup>();
	
	/**
	 * The shared board: construct2 writes empty-area labels into its flag grid, getBlock writes
	 * dead marks into it, and getGoGameResult reads it back.
	 */
	private DispQiPan dQiPan = null;//显示的棋盘
	
	/**
	 * All grouping and labelling runs here, once, so the group lists describe the board as it was
	 * at construction.
	 */
	public ComputeQiPan2(DispQiPan displayQiPan2)
	{
		dQiPan = displayQiPan2;
		construct();
	}
	
	/**
	 * Stones count as live unless flagged QiZi.DEAD. Empty points count as black or white by
	 * QiZi.BLACK_EMPTY or QiZi.WHITE_EMPTY, and any other flag on an empty point counts as
	 * neutral. The two eaten counts are used only by the ruleType 0 formula.
	 */
	public GoGameResult getGoGameResult(GoGameRule goGameRule, int blackBeEatedCount, int whiteBeEatedCount) 
	{
		GoGameResult goGameResult = new GoGameResult();
		int blackLiveCount = 0;
		int whiteLiveCount = 0;
		int blackDeadCount = 0;
		int whiteDeadCount = 0;
		int blackEmpty = 0;
		int whiteEmpty = 0;
		int commonEmpty = 0;
		
		//1. 统计数据
		int qiZiValue, qiZiFlag;
		// The fixed bounds 0..18 cover a 19x19 grid, so value and flag must be at least that
		// large.
		for (int x = 0; x <= 18; x++)
		{
			for (int y = 0; y <= 18; y++)
			{
				qiZiValue = dQiPan.value[x][y];
				qiZiFlag = dQiPan.flag[x][y];
				//count
				if (qiZiValue == 1) //black
				{
					if (qiZiFlag != QiZi.DEAD) 
						blackLiveCount++;
					else //dead
						blackDeadCount++;
				}
				else if (qiZiValue == 2) //white
				{
					if (qiZiFlag != QiZi.DEAD) 
						whiteLiveCount++;
					else //dead
						whiteDeadCount++;
				}else if (qiZiValue == 0) { //empty
					if(qiZiFlag == QiZi.BLACK_EMPTY)
						blackEmpty++;
					else if(qiZiFlag == QiZi.WHITE_EMPTY)
						whiteEmpty++;
					else {
						commonEmpty++;
					}
				}
			}
		}

		//2. set attributes
		int both2mu, blackBoth, whiteBoth, tieMu;
		// ruleType 0 scores empty points plus captured and dead stones. Any other ruleType counts
		// live stones, the opponent's dead stones and own empty points.
		if (goGameRule.ruleType == 0)
		{
			goGameResult.isChineseRule = false;
			both2mu = 100;
			// A captured stone counts 1 (its point is already empty) and a dead-marked stone 2,
			// and the total is scaled by 100. Example: 3 captured + 2 dead black stones and 10
			// white empty points give (3+2*2+10)*100 = 1700 for white.
			whiteBoth = (blackBeEatedCount+blackDeadCount*2+whiteEmpty) * both2mu;
			blackBoth = (whiteBeEatedCount+whiteDeadCount*2+blackEmpty) * both2mu;
			tieMu = goGameRule.getTieMu();
			
			goGameResult.blackValue = blackBoth - tieMu;
			goGameResult.whiteValue = whiteBoth;
			goGameResult.value = Math.abs(goGameResult.blackValue - goGameResult.whiteValue);
		}
		else
		{
			goGameResult.isChineseRule = true;
			both2mu = 100;
			// Example: 150 live white stones, 5 dead black stones and 30 white empty points give
			// (150+5+30)*100 = 18500.
			whiteBoth = (whiteLiveCount+blackDeadCount+whiteEmpty) * both2mu;
			blackBoth = (blackLiveCount+whiteDeadCount+blackEmpty) * both2mu;
			tieMu	= goGameRule.getTieMu();
			goGameResult.blackValue = blackBoth;
			goGameResult.whiteValue = whiteBoth;
			// Here tieMu is not taken out of blackValue, so value applies it directly. Example:
			// black 18400, white 17800 and tieMu 375 give |18400-17800-375| = 225.
			goGameResult.value = Math.abs(goGameResult.blackValue - goGameResult.whiteValue - tieMu);
		}

		//3. set result
		if (blackBoth > (whiteBoth + tieMu))
			goGameResult.result = 1;
		else if (blackBoth < (whiteBoth + tieMu))
			goGameResult.result = 2;
		else 
			goGameResult.result = 3;
		// The result set above compares blackBoth with whiteBoth + tieMu: 1 when black is larger,
		// 2 when smaller and 3 when equal. winMode is always 4 on this path.
		goGameResult.winMode = 4;
		
		return goGameResult;
	}
	
	public DispQiPan getDispQiPan() {
		return dQiPan;
	}
	
	/**
	 * Searches live black, live white, dead black and dead white in that order, and the first
	 * group whose select matches wins. Live stones get QiZi.DEAD and dead-marked stones get 0, on
	 * both the stones and dQiPan.flag. Groups are not moved between lists, so clicking a live
	 * group again marks it dead again. It returns the group's own qzMem field.
	 */
	public List<QiZi> getBlock(QiPanPosition qiPanPosition) {
		for (QiZiGroup group : livedBlackGroups) {
			if (group.select(qiPanPosition)) {
				for (QiZi qiZi : group.qzMem) {
					qiZi.flag = QiZi.DEAD;// 死子标记
					dQiPan.flag[qiZi.getX()][qiZi.getY()] = qiZi.flag;
				}
				return group.qzMem;
			}
		}
		for (QiZiGroup group : livedWhiteGroups) {
			if (group.select(qiPanPosition)) {
				for (QiZi qiZi : group.qzMem) {
					qiZi.flag = QiZi.DEAD;// 死子标记
					dQiPan.flag[qiZi.getX()][qiZi.getY()] = qiZi.flag;
				}
				return group.qzMem;
			}
		}
		for (QiZiGroup group : deadBlackGroups) {
			if (group.select(qiPanPosition)) {
				for (QiZi qiZi : group.qzMem) {
					qiZi.flag = 0;// 无标记
					dQiPan.flag[qiZi.getX()][qiZi.getY()] = qiZi.flag;
				}
				return group.qzMem;
			}
		}
		for (QiZiGroup group : deadWhiteGroups) {
			if (group.select(qiPanPosition)) {
				for (QiZi qiZi : group.qzMem) {
					qiZi.flag = 0;// 无标记
					dQiPan.flag[qiZi.getX()][qiZi.getY()] = qiZi.flag;
				}
				return group.qzMem;
			}
		}
		return new Vector<>();// 返回空的list，而不是null
	}
	
	// 将一个在不同位置的（但是同色）的棋子组合在一起
	synchronized private void construct() {
		// Holds this instance's lock for the whole grouping pass.
		construct2();
	}
	
	// 将棋子分组，并判定各空点归属
	private void construct2() {
		// requireNonNull makes a missing ZXB instance fail with a NullPointerException before any
		// grouping starts.
		ProcessReport processReport = Objects.requireNonNull(ZXB.getInstance()).new IProcessReportA();
		processReport.displayIt();
		processReport.setTotal(100);
		processReport.reportCurrent(0);
		processReport.setCaption("正在计算...");
		processReport.reportCurrent(5);
		List<QiZi> vecQiZi = dQiPan.getAllQiZiForComputeResult();
		processReport.reportCurrent(15);
		// i counts the processed points only to step the progress display at fixed counts; it has
		// no effect on grouping.
		int i = 0;
		for (QiZi qiZi : vecQiZi) {
			i++;
			if (i == 100) {
				processReport.reportCurrent(20);
			} else if (i == 150) {
				processReport.reportCurrent(25);
			} else if (i == 200) {
				
			} else if (i == 250) {
				processReport.reportCurrent(42);
			} else if (i == 300) {
				
			} else if (i == 330) {
				processReport.reportCurrent(65);
			}
			
			// Stones whose flag equals 0x1F go to the dead lists and all other stones to the live
			// lists. A point whose colour is not 0, 1 or 2 is ignored.
			if (qiZi.getColor() == 1)
			{
				// 1. 无死活标记,黑色们
				if (qiZi.flag != 0x1F)
					addSameColor(qiZi, livedBlackGroups);
				// 1a. 有死活标记,黑色们
				else
					addSameColor(qiZi, deadBlackGroups);
			}
			else if (qiZi.getColor() == 2)
			{
				// 1. 无死活标记,白色们
				if (qiZi.flag != 0x1F)
					addSameColor(qiZi, livedWhiteGroups);
				// 1a. 有死活标记,白色们
				else
					addSameColor(qiZi, deadWhiteGroups);
			}
			else if (qiZi.getColor() == 0)
				// 空地们
				addSameColor(qiZi, allEmptyGroups);
		}
		processReport.reportCurrent(75);
		
		// 将空点所在范围附近的（四面环绕）无死活标记的黑点合并起来
		for (QiZiGroup qiZiGroupEmpty : allEmptyGroups) {
			// 存放跟外层的mem相邻的棋子group
			List<QiZiGroup> tempGroups = new ArrayList<QiZiGroup>();
			// For each empty area, every live black block touching it is collected first and
			// removed in a separate loop, so the list is not changed while it is being iterated.
			// The same steps repeat for dead black, live white and dead white. Example: chains A
			// and B both border empty area E, so tempGroups is [A, B], A absorbs B, and only A
			// goes back.
			for (QiZiGroup neighbourGroup : livedBlackGroups) {
				// 如果是相邻的
				if (qiZiGroupEmpty.adjacent2(neighbourGroup))
					tempGroups.add(neighbourGroup);
			}
			// 将相邻的棋子group从livedBlackGroups中除去
			for (QiZiGroup neighbourGroup : tempGroups)
				livedBlackGroups.remove(neighbourGroup);
			// 将其连接成一个
			if (tempGroups.size() > 0) {
				// The first block found becomes the merge target and absorbs the rest before it is
				// added back.
				QiZiGroup mergedGroup = tempGroups.remove(0);
				for (QiZiGroup memberGroup : tempGroups)
					mergedGroup.add(memberGroup);
				// 将加入相邻棋子后的结果重新加回去
				livedBlackGroups.add(mergedGroup);
			}
			
			processReport.reportCurrent(80);
			// 将空点所在范围附近的（四面环绕）已死的黑点合并起来
			tempGroups.clear();
			for (QiZiGroup neighbourGroup : deadBlackGroups) {
				// 如果是相邻的
				if (qiZiGroupEmpty.adjacent2(neighbourGroup))
					tempGroups.add(neighbourGroup);
			}
			// 将相邻的棋子group从deadBlackGroups中除去
			for (QiZiGroup neighbourGroup : tempGroups)
				deadBlackGroups.remove(neighbourGroup);
			// 将其连接成一个
			if (tempGroups.size() > 0) {
				QiZiGroup mergedGroup = tempGroups.remove(0);
				for (QiZiGroup memberGroup : tempGroups)
					mergedGroup.add(memberGroup);
				// 将加入相邻棋子后的结果重新加回去
				deadBlackGroups.add(mergedGroup);
			}
			processReport.reportCurrent(85);
			// 将空点所在范围附近的（四面环绕）无死活标记的白点合并起来
			tempGroups.clear();
			for (QiZiGroup neighbourGroup : livedWhiteGroups) {
				// 如果是相邻的
				if (qiZiGroupEmpty.adjacent2(neighbourGroup))
					tempGroups.add(neighbourGroup);
			}
			// 将相邻的棋子group从livedWhiteGroups中除去
			for (QiZiGroup neighbourGroup : tempGroups)
				livedWhiteGroups.remove(neighbourGroup);
			// 将其连接成一个
			if (tempGroups.size() > 0) {
				QiZiGroup mergedGroup = tempGroups.remove(0);
				for (QiZiGroup memberGroup : tempGroups)
					mergedGroup.add(memberGroup);
				// 将加入相邻棋子后的结果重新加回去
				livedWhiteGroups.add(mergedGroup);
			}
			processReport.reportCurrent(90);
			// 将空点所在范围附近的（四面环绕）已死的白点合并起来
			tempGroups.clear();
			for (QiZiGroup neighbourGroup : deadWhiteGroups) {
				// 如果是相邻的
				if (qiZiGroupEmpty.adjacent2(neighbourGroup))
					tempGroups.add(neighbourGroup);
			}
			// 将相邻的棋子group从deadWhiteGroups中除去
			for (QiZiGroup neighbourGroup : tempGroups)
				deadWhiteGroups.remove(neighbourGroup);
			// 将其连接成一个
			if (tempGroups.size() > 0) {
				QiZiGroup mergedGroup = tempGroups.remove(0);
				for (QiZiGroup memberGroup : tempGroups)
					mergedGroup.add(memberGroup);
				// 将加入相邻棋子后的结果重新加回去
				deadWhiteGroups.add(mergedGroup);
			}
		}
		processReport.reportCurrent(95);
		
		// 计算空点是否算子
		for (QiZiGroup qiZiGroupEmpty : allEmptyGroups) {
			// Live neighbours decide an area first; dead-marked stones decide it only when no live
			// stone of either colour touches the area.
			boolean isLivedBlack	= adjacent(qiZiGroupEmpty, livedBlackGroups);
			boolean isLivedWhite	= adjacent(qiZiGroupEmpty, livedWhiteGroups);
			boolean isDeadBlack		= adjacent(qiZiGroupEmpty, deadBlackGroups);
			boolean isDeadWhite		= adjacent(qiZiGroupEmpty, deadWhiteGroups);
			// The branches below cover all four live/dead combinations. Example: an area touched
			// only by dead black stones gets 10, which the code's own comment calls white
			// territory, because the stones around it are marked dead.
			if (isLivedBlack && (! isLivedWhite)) {
				// 该空点相邻有活着的黑点, 无活着的白点
				qiZiGroupEmpty.setFlag((byte) 9); // 黑空
				blackEmptyGroups.add(qiZiGroupEmpty);
				for (QiZi localQiZi : qiZiGroupEmpty.qzMem)
					dQiPan.flag[localQiZi.getX()][localQiZi.getY()] = (byte) 9;
			} else if (isLivedWhite && (! isLivedBlack)) {
				// 该空点相邻有活着的白点, 无活着的黑点
				qiZiGroupEmpty.setFlag((byte) 10); // 白空
				whiteEmptyGroups.add(qiZiGroupEmpty);
				for (QiZi localQiZi : qiZiGroupEmpty.qzMem)
					dQiPan.flag[localQiZi.getX()][localQiZi.getY()] = (byte) 10;
			} else if (isLivedBlack && isLivedWhite) {
				// 该空点相邻既有活着的黑点，又有活着的白点
				commonEmptyGroups.add(qiZiGroupEmpty);
				for (QiZi localQiZi : qiZiGroupEmpty.qzMem)
					dQiPan.flag[localQiZi.getX()][localQiZi.getY()] = (byte) 0;
			} else if ((! isLivedBlack) && (! isLivedWhite)) {
				// 该空点相邻无活着的黑点,无活着的白点
				if (isDeadBlack && isDeadWhite) {
					// 既有死黑点，又有死白点
					commonEmptyGroups.add(qiZiGroupEmpty);
					for (QiZi localQiZi : qiZiGroupEmpty.qzMem)
						dQiPan.flag[localQiZi.getX()][localQiZi.getY()] = (byte) 0;
				} else if (isDeadBlack && (! isDeadWhite)) {
					// 有死黑点，无死白点
					qiZiGroupEmpty.setFlag((byte) 10); // 白空
					whiteEmptyGroups.add(qiZiGroupEmpty);
					for (QiZi localQiZi : qiZiGroupEmpty.qzMem)
						dQiPan.flag[localQiZi.getX()][localQiZi.getY()] = (byte) 10;
				} else if (isDeadWhite && (! isDeadBlack)) {
					// 有死白点，无死黑点
					qiZiGroupEmpty.setFlag((byte) 9); // 黑空
					blackEmptyGroups.add(qiZiGroupEmpty);
					for (QiZi localQiZi : qiZiGroupEmpty.qzMem)
						dQiPan.flag[localQiZi.getX()][localQiZi.getY()] = (byte) 9;
				} else if (! (isDeadBlack || isDeadWhite)) {
					// 既无死黑点，又无死白点
					commonEmptyGroups.add(qiZiGroupEmpty);
					for (QiZi localQiZi : qiZiGroupEmpty.qzMem)
						dQiPan.flag[localQiZi.getX()][localQiZi.getY()] = (byte) 0;
				}
			}
		}
		// Closing the display ends the progress report; construct2 opened it before any work
		// began.
		processReport.reportCurrent(100);
		processReport.closeDisplay();
	}
	
	// 该QiZiGroup的mem中的任何一个棋子与groups中的任一个QiZiGroup的任一个棋子相邻
	private boolean adjacent(QiZiGroup qiZiGroup, List<QiZiGroup> groups) {
		// Returns on the first touching group; an empty list gives false.
		for (QiZiGroup group : groups) {
			if (group.adjacent2(qiZiGroup))
				return true;
		}
		return false;
	}

	// 将平面上几何位置相邻的且颜色相同的棋子们　维护起来
	private void addSameColor(QiZi qiZi, List<QiZiGroup> groups) {
		// 存放　跟外来的qiZi相邻的棋子group
		List<QiZiGroup> tempGroups = new ArrayList<QiZiGroup>();
		// Each new point starts its own group. Every existing group it touches is removed and
		// absorbed, so a point that bridges two groups joins them into one. Example: G1 and G2
		// both touch the point, so both are removed and the new group holds the point, G1 and G2.
		// This keeps the groups in the list disjoint as points arrive one at a time.
		QiZiGroup qiZiGroupNew = new QiZiGroup();
		qiZiGroupNew.add(qiZi);
		for (QiZiGroup qiZiGroup : groups)
		{// 找到跟外来的qiZi相邻的棋子group
			if (qiZiGroup.adjacent(qiZi))
				tempGroups.add(qiZiGroup);
		}
		// 将相邻的棋子group从groups中除去
		for (QiZiGroup qiZiGroup : tempGroups)
		{
			groups.remove(qiZiGroup);
			// 将其连接成一个
			qiZiGroupNew.add(qiZiGroup);
		}
		// 将加入相邻棋子后的结果重新加回去
		groups.add(qiZiGroupNew);
	}
}
