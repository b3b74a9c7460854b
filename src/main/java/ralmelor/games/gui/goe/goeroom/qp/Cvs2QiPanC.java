/*
 * Drives a Go board view over several boards: the live game in mainQiPan, a replay board
 * seeGameQp, a try-out board testQiPan, and separate compute and analysis boards. Every action
 * follows the same path: change one board model, pass that board's DispQiPan to setDispQiPan, then
 * call repaintboard. Mode flags decide which board is shown. Entering a mode saves the shown
 * DispQiPan, and in some modes the toolbar and cursor too, so that quitting can put them back.
 * Each mode registers its own MouseGoListener. Step counters pick how much of a move queue is
 * rebuilt onto the replay and try-out boards.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import caldanex.games.guisur.ToolsBarSur;
import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmelor.games.base.GoGameResult;
import ralmelor.games.base.GoGameRule;
import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;
import ralmelor.games.gui.goe.hallmain.AlertDialogMy;

/**
 * Board view that switches between the live game, replay, try-out, compute, analysis and study
 * displays by swapping the DispQiPan it shows.
 */
public class Cvs2QiPanC extends CvsQiPanC implements SurfaceHolder.Callback, Runnable, CvsQiPanSpec
{
	//棋盘模型
    /** 主模型. */
    public QiPan mainQiPan;
    
    /**
     * Analysis state: the copied display that analysisQiPan works on, and the click listener that
     * is registered only while analysis mode is on.
     */
    private boolean analysisFlag = false;
	private DispQiPan analysisDqp;

	private AnalysisModeMouseAdapter analysisMouse = new AnalysisModeMouseAdapter();
    private AnalysisQiPan analysisQiPan;

	/**
	 * Try-out state; testGameQiZiQueue is a snapshot of testQiPan's moves that loadFromTestQp
	 * replays when stepping.
	 */
	private boolean testModeFlag = false;
	private QiPan testQiPan;
	private DispQiPan saveOldDqpForTest = null;
	private TestModeMouseAdapter testModeMouse = new TestModeMouseAdapter();
	List<QiZi> testGameQiZiQueue=null;

    //计算模式相关
	private boolean computeModeFlag = false;
    /** 局面分析计算引擎. */
    ComputeQiPan2 computeQiPan;

    //1.录像相关//
    int seeGameCurrentStep = 10000; //录像时候所看哪个子,负数被忽略
    /**
     * Starts at 10000 so loadFromTestQp clamps it to the last move.
     */
    int testCurrentStep = 10000; //试下时候所看级别
    QiPan seeGameQp;
    List<QiZi> seeGameQiZiQueue = null;
    /**
     * True when the replay shows the latest move, so new moves are drawn at once; loadFromQp sets
     * it.
     */
    boolean synchonrizedWithNetFlag = true; //用来在录像方式下标记是否需要模拟方式

    //2.学习相关//
    public boolean studyModeFlag = false; /** 学习模式. */
    private DispQiPan saveOldDqpForStudy = null;
    int studyTestCurrentStep = 10000; // 试下时候所看级别

    private DispQiPan saveOldDqpForAnalysis;

	/**
	 * Both boards are created before seeGamePartReset, which reads mainQiPan's queue and clears
	 * seeGameQp.
	 */
	public Cvs2QiPanC(Context context, AttributeSet attrs) {
		super(context, attrs);

		analysisMouse.setBoard(this);
		testModeMouse.setBoard(this);
		mainQiPan = new QiPan();
		seeGameQp = new QiPan();
	    seeGamePartReset();
	}

	public int getNormalQiZiCount() {

		return mainQiPan.getNormalQiZiCount();
	}
	public List<QiZi> getData()
    {
        return mainQiPan.getQiZiQueue();
    }

    /**
     * Puts the replay back at the 10000 step, so the next loadFromQp clamps it to the latest move.
     */
    private void seeGamePartReset() {
        seeGameCurrentStep = 10000;
        seeGameQiZiQueue=mainQiPan.getQiZiQueue();
        seeGameQp.clear();
    }

	/** 得到当前子号码. */
	public int getCurrentNumber() {

		return mainQiPan.getCurrentNumber();
	}

