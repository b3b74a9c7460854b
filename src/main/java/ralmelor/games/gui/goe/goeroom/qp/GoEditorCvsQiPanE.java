/*
 * Runs a Go board view for an editor and reader: it keeps a main board model `qp` and shows one of
 * several boards, including a replay board rebuilt from `qp`'s move queue, a try-out board copied
 * from `qp`, a problem (demo) board and a second try-out board copied from the demo. Each action
 * changes one board model, then passes that model's display board to `setDispQiPan` and calls
 * `repaintboard`. Entering a mode saves the current display and registers that mode's mouse
 * listener; quitting unregisters the listener and restores the saved display. Reader try-out
 * clicks run on a new thread that locks this view, which `quitTestModeForReader` also locks.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.jalderia.tree.TreePath;
import com.example.utils.ZXB;

import caldanex.games.guisur.IconSur;

import java.util.Iterator;
import java.util.List;

import ralmelor.games.base.GoGameResult;
import ralmelor.games.base.GoGameRule;
import ralmelor.games.gui.goe.editor.DemoQiPan;
import ralmelor.games.gui.goe.editor.GoEditorQiPan;
import ralmelor.games.gui.goe.editor.maptree.MapTreeModel;
import ralmelor.games.gui.goe.editor.maptree.MapTreeNode;
import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;

public class GoEditorCvsQiPanE extends CvsQiPanE
		implements SurfaceHolder.Callback, Runnable, CvsQiPanSpec     {
	
 	private boolean computeModeFlag=false;	  	 	 
	/**
	 * Main board model: editing, scoring counts and the replay's move queue all come from it.
	 */
	protected GoEditorQiPan qp=new GoEditorQiPan();

	/**
	 * Field initializers have already run when this body starts, so the three mouse adapters exist
	 * and can be given this view.
	 */
	public GoEditorCvsQiPanE(Context context, AttributeSet attrs) {
		super(context, attrs);
		testModeMouse.setBoard(this);
		testModeMouse1.setBoard(this);
		demoModeMouse.setBoard(this);
	}
 	
	public int getNormalQiZiCount() {
		return qp.getNormalQiZiCount();	 
	}

	public List<QiZi> getData() {
		return qp.getQiZiQueue();
	}

	public int getCurrentNumber() {
		return qp.getCurrentNumber();
	}

	public int getBlackBeEatedCounter() {
		return qp.getBlackBeEatedCount();
	}

	public int getWhiteBeEatedCounter() {
		return qp.getWhiteBeEatedCount();
	}
	
	/**
	 * `seeGamePartReset` calls `seeGameQp.clear()`, so `seeGameQp` must be set before this is
	 * called; after the reset the replay follows the live end again.
	 */
	public void clear() {
		qp.clear();		 
		DispQiPan dqp=qp.getDispQiPan();			
		seeGamePartReset();
		synchonrizedWithNetFlag=true;
		setDispQiPan(dqp);	 
		repaintboard();	 
	}
	
	@Override
	public DispQiPan getDispQiPan() {
		return qp.getDispQiPan();
	}

	/**
	 * On success the cursor and target marker move to the new stone, but the board is redrawn only
	 * outside try-out mode and only while the replay follows the live end, so a user browsing
	 * earlier moves keeps seeing that position.
	 */
	public boolean setQiZi(QiZi qizi) {
		boolean result=true;
		if(!qp.setQiZi(qizi)) {
 
 			result=false;
 		}
		else {
			this.mCursorGo.x = qizi.getX();
			this.mCursorGo.y = qizi.getY();
			this.setTargetShow(qizi.getX(),qizi.getY());
			
			if(!isTestMode() && isSynchronizedWithNet()){
				DispQiPan dqp=qp.getDispQiPan();			
				setDispQiPan(dqp);	 
				repaintboard();	
			}
		}
		return result;
	}
	/**
	 * Each board is checked for null because the replay and try-out boards may not exist yet.
	 */
	public void setSound(boolean flag) {
		if(qp!=null)
			qp.setSound(flag);
		if(seeGameQp!=null)
			seeGameQp.setSound(flag);
		if(testQiPan!=null)
			testQiPan.setSound(flag);
		
	}
	public boolean getSound() {
		return qp.getSound();
	}
	
    /**
     * The display is refreshed from `qp` whatever `goBack` returns.
     */
    public boolean goBack(int number) {
    	boolean result=qp.goBack(number); 
    	DispQiPan dqp=qp.getDispQiPan();			
		setDispQiPan(dqp);	 
		repaintboard();	
    	return result;
    }
    /**
     * The selection goes to `computeQiPan.getBlock`, then `computeQiPan` is rebuilt from a copy of
     * its own display and a second copy is shown.
     */
    synchronized public void setComputeSelect(QiPanPosition selectQp) {
	if(computeQiPan!=null) {
		computeQiPan.getBlock(selectQp);
		computeQiPan=new ComputeQiPan2(computeQiPan.getDispQiPan().copy());
		setDispQiPan(computeQiPan.getDispQiPan().copy());
		repaintboard();
	}
    }
	/**
	 * Uses the superclass display board, bypassing this class's override that returns `qp`'s
	 * board, but takes capture counts from `qp`.
	 */
	public GoGameResult getResult(GoGameRule gr) {
		ComputeQiPan2 cp=new ComputeQiPan2(super.getDispQiPan());
		return cp.getGoGameResult(gr,qp.getBlackBeEatedCount(),qp.getWhiteBeEatedCount());
	}
	public boolean getComputeModeFlag() {
		return computeModeFlag;
	}
	public void enterComputeMode() {
	}
	public void quitComputeMode() {
	}
	
