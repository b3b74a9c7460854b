/*
 * Holds a player's Go profile: the level, lifetime totals, privacy flags, and grade, detail and
 * history for the current level. Serialization writes a head (level, totals, two accept flags),
 * then grade, detail, history, room count and three visibility flags, and readMeat must consume
 * them in that same order. A recorded result goes through add, which updates current grade, totals
 * and history together; computeLevel may then move the level and reset the current grade and
 * detail. clientSideClip nulls the three per-level objects, and recording methods need them
 * non-null again before use.
 */
package ralmelor.games.base;

import java.io.IOException;

public class GoField extends Root {
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Every new profile starts from Level(1).
	 */
	public Level currentLevel = new Level(1); //当前等级
	public GoGrade total = new GoGrade();//总成绩
	public boolean isAcceptInvitation = true;
	public boolean isAcceptPersonMessage = true;
	public byte openRoomTotal = 5;//当前已经创建的房间总数
	public boolean isCanSeeGame = true;
	public boolean isCanInFirendGame = true;
	public boolean isCanInNoFirendGame = true;
	
	/**
	 * Created by the constructor and set to null by clientSideClip.
	 */
	public GoGrade currentGrade; 
	public GoGradeDetial currentDetial;
	public GoGradeHistory history;
	
	
	public GoField() {
		// Creating the per-level objects here means add never meets null on a fresh profile.
		serverSideInit();
	}
	
	public int getCurrentLevelDetail(){
		return currentLevel.getDetail();
	}
	
	/**
	 * Copies only the two accept flags; the visibility flags, grades and level stay as they are.
	 */
	public void modifyInfo(GoField other){
		this.isAcceptInvitation = other.isAcceptInvitation;
		this.isAcceptPersonMessage = other.isAcceptPersonMessage;
	}
	
	public void writeHead(TyBaseOutput os)throws IOException{
		currentLevel.write(os);
		total.write(os);
		os.writeBoolean(isAcceptInvitation);
		os.writeBoolean(isAcceptPersonMessage);
	}
	
	public void readHead(TyBaseInput is)throws IOException{
		currentLevel.read(is);
		total.read(is);
		isAcceptInvitation = is.readBoolean();
		isAcceptPersonMessage = is.readBoolean();
	}
	
	@Override
	public void writeMeat(TyBaseOutput os) throws IOException {
		writeHead(os);
		// After clientSideClip these are null; writing empty objects keeps the stream layout fixed
		// for the reader.
		if(currentGrade == null) {
			currentGrade = new GoGrade();
		}
		currentGrade.write(os);
		if(currentDetial == null) {
			currentDetial = new GoGradeDetial();
		}
		currentDetial.write(os);
		if(history == null) {
			history = new GoGradeHistory();
		}
		history.write(os);
		os.writeByte(openRoomTotal);
		os.writeBoolean(isCanSeeGame);
		os.writeBoolean(isCanInFirendGame);
		os.writeBoolean(isCanInNoFirendGame);
	}

	@Override
	public void readMeat(TyBaseInput is) throws IOException {
		readHead(is);
		// Always replaces the existing objects rather than reading into them.
		currentGrade = new GoGrade();
		currentGrade.read(is);
		currentDetial = new GoGradeDetial();
		currentDetial.read(is);
		history = new GoGradeHistory();
		history.read(is);
		openRoomTotal = is.readByte();
		isCanSeeGame = is.readBoolean();
		isCanInFirendGame = is.readBoolean();
		isCanInNoFirendGame = is.readBoolean();
	}
	
	/**
	 * 初始化成绩、明细和历史数据
	 */
	public void serverSideInit() {
		currentGrade = new GoGrade();
		currentDetial = new GoGradeDetial();
		history = new GoGradeHistory();
	}
	
	/**
	 * 在客服端进行的清理
	 */
	public void clientSideClip() {
		currentGrade = null; 
		currentDetial = null;
		history = null;
	}
	
	/**
	 * For example, a win builds a delta of total 1 and win 1; resultless still counts toward total
	 * but adds to no outcome. The delta goes to grade, totals and history, and the raw result goes
	 * to the detail.
	 */
	public void registGameResult(GameResult result) {
		GoGrade gameGrade = new GoGrade();
		gameGrade.total = 1;
		if(result == GameResult.win) {
			gameGrade.win = 1;
		}else if(result == GameResult.fail) {
			gameGrade.fail = 1;
		}else if(result == GameResult.peace) {
			gameGrade.peace = 1;
		}else if(result == GameResult.resultless) {
		}

		currentDetial.add(result);
		add(gameGrade);
		
		// Runs after add so the evaluation sees the game just recorded.
		computeLevel();
	}
	
	/**
	 * Break-line and flee counts update grade, totals and history but not the detail, and they
	 * never trigger a level check.
	 */
	public void addCurrentBreakLine(int breakLine ) {
		GoGrade gameGrade = new GoGrade();
		gameGrade.inGameBreakLine = breakLine;
		add(gameGrade);
	}
	
	public void addCurrentFlee(int flee ) {
		GoGrade gameGrade = new GoGrade();
		gameGrade.inGameFlee = flee;
		
		add(gameGrade);
	}
	
	private void add(GoGrade grade) {
		currentGrade.add(grade);
		total.add(grade);
		// History records the delta against the level in force at that moment, before any change
		// by computeLevel.
		history.add(currentLevel, grade);
	}
	
	/**
	 * 计算是否升级了。
	 */
	private void computeLevel() {
		// Code 1 calls currentLevel.add and code 2 calls currentLevel.dec; both, and code 3, clear
		// the current grade and detail so the next evaluation starts from zero, while totals and
		// history remain. Code 4 changes nothing, code 5 only prints, and any other code is
		// ignored.
		int result = LevelGradeUpDown.compute(currentLevel, currentGrade );
		if(result == 1) {
			currentLevel.add();
			currentGrade.clear();
			currentDetial.clear();
		}else if(result == 2) {
			currentLevel.dec();
			currentGrade.clear();
			currentDetial.clear();
		}else if (result == 3) {
			currentGrade.clear();
			currentDetial.clear();
		}else if (result == 4) {
		}else if (result == 5) {
			System.out.println("error in computeLevel.");
		}

	}
	
}