	/** 得到黑子被吃子数. */
	public int getBlackBeEatedCounter() {

		return mainQiPan.getBlackBeEatedCount();
	}

	/** 得到白子被吃子数. */
	public int getWhiteBeEatedCounter() {

		return mainQiPan.getWhiteBeEatedCount();
	}

	/** 清棋盘. */
	public void clear() {
		// The display is read from mainQiPan only after the clear, so the emptied board is the one
		// shown.
		mainQiPan.clear();

        DispQiPan dqp = mainQiPan.getDispQiPan();
        seeGamePartReset();
        setDispQiPan(dqp);
		repaintboard();
	}
	
	/** 得到棋盘模型. */
	public DispQiPan getDispQiPan() {
		
		return mainQiPan.getDispQiPan();
	}

	/**
	 * 落子.
	 *
	 * @return 是否成功
	 */
	public boolean setQiZi(QiZi qiZi) {
		// A rejected move changes nothing, not even the cursor.
		if (!mainQiPan.setQiZi(qiZi)) {
			return false;
		}

        mCursorGo.x = qiZi.getX();
        mCursorGo.y = qiZi.getY();
        setTargetShow(qiZi.getX(), qiZi.getY());
        
        // The move is always recorded on mainQiPan. While trying out or viewing an older replay
        // step, the screen keeps its own board, and loadFromQp shows the move later.
        if(isTestMode() || !isSynchronizedWithNet())
        {
        }
        else
        {
            DispQiPan dqp = mainQiPan.getDispQiPan();
            setDispQiPan(dqp);
    		repaintboard();
        }
        return true;
	}

	/** 设置使用声音de还是不使用 */
	public void setSound(boolean sound){
		if(mainQiPan!=null) mainQiPan.setSound(sound);
		if(seeGameQp!=null) seeGameQp.setSound(sound);
		if(testQiPan!=null) testQiPan.setSound(sound);
	}

	/** 是否使用声音 */
	public boolean getSound(){
		return mainQiPan.getSound();
	}

    /**
     * 悔棋.
     *
     * @param color 悔棋方颜色
     */
	public boolean goBack(int color) {
        // Every undo variant redraws mainQiPan's display, even when the undo fails, which replaces
        // any replay or try-out display.
        boolean result = mainQiPan.goBack(color);
        DispQiPan dqp = mainQiPan.getDispQiPan();
        setDispQiPan(dqp);
		repaintboard();
        return result;
	}

    /**
     * 悔棋.
     */
	public boolean goBack() {
        boolean result = mainQiPan.goBack();
        DispQiPan dqp = mainQiPan.getDispQiPan();
        setDispQiPan(dqp);
		repaintboard();
        return result;

	}

    /**
     * 悔棋到某步.
     *
     * @param count 向后悔棋的数量
     */
	public boolean goBackCount(int count) {
        boolean result = mainQiPan.goBackCount(count);
        DispQiPan dqp = mainQiPan.getDispQiPan();
        setDispQiPan(dqp);
		repaintboard();
        return result;
	}

    // ** 计算相关 **

    /**
     * 设置选择的点.
     */
    public synchronized void setComputeSelect(QiPanPosition qiPanPosition) {
        // Does nothing outside compute mode, because enterComputeMode is what creates
        // computeQiPan.
        if (computeQiPan == null) {
            return;
        }

        // getBlock's return value is discarded. The engine is then rebuilt from a copy of its own
        // display, and a second copy is shown, so the engine and the view never get the same
        // instance.
        computeQiPan.getBlock(qiPanPosition);
        computeQiPan = new ComputeQiPan2(computeQiPan.getDispQiPan().copy());

        DispQiPan dqp = computeQiPan.getDispQiPan().copy();
        setDispQiPan(dqp);
        repaintboard();
    }

    /** 得到得计算结果. */
    public GoGameResult getResult(GoGameRule rule) {

        // Scores whatever is on screen, such as an edited compute-mode display, while the capture
        // counts come from mainQiPan.
        ComputeQiPan2 computeQiPan2 = new ComputeQiPan2(super.getDispQiPan());

        return computeQiPan2.getGoGameResult(rule,
                mainQiPan.getBlackBeEatedCount(),
                mainQiPan.getWhiteBeEatedCount());
    }