//--------------------------- 看谱 ---------------------------
	QiPan seeGameQp;
	/**
	 * Replay target step; 10000 means "past the end", which `loadFromQp` clamps to `qp`'s current
	 * number (for example 10000 becomes 57 when `qp` is at 57) and treats as following the live
	 * end.
	 */
	int seeGameCurrentStep=10000;
	List<QiZi> seeGameQiZiQueue = null;
	boolean synchonrizedWithNetFlag=true;  //看谱是否时时跟踪
	/**
	 * Returns null when no replay board exists or its queue is empty; otherwise returns the last
	 * queued stone.
	 */
	public QiZi getSeeGameLastQiZi() {
		if (seeGameQp==null) return null;
		List<QiZi> queue=seeGameQp.getQiZiQueue();
		if (null==queue || queue.size()==0) return null;		
		else return queue.get(seeGameQp.getQiZiQueue().size()-1);
	}
	public int getSeeGameBlackBeEatedCounter() {
		if(seeGameQp==null) return 0;
		return seeGameQp.getBlackBeEatedCount();
	}
	public int getSeeGameWhiteBeEatedCounter() {
		if(seeGameQp==null) return 0;
		return seeGameQp.getWhiteBeEatedCount();
	}
	private void seeGamePartReset() {
		seeGameCurrentStep=10000;
		seeGameQiZiQueue = qp.getQiZiQueue();
		seeGameQp.clear();
	}
	/**
	 * The replay board is muted before `loadFromQp`, which reads that muted state as its sound
	 * setting, so the whole rebuild is silent; the saved setting is restored afterwards.
	 */
	public void seeGameRecordInit() {
		// -- 设不出声  --
		boolean getSoundBak=seeGameQp.getSound();
		seeGameQp.setSound(false);
		
		seeGameCurrentStep=10000;
		loadFromQp(false);
		
		// -- 恢复出声 --
		seeGameQp.setSound(getSoundBak);
	}
	public void seeGameGoToFirst() {
		if(isTestMode()) return;
		seeGameCurrentStep=0;
		loadFromQp(false);
	}
	/**
	 * Stepping back from past the end starts from the live end: 10000 becomes 9995, which is at
	 * least 57, so the step is reset to 57-5=52.
	 */
	public void seeGameGoToPrevFive() {
		if(isTestMode()) return;
		seeGameCurrentStep-=5;			
		if(seeGameCurrentStep>=qp.getCurrentNumber()) 
			seeGameCurrentStep=qp.getCurrentNumber()-5;	
		loadFromQp(false);
	}
	public void seeGameGoToPrevOne() {
		if(isTestMode()) return;
		seeGameCurrentStep--;		
		if(seeGameCurrentStep>=qp.getCurrentNumber()) 
			seeGameCurrentStep=qp.getCurrentNumber()-1;		
		loadFromQp(false);
	}
	/**
	 * A negative step is raised to 0, and `true` lets the stone that reaches the target step play
	 * its sound.
	 */
	public void seeGameGoToNextOne() {		
		if(isTestMode()) return;
		seeGameCurrentStep++;		
		if(seeGameCurrentStep<0) 
			seeGameCurrentStep=0;	
		loadFromQp(true);
	}
	/**
	 * A negative result becomes 4; for example -10 becomes -5 and then 4.
	 */
	public void seeGameGoToNextFive() {
		if(isTestMode()) return;
		seeGameCurrentStep+=5;		
		if(seeGameCurrentStep<0) 
			seeGameCurrentStep=4;	
		loadFromQp(true);
	}
	public void seeGameGoToLast() {
		if(isTestMode()) return;
			seeGameCurrentStep=qp.getCurrentNumber();		
			loadFromQp(true);
	}
	/**
	 * Rebuilds the replay board from scratch: the step is clamped into 0..currentNumber. Reaching
	 * the end sets the follow flag and mutes the last stone; any earlier step clears the flag.
	 * `qp`'s queue is then replayed until the replay board's number reaches the step.
	 */
	private void loadFromQp(boolean playfirstStep) {
		seeGameQp.clear();
		int currentNumber=qp.getCurrentNumber();
		if(seeGameCurrentStep>=currentNumber) {
			synchonrizedWithNetFlag=true;
			seeGameCurrentStep=currentNumber;
			playfirstStep=false;
			
		}
		else synchonrizedWithNetFlag=false;
		if(seeGameCurrentStep<0) seeGameCurrentStep=0;
		seeGameQiZiQueue = qp.getQiZiQueue();
		boolean playSound = seeGameQp.getSound();
		seeGameQp.setSound(false);
		//-- 看谱大局重演
		for (QiZi _qz1 : seeGameQiZiQueue) { 
			// A new stone carrying only color, position and flag goes onto the replay board, so
			// `setNumber` below changes the copy and not `qp`'s entry.
			QiZi _qz = new QiZi(_qz1.getColor(),_qz1.getX(),_qz1.getY());
			_qz.flag=_qz1.flag;
			// The check comes before placing, so with step 3 exactly three stones are placed; with
			// step 0 none are.
			if(seeGameQp.getCurrentNumber()>=seeGameCurrentStep) break;
			// Sound is switched on only for the stone that brings the count up to the step, and
			// only when a forward move asked for it.
			if(seeGameQp.getCurrentNumber()+1==seeGameCurrentStep) seeGameQp.setSound(playSound&&playfirstStep);
			seeGameQp.setQiZi(_qz);
			_qz.setNumber(_qz1.getNumber());
			// Setting the counter to the original stone's number keeps the break test above in
			// `qp`'s numbering.
			seeGameQp.setCurrentNumber(_qz1.getNumber());
		}
		seeGameQp.setSound(playSound);
 		setDispQiPan(seeGameQp.getDispQiPan());
		repaintboard();
	}
	/**
	 * Returns the stored flag only when the step is non-negative and differs from `qp`'s number;
	 * otherwise returns true. With `qp` at 57, step 57 gives true and step 10000 gives the flag.
	 */
	private boolean isSynchronizedWithNet() {
		return seeGameCurrentStep>=0 && seeGameCurrentStep!=qp.getCurrentNumber() ? synchonrizedWithNetFlag : true;
	}

	public void enterTestModeForInGame() {
	}
	/**
	 * Saves a copy of the main display for `quitTestModeForReader`, reuses or creates `testQiPan`,
	 * replays `qp`'s queue into it silently, then hands clicks to the try-out listener.
	 */
	public void enterTestModeForReader() {
		saveOldDqpForTest = qp.getDispQiPan().copy();  
 		testModeFlag=true;
		if (testQiPan == null) testQiPan = new QiPan();  
		else testQiPan.clear();
 		boolean playSound = testQiPan.getSound();
 		testQiPan.setSound(false);
 		for (QiZi _qz : qp.getQiZiQueue()) {
 			testQiPan.setQiZi(_qz); 			
 		}
 		registerMouseGoListener(testModeMouse);
  		testQiPan.setSound(playSound);
 		DispQiPan dqp=testQiPan.getDispQiPan();
	 	setDispQiPan(dqp); 	
	 	repaintboard();
	}
	public void enterTestModeForSeeGame() {
	}
	public void enterTestModeForSeeGameRecord() {
	}
	
	/** 0.分析模式*/
	private DispQiPan analysisDqp;
	private  DispQiPan saveOldDqpForAnalysis;
    ComputeQiPan2 computeQiPan;
	private AnalysisQiPan analysisQiPan;
	private AnalysisReportDisplay analysisReportDisplay;
	private AnalysisModeMouseAdapter analysisMouse;
	public AnalysisQiPan getAnalysisQiPan(){
		return analysisQiPan;
	}
	
	private boolean analysisFlag=false;
	public void quitAnalysisMode() {
		analysisFlag=false;
		unregisterMouseGoListener(analysisMouse);
		setDispQiPan(saveOldDqpForAnalysis);	 
		repaintboard();
	}

	private class AnalysisModeMouseAdapter extends MouseGoListener {
		protected CvsQiPanE board;
		public AnalysisModeMouseAdapter() {
		}
		public AnalysisModeMouseAdapter(CvsQiPanE board2) {
			board=board2;
		}
		@Override
		public void MouseGoClick(int xGo, int yGo) {
			QiPanPosition pos=board.getPosition(xGo,yGo);
			analysisModeMouseOperation(pos);
		}
		public void setBoard(CvsQiPanE board) {
			this.board = board;
		}
	}
	/** 0.分析模式-结束*/

	protected MapTreeModel mapTreeModel;
	//--- 1.试下-Reader-开始
 	protected QiPan    testQiPan;
	protected boolean testModeFlag=false;	   	 	   
	private DispQiPan saveOldDqpForTest=null;  
	private TestModeMouseAdapter testModeMouse=new TestModeMouseAdapter();
	public boolean isTestMode() {
		return testModeFlag;
	}
	/**
	 * Returns false and leaves the display unchanged when `testQiPan` rejects the stone.
	 */
	private boolean testModeSetQiZi(QiZi qizi) {
		boolean result=true; 
		if(!testQiPan.setQiZi(qizi)) { 
 
			result=false;
 		}
		else {
			DispQiPan dqp = testQiPan.getDispQiPan();			
			setDispQiPan(dqp);	 
			repaintboard();	
		}
		return result;
	}
	private class TestModeMouseAdapter extends MouseGoListener {
		protected CvsQiPanE board;
		public TestModeMouseAdapter() {
		}
		/**
		 * Color 1 on an empty board, color 2 after a color-1 stone, and color 1 after any other
		 * color.
		 */
		private int getColor() {
			int color=1;
			int size=testQiPan.getQiZiQueue().size();
			if(size>0) {
				QiZi _qz=(QiZi) testQiPan.getQiZiQueue().get(testQiPan.getQiZiQueue().size()-1);
				if(_qz.getColor()==1) color=2;
			}
			return color;
		}
		private void MouseGoClick1(int xGo, int yGo) {
			QiPanPosition pos=GoEditorCvsQiPanE.this.getPosition(xGo,yGo);
			if(pos!=null){
				int color=getColor();
				QiZi qizi=new QiZi(color,pos.x,pos.y);
				testModeSetQiZi(qizi);
			}
		}
		@Override
		public void MouseGoClick(final int xGo, final int yGo) {
			new Thread(){
				@Override
				public void run() {
					synchronized (GoEditorCvsQiPanE.this) {
						if(testModeFlag) MouseGoClick1(xGo,yGo);
					}
				}
			}.start();
		}
		public void setBoard(CvsQiPanE board) {
			this.board = board;
		}
	}
	public void quitTestModeForInGame() {	
	}
	/**
	 * Clearing the flag and board while holding the lock makes pending click threads skip their
	 * placement.
	 */
	public void quitTestModeForReader() {	
		synchronized (this) {
			testModeFlag=false;
			testQiPan.clear();
		}
		unregisterMouseGoListener(testModeMouse);
		setDispQiPan(saveOldDqpForTest);	 
		repaintboard();	
		
	}
	
	public void quitTestModeForSeeGame() {	
	}
	public void quitTestModeForSeeGameRecord() {	
	}
	
	
	  /**
	   * After the superclass draws the stone, its flag character is drawn over it. The box
	   * half-size is 2/5 of a step, or half a step with big stones (step 30 gives 12 or 15). The
	   * box is centred on the 1-based intersection `(xGo-1)*step` plus the edge offset.
	   */
	  @Override
	  protected void draw_qizi_Goe(float xGo, float yGo, int iWB, 
	    		boolean btmpFlag, byte byteflag, Canvas g, float topMissPtHoriDis, float topMissPtVertiDis, 
	    		float step, int number,boolean isLastQiZhi,int whiteColor,int blackColor) {
		super.draw_qizi_Goe(xGo,yGo,iWB,btmpFlag,byteflag, g, topMissPtHoriDis, topMissPtVertiDis,
				             step,number,isLastQiZhi,whiteColor,blackColor);
		//标识划
		int rect= (int) (step/5f*2);
		int twicerect= 2*rect;
		if(getBigQiZi()){
			 rect= (int) (step/2f);
			 twicerect=2*rect;
		}
		
		int x=(int) ((xGo-1)*step+topMissPtHoriDis-rect);
		int y=(int) ((yGo-1)*step+topMissPtVertiDis-rect);
		drawFlag(twicerect,  x,  y,  iWB, btmpFlag, byteflag,
				 g,whiteColor,blackColor);
 	
	}		
	
	  /**
	   * Flag bytes 40..65 become 'A'..'Z' and 70..95 become 'a'..'z', so 42 gives 'C' and 72 gives
	   * 'c'; 100..107 use `QiZi.getFlagChar`. Any other byte draws nothing. `iWB` 1 uses
	   * `whiteColor`, 2 uses `blackColor` and 0 uses blue; other values draw nothing.
	   */
	  private void drawFlag(int g1, int x, int y, int iWB, 
	    		boolean btmpFlag, byte byteflag, Canvas g,int whiteColor,int blackColor) {
		char _char;
		// 40~65: A~Z, 70~95: a~z, 100~107: 特殊标记
		if ((byteflag >=40)&&(byteflag <=65)) {
			_char=(char)(byteflag - 40 + 'A');
		} else if ((byteflag >=70)&&(byteflag <=95)) {
			_char=(char)(byteflag - 70 + 'a');
		} else if ((byteflag >=100)&&(byteflag <=107)) {
			_char=QiZi.getFlagChar(byteflag);
		} else {
			return;
		}
		if (iWB == 1) {
			drawChar(_char, x, y, g1, g, whiteColor);
		}
		else if (iWB == 2) {
			drawChar(_char, x, y, g1, g, blackColor);
		}
		else if (iWB == 0) {
			drawChar(_char, x, y, g1, g, Color.BLUE);
		} 
	}

	/**
	 * The font is 92% of the box, with the text 20% in from the left and its baseline 90% down.
	 */
	private void drawChar(char c, int x, int y, int r, Canvas g, int color) {
		mPaint.setColor(color);
		setFont("TimesRoman",(int)(r*.92),mPaint);
		g.drawText(""+c,(int)(x+r*.2),(int)(y+r*.9),mPaint);
	}
	/**
	 * Clicks are ignored once the problem is solved or while the demo try-out mode is on;
	 * `xGo`/`yGo` are used directly as board coordinates.
	 */
	private class DemoModeMouseAdapter extends MouseGoListener {
		private CvsQiPanE board;
		public void setBoard(CvsQiPanE board) {
			this.board = board;
		}
		  
		@Override
		public void MouseGoClick(int xGo, int yGo) { 
			if(demoModeFinishFlag || testModeFlag1) return;
			if(demoModeFlag) {
				int color=getColor();
				QiZi qizi=new QiZi(color,xGo,yGo);
				demoModeSetQiZi(qizi);				
			}
		}
		
		private int getColor() {
			return demoQiPan.getNextColor();
		}
	}
	/**
	 * Refused in either try-out mode. `setDemoQizi` returning -1 takes the stone back and shows a
	 * wrong-answer message, and 1 shows a correct-answer message and ends the problem; any other
	 * value just redraws.
	 */
	private boolean demoModeSetQiZi(QiZi qizi) {
		boolean result=true;		
		if(testModeFlag  || testModeFlag1) result=false;
		else {
			if(!demoQiPan.setQiZi(qizi)) {
				result=false;
			}
			else {
				int w = this.demoQiPan.setDemoQizi(qizi);
				if (w == -1) {
					demoQiPan.goBack(qizi.getColor());
				}
				if(w==1) {
					ZXB.getInstance().Toast("回答正确", 1);
					demoModeFinishFlag=true;
				}
				else if(w==-1) {
					ZXB.getInstance().Toast("回答错误", 1);
				}
				DispQiPan dqp=demoQiPan.getDispQiPan();			
				setDispQiPan(dqp);	 
				repaintboard();
			}
		}
		return result;
	}
	//-----------------
 	
	public void setPath(TreePath path,MapTreeModel treeModel) {
		boolean soundflag=qp.getSound();
		qp.clear();
		Object aa[] = path.getPath();
		//-- 
		MapTreeNode treeNode;
		MapTreeNode treeNode1;
		qp.setSound(false);
		int n=aa.length;
		for (int i=0;i<n;i++) {
			Iterator<QiZi> ite;
			QiZi subKey;
			treeNode = (MapTreeNode) aa[i];
			
			//-- 处理变化.前置信号, 先在此设置声音不播放,最后一步设声音 
			if(i>0) {
				treeNode1 = (MapTreeNode) aa[i-1];
				int k=treeNode1.getIndex(treeNode);
				for(int index=0;index<k;index++) {
					MapTreeNode _mtn=(MapTreeNode) treeNode1.getChildAt(index);
					qp.setQiZi(_mtn.getKey());
					List<QiZi> vSub = _mtn.getSubKey();
					ite = vSub.iterator();
					while (ite.hasNext()) {
						QiZi _qz = (QiZi)ite.next(); 
						qp.setQiZi(_qz); 				 
					}	
				}
			} 
			//-- 最后一步设声音
			if(i==aa.length-1) {
				// Sound is restored only here, before the last node's key, so only that stone can
				// sound; it is muted again for the sub-stones just below.
				qp.setSound(soundflag);
			}
			//-- 父结点设入	 		 
			QiZi qizi = treeNode.getKey();
			// Keys with color 0 are not placed as stones.
			if(qizi.getColor()!=0) qp.setQiZi(qizi);
			//-- 子结点设入	 
			qp.setSound(false);
			List<QiZi> vSub = treeNode.getSubKey();
			ite = vSub.iterator();
			while (ite.hasNext()) {
				subKey = (QiZi)ite.next();
				qp.setqzNoKilled(subKey); 				
			}
			if(i==aa.length-1) {
				ite = treeNode.getMarks().iterator();  
				while (ite.hasNext()) {
					 QiZi mark = (QiZi) ite.next();
					 // Marks are applied only for the path's last node.
					 qp.directSetQiZiFlag(mark);
				}
			}			
		}
		//-- 		
 		DispQiPan dqp=qp.getDispQiPan();			
		setDispQiPan(dqp);	
		 qp.setSound(soundflag);
		repaintboard();	
	}
	
	protected DemoQiPan  demoQiPan;
	public boolean demoModeFinishFlag=false;
	public boolean demoModeFlag=false;	  
	private DispQiPan saveOldDqpForDemo=null;
	
	private DemoModeMouseAdapter demoModeMouse=new DemoModeMouseAdapter();
	/**
	 * Resets the solved and active flags, reuses or creates the demo board, and sets toolbar
	 * status 100 when the next color is 1 or 101 when it is 2.
	 */
	public void enterDemoModeForReader(MapTreeModel treeModel) {
		demoModeFinishFlag=false;
		demoModeFlag=true;		 
		this.mapTreeModel = treeModel;
		if (demoQiPan == null) demoQiPan = new DemoQiPan(treeModel);  
		else {
			demoQiPan.clearAll();
			demoQiPan.setMapTreeModel(treeModel);
		}
		demoQiPan.selectBeginDemo();
		 
		int color=demoQiPan.getNextColor(); 
		if(color==1) mToolsBarQiZi.setStatus(100);
		else if(color==2) mToolsBarQiZi.setStatus(101);
		unregisterMouseGoListener(demoModeMouse);
		registerMouseGoListener(demoModeMouse);
		 
 		DispQiPan dqp=demoQiPan.getDispQiPan();
	 	setDispQiPan(dqp); 	
	 	repaintboard();
 		
	}
	/**
	 * Reads `demoQiPan`, so demo mode must have been entered first. The demo listener is swapped
	 * for the demo try-out listener, whose first stone takes the demo's next color.
	 */
	public void enterTestModeForReader1() {
		testModeFlag1 = true;
		testModeMouse1.isFirstClick=true;
		saveOldDqpForTest1 = demoQiPan.getDispQiPan().copy();  
 		testModeFlag1=true;
		if (testQiPan1 == null) testQiPan1 = new QiPan();  
		else testQiPan1.clear();
 		boolean playSound = testQiPan1.getSound();
 		testQiPan1.setSound(false);
 		for (QiZi _qz : demoQiPan.getQiZiQueue()) {
 			testQiPan1.setQiZi(_qz); 
 		}
 		unregisterMouseGoListener(demoModeMouse);
 		registerMouseGoListener(testModeMouse1);
 		testModeMouse1.setWhoFirst(demoQiPan.getNextColor());
 		testQiPan1.setSound(playSound);
 		DispQiPan dqp=testQiPan1.getDispQiPan();
	 	setDispQiPan(dqp); 	
	 	repaintboard();
  		
	}
	//--- 2.试下-Demo-开始
 	protected QiPan    testQiPan1;
	protected boolean testModeFlag1=false;	   	 	   
	private DispQiPan saveOldDqpForTest1=null;  
	private TestDemoModeMouseAdapter testModeMouse1=new TestDemoModeMouseAdapter();
	 
	
	/**
	 * Reverses `enterTestModeForReader1`: the demo listener takes clicks again and the saved demo
	 * display is restored.
	 */
	public void quitTestModeForReader1() {		 
		testModeFlag1=false;
		testQiPan1.clear();
		unregisterMouseGoListener(testModeMouse1);
		registerMouseGoListener(demoModeMouse);
		setDispQiPan(saveOldDqpForTest1);	 
		repaintboard();	
		
	}
	/**
	 * Unlike the reader try-out listener, this one places stones on the calling thread without a
	 * lock.
	 */
	private class TestDemoModeMouseAdapter extends MouseGoListener {
		protected CvsQiPanE board;
				 
		int whoFirst=1;
		boolean isFirstClick=true;
		public int getWhoFirst() {
			return whoFirst;
		}
		public void setWhoFirst(int whoFirst) {
			this.whoFirst = whoFirst;
		}
		public void setBoard(CvsQiPanE board) {
			this.board = board;
		}
		  
		@Override
		public void MouseGoClick(int xGo, int yGo) { 
 			// If the placement fails, `isFirstClick` is restored so the next click still uses
 			// `whoFirst`.
 			boolean first=isFirstClick;
 			int color=getColor();
			QiZi qizi=new QiZi(color,xGo,yGo);
			if(!testModeSetQiZi1(qizi)) isFirstClick=first;
		}
 
		/**
		 * The first click uses `whoFirst`; after that the color is 2 following a color-1 stone and
		 * 1 otherwise.
		 */
		private int getColor() {
			int color=1;
			if(isFirstClick) {
				isFirstClick=false;
				color=whoFirst;
			}
			else {
				QiZi _qz=(QiZi) testQiPan1.getQiZiQueue().get(testQiPan1.getQiZiQueue().size()-1);
				if(_qz.getColor()==1) color=2;
			}
			return color;
 		}
	}

	private boolean testModeSetQiZi1(QiZi qizi) {
		boolean result=true;		 
 			 if(!testQiPan1.setQiZi(qizi)) {
 
 				result=false;
			 }
			 else {			 
			DispQiPan dqp=testQiPan1.getDispQiPan();			
			setDispQiPan(dqp);	 
			repaintboard();
		 
		}
		return result;
	}
	/**
	 * The click is forwarded to the analysis board, then its infection board's display is shown;
	 * this method always returns true.
	 */
	private boolean analysisModeMouseOperation(QiPanPosition pos) {
		analysisQiPan.setMouseClick(pos);

		InfectionQiPan infectionQiPan = analysisQiPan.getInfectionQiPan();
		DispQiPan dqp = infectionQiPan.getInfectionDqp();

		super.setDispQiPan(dqp);
		repaintboard();
		 
		return true;
	}
	
	/**
	 * Icon status 100 enters reader try-out mode and becomes 102, and 102 quits it and becomes
	 * 100; any other status only repaints.
	 */
	public void callTest(IconSur iconSur,Boolean demoFlag) {
		if(iconSur.getStatus() == 100) { //打开试下
			iconSur.setStatus(102);
			enterTestModeForReader();
		}else if(iconSur.getStatus() == 102) { //关闭试下
			iconSur.setStatus(100);
			quitTestModeForReader();
		}
		
		repaintboard();
		
	}

	public void quitDemoModeForReader() {	
		demoModeFinishFlag=false;
		demoModeFlag=false;	 
 		demoQiPan.clearAll();
		unregisterMouseGoListener(demoModeMouse);
		repaintboard();	
	}
	/**
	 * Loads and shows the demo board like `enterDemoModeForReader`, without touching mode flags,
	 * the toolbar or listeners.
	 */
	public void loadDemoQiPan(MapTreeModel treeModel) {
		mapTreeModel = treeModel;
		if (demoQiPan == null) demoQiPan = new DemoQiPan(treeModel);  
		else {
			demoQiPan.clearAll();
			demoQiPan.setMapTreeModel(treeModel);
		}
		demoQiPan.selectBeginDemo();
		 
 
 		DispQiPan dqp=demoQiPan.getDispQiPan();
	 	setDispQiPan(dqp); 	
	 	repaintboard();
	}
	/**
	 * Color of the next alternating stone: true means black (1), false means white (2).
	 */
	boolean setBlackFlag=true;
	int capitalLetterIndex=1;//A~Z 标识由大写字母构成
	int lowercaseIndex=1;//a~z 标识由小写字母构成
	
	/**
	 * Applies one editing action at a point and returns the stone or mark created, or null.
	 * Statuses 0 and 1 alternate colors; 2 and 3 place black or white with flag 4 without changing
	 * the alternation; 5 and 6 add letter marks; 4 deletes; 7..11 set flags 100..104. Any other
	 * status only redraws.
	 */
	public QiZi setPositionAndStatus(QiPanPosition pos, byte status) {
		QiZi _qz=null;
		switch(status) {
			case 0:
			{
				if(setBlackFlag) {
					_qz=new QiZi(1,pos.x,pos.y);
					setBlackFlag=false;
					parent.toolBar.setBlackFlag(false);
				}
				else
				{
					_qz=new QiZi(2,pos.x,pos.y);
					setBlackFlag=true;
					parent.toolBar.setBlackFlag(true);
				}
				if(!qp.setQiZi(_qz)) { 
					_qz=null; 
					// A rejected stone flips the color back, so after a failed black stone black
					// is still next.
					setBlackFlag=!setBlackFlag?true:false;
					parent.toolBar.setBlackFlag(setBlackFlag);
				}
	 
				break;
			}
			case 1:
			{
				if(setBlackFlag) {
					_qz=new QiZi(1,pos.x,pos.y);
					setBlackFlag=false;
					parent.toolBar.setBlackFlag(setBlackFlag);
				}
				else
				{
					_qz=new QiZi(2,pos.x,pos.y);
					setBlackFlag=true;
					parent.toolBar.setBlackFlag(setBlackFlag);
				}
				if(!qp.setQiZi(_qz)) { 
					_qz=null; 
					setBlackFlag=!setBlackFlag?true:false;
					parent.toolBar.setBlackFlag(setBlackFlag);
				}
				
				break;
			}
			case 2:{
				_qz=new QiZi(1,pos.x,pos.y);
				_qz.flag=4;
				if(!qp.setQiZi(_qz)) { 
					_qz=null; 
				}
	 
				break;
			}
			case 3:{
				_qz=new QiZi(2,pos.x,pos.y);
				_qz.flag=4;
				if(!qp.setQiZi(_qz)) {
					_qz=null;
				}
	 
				break;
			}
			case 5: //ABCD
			{
				int currentNumber=parent.getCount();
				_qz=new QiZi(0,pos.x,pos.y);
				// The parent's counter picks the letter: a count of 2 gives flag 42, which is
				// drawn as 'C'.
				_qz.flag=(byte) (40+currentNumber);
				parent.addCount();
				qp.directSetQiZiFlag(_qz);
 
				break;
			}
			case 6: //abcd
			{
				int currentNumber=parent.getCount();
				_qz=new QiZi(0,pos.x,pos.y);
				_qz.flag=(byte) (70+currentNumber);
				parent.addCount();
				qp.directSetQiZiFlag(_qz);
 
				break;
			}
			case 4: /*删除模式:删除棋子或标记*/
			{
				DispQiPan dqp=qp.getDispQiPan();
				// A mark at the point takes precedence and only the mark is removed; otherwise any
				// stone there is removed. Null is returned in both cases.
				if(QiZi.isMarkFlag(dqp.flag[pos.x][pos.y])) parent.removeMark(pos.x,pos.y);
				else {
					QiZi removed=qp.getQiZi(pos.x,pos.y);
					if(removed!=null) parent.removeQiZi(removed);
				}
				break;
			}
			case 7: {
				_qz=new QiZi(0,pos.x,pos.y);
				_qz.flag=100;
				qp.directSetQiZiFlag(_qz);
			 
				break;
			}
			case 8: {
				_qz=new QiZi(0,pos.x,pos.y);
				_qz.flag=101;
				qp.directSetQiZiFlag(_qz);
 
				break;
			}
			case 9: {
				_qz=new QiZi(0,pos.x,pos.y);
				_qz.flag=102;
				qp.directSetQiZiFlag(_qz);
				break;
			}
			case 10: {
				_qz=new QiZi(0,pos.x,pos.y);
				_qz.flag=103;
				qp.directSetQiZiFlag(_qz);
				break;
			}
			case 11: {
				_qz=new QiZi(0,pos.x,pos.y);
				_qz.flag=104;
				qp.directSetQiZiFlag(_qz);
 
				break;
			}
		}
		DispQiPan dqp=qp.getDispQiPan();			
		setDispQiPan(dqp);	 
		repaintboard();
		return _qz;	
	}
	/**
	 * Acts only while the demo try-out mode is active and its board exists.
	 */
	public void testGoBack() {
		if(testModeFlag1 && testQiPan1!=null) {
			testQiPan1.goBack();
			DispQiPan dqp=testQiPan1.getDispQiPan();			
			setDispQiPan(dqp);	 
			repaintboard();	
		}
			 
	}
	/**
	 * Acts only in demo mode with a loaded demo board.
	 */
	public void prompt() {
		if(demoModeFlag && demoQiPan!=null) {
			demoQiPan.prompt();
			DispQiPan dqp=demoQiPan.getDispQiPan();			
			setDispQiPan(dqp);	 
			repaintboard();	
		}
	}
}