	public boolean getComputeModeFlag()
	{
		return computeModeFlag;
	}
	
    /** 设置计算模式. */
    public void enterComputeMode() {

        // Enables the second compute toolbar button. The same copy of the game display is then
        // handed to the engine and to the view, leaving mainQiPan's own display untouched.
        toolBarCompute.get(1)
                .setEnabled(true);
		computeModeFlag = true;
        DispQiPan dqp = mainQiPan.getDispQiPan().copy();
        computeQiPan = new ComputeQiPan2(dqp);
		setDispQiPan(dqp);
		repaintboard();
    }

    /** 取消计算模式. */
    public void quitComputeMode() {
		computeModeFlag = false;
		// computeQiPan is kept rather than cleared, but setComputeSelect stays usable only while
		// it is non-null.
		DispQiPan dqp = mainQiPan.getDispQiPan();
		setDispQiPan(dqp);
		repaintboard();
	}
	
    //** 录像相关 **

    /** 録像得到最后一个子. */
    public QiZi getSeeGameLastQiZi() {
        // Returns null when the replay board holds no moves.
        QiZi qiQi = null;

        if (seeGameQp != null) {
            ArrayList<QiZi> vector = seeGameQp.getQiZiQueue();
            if (vector == null || vector.size() == 0) {
                qiQi = null;
            }
            else {
                qiQi = (QiZi) vector.get(vector.size() - 1);
            }
        }

        return qiQi;
    }

    /** 录像黑子被吃子数. */
	public int getSeeGameBlackBeEatedCounter(){
		int result = 0;

		if (seeGameQp == null) {
			result = 0;
		} else {
			result = seeGameQp.getBlackBeEatedCount();
		}

		return result;
	}

    /** 录像白子被吃子数. */
	public int getSeeGameWhiteBeEatedCounter() {
		int result = 0;

		if (seeGameQp == null) {
			result = 0;
		} else {
			result = seeGameQp.getWhiteBeEatedCount();
		}

		return result;
	}

    /** 录像跳到第一个子. */
	public void seeGameGoToFirst(){
		// In try-out mode, move navigation steps through the try-out queue; otherwise it steps
		// through the replay of the live game.
		if(isTestMode()) {
			testCurrentStep=0;	
			loadFromTestQp(true);
		} else {
			seeGameCurrentStep = 0;
			loadFromQp(true);
		}
	}

    /** 录像跳到下一个子. */
	public void seeGameGoToNextOne(){
		if(isTestMode()) {
			testCurrentStep++;
			// A negative step, which marks no position, restarts at 0.
			if(testCurrentStep < 0){
				testCurrentStep = 0;
			}
            loadFromTestQp(true);
		} else {
			seeGameCurrentStep ++;
			if(seeGameCurrentStep < 0){
				seeGameCurrentStep = 0;
			}
            loadFromQp(true);
		}
	}

    /** 录像跳到上一个子. */
    public void seeGameGoToPrevOne() {
        if (isTestMode()) {
            testCurrentStep--;
            // This clamps the 10000 step: with 30 moves, 10000 becomes 9999, then 29, which is one
            // move before the latest.
            if (testCurrentStep >= testQiPan.getCurrentNumber()) {
                testCurrentStep = testQiPan.getCurrentNumber() - 1;
            }
            loadFromTestQp(true);
        }
        else {
            seeGameCurrentStep--;
            if (seeGameCurrentStep >= mainQiPan.getCurrentNumber()) {
                seeGameCurrentStep = mainQiPan.getCurrentNumber() - 1;
            }
            // Going backwards passes false, so no stone sound plays.
            loadFromQp(false);
        }
    }

    /** 录像跳到最后一个子. */
	public void seeGameGoToLast(){
		if(isTestMode()) {
			// Uses the queue size, and loadFromTestQp then clamps that to the number of the last
			// move.
			testCurrentStep = testGameQiZiQueue.size();
            loadFromTestQp(true);
        } else {
			seeGameCurrentStep = mainQiPan.getCurrentNumber();
            loadFromQp(true);
        }
	}

    /**
     * 录像跳到后面5个子.
     */
	public void seeGameGoToNextFive(){
		// In try-out mode, jumps of five do nothing.
		if (isTestMode()) {
		}
		else {
			seeGameCurrentStep += 5;
			// If the step is still negative after adding 5, it is set to 4.
			if (seeGameCurrentStep < 0) {
				seeGameCurrentStep = 4;
			}
            loadFromQp(true);
		}
	}

    /**
     * 录像跳到前面5个子.
     */
	public void seeGameGoToPrevFive(){
		if (isTestMode()) {

		}
		else {
			seeGameCurrentStep -= 5;
			// Clamps the 10000 step: with 30 moves, 10000 becomes 9995, then 25; loadFromQp then
			// raises any negative result to 0.
			if (seeGameCurrentStep >= mainQiPan.getCurrentNumber()) {
				seeGameCurrentStep = mainQiPan.getCurrentNumber() - 5;
			}
            loadFromQp(false);
        }

	}

    /**
     * 由于影像的跳转，影响seeGameQp //管seeGame系列的一致性
     *
     * @param isSound 是否播放最后一子的声音
     */
	private void loadFromQp(boolean isSound){
		seeGameQp.clear();
		int qpCurrentNumber = mainQiPan.getCurrentNumber();
		// A step before the latest move marks the replay as out of sync, so setQiZi stops
		// redrawing. Reaching the end re-syncs, mutes the sound and clamps the step, so 10000
		// becomes the current move count.
		if(seeGameCurrentStep<qpCurrentNumber) {
			synchonrizedWithNetFlag = false;
		} else {
			synchonrizedWithNetFlag = true;
			isSound = false;
			seeGameCurrentStep = qpCurrentNumber;
		}
		if(seeGameCurrentStep<0) seeGameCurrentStep=0;
		seeGameQiZiQueue=mainQiPan.getQiZiQueue();
		// The board is muted while rebuilding. Only the move that brings the count up to the
		// target step may sound, and then only if sound was on before. With step 12, sound is
		// enabled just before the twelfth move.
		boolean oldSound = seeGameQp.getSound();
		seeGameQp.setSound(false);

		for (QiZi qiZi : seeGameQiZiQueue) {
            // Each stone is copied, with its flag, so the replay board never holds the game's own
            // QiZi objects.
            QiZi qiZiCopy=new QiZi(qiZi.getColor(), qiZi.getX(), qiZi.getY());
			qiZiCopy.flag=qiZi.flag;
            if (seeGameQp.getCurrentNumber()>=seeGameCurrentStep) break;
            if ((seeGameQp.getCurrentNumber() + 1 == seeGameCurrentStep)) {
                seeGameQp.setSound(isSound&&oldSound);
            }
			seeGameQp.setQiZi(qiZiCopy);
			// The original move number is kept on both the stone and the board, so gaps in the
			// numbering carry over into the replay.
			qiZiCopy.setNumber(qiZi.getNumber());
			seeGameQp.setCurrentNumber(qiZi.getNumber());

		}
		seeGameQp.setSound(oldSound);

		setDispQiPan(seeGameQp.getDispQiPan());
		repaintboard();
	}

    /** 由于测试的跳转，影响testQiPan. */
	private synchronized void loadFromTestQp(boolean isSound){
		int max=-1;
		// max is the number of the last try-out move, or -1 when there are no moves. Steps at or
		// past it are clamped to it and muted.
		if(testGameQiZiQueue!=null) if(testGameQiZiQueue.size()>0) max=testGameQiZiQueue.get(testGameQiZiQueue.size()-1).getNumber();
		if(testCurrentStep>=max) {
			testCurrentStep=max;
			isSound =false;
		} 

		if(testCurrentStep<0) testCurrentStep=0;
		boolean oldSound = testQiPan.getSound();
		testQiPan.setSound(false);
			testQiPan.clear();
			for (QiZi qiZi : testGameQiZiQueue) {
				QiZi qiZiCopy=new QiZi(qiZi.getColor(), qiZi.getX(), qiZi.getY());
				qiZiCopy.flag=qiZi.flag; 
	            // Stones flagged 7 are the game moves copied in when try-out began. They are
	            // always replayed, so stepping back never goes before the starting position. Only
	            // stones without that flag count toward the step.
	            if (qiZi.flag!=7 && testQiPan.getCurrentNumber()>=testCurrentStep) break;
	            if ((qiZi.flag!=7 && testQiPan.getCurrentNumber() + 1 == testCurrentStep)) {
	                testQiPan.setSound(isSound&&oldSound);
	            }
				testQiPan.setQiZi(qiZiCopy);
				qiZiCopy.setNumber(qiZi.getNumber());
				testQiPan.setCurrentNumber(qiZi.getNumber());
				// Sound is turned off again after every move, so only the move that reaches the
				// target step can sound.
				testQiPan.setSound(false);
			}  
		testQiPan.setSound(oldSound);
    	setDispQiPan(testQiPan.getDispQiPan());
		repaintboard();
	}

	private boolean isSynchronizedWithNet() {
		boolean result = true;

		// A negative step, or one equal to the live move count, counts as in sync, whatever the
		// flag says.
		if (seeGameCurrentStep < 0
		        || seeGameCurrentStep == mainQiPan.getCurrentNumber()) {
			result = true;
		} else {
			result = synchonrizedWithNetFlag;
		}

		return result;
	}

    /** 进入试下模式.from 游戏进行 */
    public void enterTestModeForInGame() {
        testModeFlag = true;
        if (testQiPan == null) {
            testQiPan = new QiPan();
        }
        else {
            testQiPan.clear();
        }
        boolean oldSound = testQiPan.getSound();
        testQiPan.setSound(false);
        QiPan curQiPan;
        // If the replay board holds moves, try-out starts from the replayed position; otherwise it
        // starts from the live game.
        if (seeGameQp.getQiZiQueue().size() == 0) {
            curQiPan = mainQiPan;
        }
        else {
            curQiPan = seeGameQp;
        }
        testCurrentStep = 0;
        saveOldDqpForTest = curQiPan.getDispQiPan().copy();

        for (Iterator<QiZi> iteQiZi = curQiPan.getQiZiQueue().iterator(); iteQiZi
                .hasNext();) {
            QiZi qizi = iteQiZi.next();

            QiZi qiZiT = new QiZi(qizi.getColor(), qizi.getX(), qizi.getY());
            // Flag 7 marks these copied moves as the fixed base that loadFromTestQp always
            // replays.
            qiZiT.flag=7;
            testQiPan.setQiZi(qiZiT);
        }
        // Taken after the base moves are placed, so the snapshot starts with them.
        // TestModeMouseAdapter refreshes it after each new move.
        testGameQiZiQueue = (List<QiZi>) testQiPan.getQiZiQueue().clone();

        // Unregistering first keeps the listener from being added twice when try-out is entered
        // again.
        unregisterMouseGoListener(testModeMouse);
        registerMouseGoListener(testModeMouse);
        // Move numbers are forced on during try-out. quitTestModeForInGame restores the saved
        // setting.
        displayNumberOld = displayNumber;
        displayNumber = true;
        testQiPan.setSound(oldSound);

        DispQiPan dqp = testQiPan.getDispQiPan();
        setDispQiPan(dqp);
        setCursor(CURSOR_MODE.TEST);
        repaintboard();
    }

    // The pane in front when study or analysis was entered, which leaving them brings back.
    private ToolsBarSur toolBarStudyFrom, toolBarAnalysisFrom;

    /** 进入分析模式. */
    public void enterAnalysisMode(final AnalysisReportDisplay arD) {
        analysisFlag = true;
        unregisterMouseGoListener(analysisMouse);
        registerMouseGoListener(analysisMouse);
        // Two separate copies of the shown display are made: one is restored on quit, and one is
        // given to the analysis engine. The screen then shows the engine's infection display.
        saveOldDqpForAnalysis = super.getDispQiPan().copy();
        analysisDqp = super.getDispQiPan().copy();
        analysisQiPan = new AnalysisQiPan(analysisDqp);
        InfectionQiPan iQP = analysisQiPan.getInfectionQiPan();

        DispQiPan dqp = iQP.getInfectionDqp();
        super.setDispQiPan(dqp);
        toolBarAnalysisFrom = toolBarCur;
        toolBarCur=toolBarAnalysis;
        repaintboard();
    }

    /** 退出分析模式. */
    public void quitAnalysisMode() {
        analysisFlag = false;
        unregisterMouseGoListener(analysisMouse);
        // Puts back the display and the toolbar that were saved on entry.
        setDispQiPan(saveOldDqpForAnalysis);
        toolBarCur = toolBarAnalysisFrom;
        repaintboard();
    }

    /** 录像初始化. */
    public void seeGameRecordInit() {
        boolean oldSound = seeGameQp.getSound();
        seeGameQp.setSound(false);
        // The 10000 step makes loadFromQp clamp to the latest move and mark the replay as in sync.
        seeGameCurrentStep = 10000;
        loadFromQp(false);
        seeGameQp.setSound(oldSound);
    }

    /** 退出试下并清除试下数据. from 观看录像 */
	public void quitTestModeForSeeGameRecord(){
        testModeFlag=false;
        testQiPan.clear();
		unregisterMouseGoListener(testModeMouse);
        // Unlike the in-game quit, this leaves displayNumber and the cursor as they are.
        setDispQiPan(saveOldDqpForTest);
        repaintboard();
	}

    /** 退出试下模式.from 游戏进行中。 */
	public void quitTestModeForInGame(){
        testModeFlag = false;
        testQiPan.clear();
		unregisterMouseGoListener(testModeMouse);
        setDispQiPan(saveOldDqpForTest);

        displayNumber = displayNumberOld;

        setCursor(CURSOR_MODE.WAIT);
        repaintboard();
	}

    /**  进入学习模式.from游戏进行 */
    public void enterStudyModeForInGame() {

        studyModeFlag = true;
        saveOldDqpForStudy = mainQiPan.getDispQiPan().copy();
        // Study mode clears the try-out flag. The old cursor and toolbar are saved so
        // quitStudyModeForInGame can put them back.
        testModeFlag = false;

		ralmelor.games.gui.goe.goeroom.qp.CvsQiPanC.CURSOR_MODE cm = getCursorGoState();
		cursorOld = cm;

		setCursor(CURSOR_MODE.WAIT);

        toolBarStudyFrom = toolBarCur;
        toolBarCur = toolBarStudy;
        toolBarStudy.getByID(1)
                .setStatus(100);

        // The step starts at the live move count. testGameQiZiQueue gets a shallow copy of the
        // game's move list.
        seeGameCurrentStep = mainQiPan.getCurrentNumber();
        testGameQiZiQueue = (List<QiZi>) mainQiPan.getQiZiQueue().clone();

		repaint();

	}

    /** 进入试下模式.from录像 */
    public void enterTestModeForSeeGame() {
        // Saves the shown display, then copies live moves onto testQiPan until its count reaches
        // seeGameCurrentStep.
        saveOldDqpForTest = super.getDispQiPan().copy();

        testModeFlag = true;
        if (testQiPan == null) {
            testQiPan = new QiPan();
        }
        else {
            testQiPan.clear();
        }
        boolean oldSound = testQiPan.getSound();
        testQiPan.setSound(false);;
        for (Iterator<QiZi> iter = mainQiPan.getQiZiQueue().iterator(); iter
                .hasNext();) {
            QiZi qizi = iter.next();
            if (testQiPan.getCurrentNumber() >= seeGameCurrentStep) {
                break;
            }
            testQiPan.setQiZi(qizi);
        }

        registerMouseGoListener(testModeMouse);

        testQiPan.setSound(oldSound);
        DispQiPan dqp = testQiPan.getDispQiPan();
        setDispQiPan(dqp);
        repaintboard();
    }

    /** 进入试下模式.from观看录像 */
    public void enterTestModeForSeeGameRecord() {
        // Same as enterTestModeForSeeGame, except the display saved for quitting is the replay
        // board's, and the listener is unregistered before it is registered.
        saveOldDqpForTest = seeGameQp.getDispQiPan().copy();

        testModeFlag = true;
        if (testQiPan == null) {
            testQiPan = new QiPan();
        }
        else {
            testQiPan.clear();
        }
        boolean oldSound = testQiPan.getSound();
        testQiPan.setSound(false);
        for (Iterator<QiZi> iter = mainQiPan.getQiZiQueue().iterator(); iter
                .hasNext();) {
            QiZi qizi = iter.next();
            if (testQiPan.getCurrentNumber() >= seeGameCurrentStep) {
                break;
            }
            testQiPan.setQiZi(qizi);
        }

        unregisterMouseGoListener(testModeMouse);
        registerMouseGoListener(testModeMouse);

        testQiPan.setSound(oldSound);
        DispQiPan dqp = testQiPan.getDispQiPan();
        setDispQiPan(dqp);
        repaintboard();
    }

    /** 退出学习模式.from 游戏进行 */
    public void quitStudyModeForInGame() {
        studyModeFlag = false;
        seeGameQp.clear();
        // Any try-out started during study is dropped before the live game display is restored.
        if (testModeFlag == true) {
            testModeFlag = false;
            testQiPan.clear();
            unregisterMouseGoListener(testModeMouse);
            displayNumber = displayNumberOld;
        }
        testGameQiZiQueue.clear();
        // The game as it stands, with the moves played during the study.
        setDispQiPan(mainQiPan.getDispQiPan());
        toolBarCur = toolBarStudyFrom;
        displayNumber = displayNumberOld;
        setCursor(cursorOld);
        repaintboard();
    }

    // ** 在试下模式时落子 **

    /** 在试下模式设置子. */
    private boolean testModeSetQiZi(QiZi qiZi) {
        boolean isSet = testQiPan.setQiZi(qiZi);
        // The step follows the board's move count even when the move is rejected.
        testCurrentStep = testQiPan.getCurrentNumber();

        if (!isSet) {
            return false;
        }

        DispQiPan dqp = testQiPan.getDispQiPan();
        setDispQiPan(dqp);
        repaintboard();
        return true;
    }

    /** 是否是试下状态. */
	public boolean isTestMode(){
		return testModeFlag;
	}

    /** 分析模式下点击棋盘，刷新感染显示. */
    private boolean analysisModeMouseOperation(QiPanPosition qiPanPosition) {
        analysisQiPan.setMouseClick(qiPanPosition);
        InfectionQiPan iQP = analysisQiPan.getInfectionQiPan();

        DispQiPan dqp = iQP.getInfectionDqp();
        super.setDispQiPan(dqp);
        repaintboard();
        return true;
    }

    /* ** 分析模式使用的鼠标监听器 **/
    private class AnalysisModeMouseAdapter extends MouseGoListener
    {
        protected CvsQiPanC board = null;

        public AnalysisModeMouseAdapter(CvsQiPanC cvsQiPan)
        {
            board = cvsQiPan;
        }

        public AnalysisModeMouseAdapter() {
            super();
        }


        @Override
        public void MouseGoClick(int xGo, int yGo) {

			// Converts the click to a board position and updates the infection display for that
			// point.
			QiPanPosition qiPanPosition = board.getPosition(xGo, yGo);

			analysisModeMouseOperation(qiPanPosition);
        }

        public void setBoard(CvsQiPanC cvsQiPan)
        {
            board = cvsQiPan;
        }
    }

    /* ** 自己和自己学习模式时，使用的鼠标监听器 **/
    private class StudyMeModeMouseAdapter extends MouseGoListener
    {
        public StudyMeModeMouseAdapter()
        {
            super();
        }

        private void MouseGoClick()
        {
            QiPanPosition qiPanPosition = getPosition(0, 0);
            if (qiPanPosition==null)
            {
                return;
            }

            int color = getColor();
            // Places the move on the replay board. The first accepted move switches on the try-out
            // flag and records the index of the last queued stone.
            QiZi qiZi = new QiZi(color, qiPanPosition.x, qiPanPosition.y);
            boolean isSet;
            isSet = seeGameQp.setQiZi(qiZi);
            if (!isSet)
            {
                return;
            }

            if (!testModeFlag)
            {
                testModeFlag = true;
                studyTestCurrentStep = seeGameQp.getQiZiQueue().size() - 1;
            }

            DispQiPan dqp = seeGameQp.getDispQiPan();
            setDispQiPan(dqp);
            repaintboard();
        }

        private int getColor()
        {
            //如上一个是黑子，那么本次必为白子，否则相反
            int color = 1;

            if (seeGameQp.getQiZiQueue().size()!=0)
            {
                QiZi qiZi = seeGameQp.getQiZiQueue().get(
                        seeGameQp.getQiZiQueue().size() - 1);
                if (qiZi.getColor() == 1)
                {
                    color = 2;
                }
                else
                {
                    color = 1;
                }
            }
            return color;
        }

        @Override
        public void MouseGoClick(int xGo, int yGo)
        {
            // The work runs on a new thread so the click handler returns at once.
            new Thread()
            {
                public void run()
                {
                    MouseGoClick();
                }
            }.start();
        }
    }


    /* ** 试下时使用的鼠标监听器 */
    private class TestModeMouseAdapter extends MouseGoListener {
        protected CvsQiPanC board = null;

        public TestModeMouseAdapter(CvsQiPanC cvsQiPan)
        {
            board = cvsQiPan;
        }

        public TestModeMouseAdapter() {
            super();
        }

        private void MouseGoClick() {
            QiPanPosition qiPanPosition = getPosition(0, 0);
            if (qiPanPosition==null)
            {
                return;
            }

            int color = getColor();
            QiZi qiZi = new QiZi(color, qiPanPosition.x, qiPanPosition.y);
            testModeSetQiZi(qiZi);
            // The snapshot is refreshed so step navigation covers the move just placed.
            testGameQiZiQueue = (List<QiZi>) testQiPan.getQiZiQueue().clone();
            repaintboard();
        }

        private int getColor() {
            //如上一个是黑子，那么本次必为白子，否则相反
            int color = 1;

            if (testQiPan.getQiZiQueue().size() > 0) {
                QiZi qiZi = testQiPan.getQiZiQueue().get(
                        testQiPan.getQiZiQueue().size() - 1);
                if (qiZi.getColor() == 1) {
                    color = 2;
                }
                else {
                    color = 1;
                }
            }
            return color;
        }

        @Override
        public void MouseGoClick(int xGo, int yGo) {
            new Thread() {
                public void run() {
                    // Locks the outer board, the same monitor that loadFromTestQp and
                    // setComputeSelect hold, so a click cannot interleave with a try-out rebuild.
                    synchronized (Cvs2QiPanC.this) {
                        MouseGoClick();
                    }
                }
            }.start();
        }

        public void setBoard(CvsQiPanC cvsQiPan)
        {
            board = cvsQiPan;
        }
    }

    /** 得到当前选择的解析 */
    public AnalysisQiPan getAnalysisQiPan() {

        // Null until enterAnalysisMode has run.
        return analysisQiPan;
    }


	private void sleepSec(int timeSeconds) {

		// A negative value does not sleep; 0 sleeps one second; any positive value sleeps
		// timeSeconds × 100 ms, so 5 gives 500 ms. Interrupts are ignored.
		if (timeSeconds < 0) {

		}
		else if (timeSeconds == 0) {
			try {
				Thread.sleep(1000L);
			}
			catch (InterruptedException e) {
			}
		}
		else {
			try {
				Thread.sleep(timeSeconds * 100);
			}
			catch (InterruptedException e) {
			}
		}
	}

	public void analysis_report() {

		AlertDialogMy.Builder dlg = new AlertDialogMy.Builder(context);
		dlg.setTitle(ZXB.getInstance().getString(R.string.str_analysis_report));
		// Needs enterAnalysisMode to have run first, because getAnalysisQiPan is null before that.
		dlg.setMessage(getAnalysisQiPan().getAnalysisReport().reportDisplay());
        dlg.setPositiveButton(ZXB.getInstance().getString(R.string.all_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dlg.setDefeatButton(1);

        dlg.create();
        dlg.show();

    }
}
