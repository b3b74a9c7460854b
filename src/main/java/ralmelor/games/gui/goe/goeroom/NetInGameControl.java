/*
 * Runs one player's side of a networked Go game: it sets up the board, clock and command pane from
 * the room's record, replays the stored moves, and then turns each record that arrives from the
 * network, or from a local dialog, into board updates through setRecordQiZi. Whose turn it is
 * lives in listenMouseInput, which also sets the board cursor. A tap places a stone only when that
 * flag and beginGameDone are set and the board is in neither study nor test mode. Two listeners
 * take turns on the board: InGameMouseAdapter places and sends stones, and
 * ComputeGameResultMouseAdapter sends stone selections while the result is being counted. Undo,
 * draw, counting and re-entry requests open a dialog whose buttons send a reply to the room; most
 * replies are also applied locally first.
 */
package ralmelor.games.gui.goe.goeroom;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import java.util.Iterator;

import ralmelor.games.base.GoGameResult;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.gui.goe.goeroom.clk.ClockSnap;
import ralmelor.games.gui.goe.goeroom.mousego.MouseGoListener;
import ralmelor.games.gui.goe.goeroom.qp.CvsQiPanC;
import ralmelor.games.gui.goe.goeroom.qp.QiPanPosition;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;
import ralmelor.games.gui.goe.hallmain.AlertDialogMy;

/**
 * Gets the board, clock pane, room, chat and network command objects through parent; set wires the
 * controller to the activity and immediately builds the game state from the room record.
 */
public class NetInGameControl extends GoGameControl {

	private final static boolean _DEBUGE = false;
	private final static String TAG = "NetInGameControl";
	/**
	 * Listener used only while the result is being counted; it is created in
	 * inGameModeToComputeMode and set back to null by computeModeToInGameMode.
	 */
	private ComputeGameResultMouseAdapter computeMouse;

	@Override
	public void set(GoPlayActivity gui) {
		super.set(gui);
		begingGameSetting();
	}
	private void begingGameSetting() {
		// With no record or no rule there is nothing to set up, so the board, listeners and turn
		// state are left untouched.
		if (parent.goRoom.record==null||parent.goRoom.record.rule==null)
		{
			return;
		}
		// Sound is muted for the whole setup so that replaying the stored moves plays no effects,
		// and the previous setting is restored at the end.
		boolean OldSound = this.parent.board.getSound();
		parent.board.setSound(false);
		if(parent.goRoom != null && parent.goRoom.record != null){
			parent.board.goClockPane.setRule(parent.goRoom.record.rule);
		}
		parent.board.goClockPane.setPlayer(parent.goRoom.black, parent.goRoom.white);
		this.parent.board.goClockPane.setSound(true);
		// A game with no time limit gets the spectator command pane rather than the in-game one;
		// computeModeToInGameMode makes the same choice.
		if(parent.goRoom.record.rule.isNoTime){
			parent.board.setSeeGameCommandPane();
		} else {
			parent.board.setInGameCommandPane();
		}
		setBegin(parent.goRoom.record.rule, parent.board);
		// The turn is first set for an empty game; setCurrentListenMouseInput corrects it further
		// down, once setGoGameRecord has replayed the stored moves.
		setBeginListenMouseInput();
		setCurrentClockTimeFlag();
		displayBeEatedCount();
		// The in-game listener is created once and reused; it is unregistered before it is
		// registered so that a repeated setup registers it only once.
		if (mouse == null) {
			mouse = new InGameMouseAdapter();
			mouse.setBoard(parent.board);
		}
		parent.board.unregisterMouseGoListener(mouse);
		parent.board.registerMouseGoListener(mouse);
		setGoGameRecord();
		setCurrentListenMouseInput();
		parent.board.setSound(OldSound);
	}
	/**
	 * Ends play when the server closes the game: both listeners are removed, counting mode is
	 * left, the clock is stopped, and control is handed to the spectator controller before the
	 * activity switches to watching.
	 */
	private void endGameSetting(GoGameResult result) {
		parent.board.unregisterMouseGoListener(mouse);
		parent.board.unregisterMouseGoListener(computeMouse);
		parent.board.quitComputeMode();
		parent.board.setCursor(CvsQiPanC.CURSOR_MODE.WAIT);
		parent.seeControl.setFormInGameControl(parent);
		parent.board.goClockPane.clock.setStop();
		parent.setSeeGame();
	}
	private void isNeedStudyDialog() {
	}
	/**
	 * 进入计算胜负模式
	 */
	protected void inGameModeToComputeMode() {
		// The flag makes a repeated switch record harmless. The in-game listener is dropped and
		// nulled so that a fresh one is built on return, and a counting listener is created only
		// if none exists.
		if (!inGameModeToComputeMode) {
			parent.board.setComputeCommandPane();
			parent.board.unregisterMouseGoListener(mouse);
			mouse = null;
			if (computeMouse==null) {
				computeMouse = new ComputeGameResultMouseAdapter();
				computeMouse.setBoard(parent.board);
				parent.board.registerMouseGoListener(computeMouse);
			}
			parent.board.setCursor(CvsQiPanC.CURSOR_MODE.TEST);
			inGameModeToComputeMode = true;
		}
	}
	/**
	 * 退出计算胜负模式，回到对弈状态
	 */
	protected void computeModeToInGameMode() {
		// Reverses inGameModeToComputeMode: it picks the command pane by the time rule, swaps the
		// counting listener for a new in-game listener, then works out whose turn it is from the
		// board's move count.
		if(parent.goRoom.record.rule.isNoTime){
			parent.board.setSeeGameCommandPane();
		} else {
			parent.board.setInGameCommandPane();
		}
		parent.board.unregisterMouseGoListener(computeMouse);
		computeMouse = null;
		mouse = new InGameMouseAdapter();
		mouse.setBoard(parent.board);
		parent.board.registerMouseGoListener(mouse);
		setCurrentListenMouseInput();
		inGameModeToComputeMode = false;
	}
	/**
	 * True while the counting listener, rather than the in-game listener, is registered on the
	 * board.
	 */
	private boolean inGameModeToComputeMode = false;
	
	@Override
	protected void setGoGameRecord() {
		// Replays the stored records in order, passing false where the live paths pass true; the
		// mode switch and counting selection records (41, 42, 43) never reach setRecordQiZi during
		// replay.
		Iterator<GoRecordQiZi> ite = parent.goRoom.record.vecGoRecordQiZi.iterator();
		while (ite.hasNext())
		{
			GoRecordQiZi goRecordQiZi = ite.next();
			//跳过计算胜负模式的切换与选子记录 ==========================================
			boolean b = true;
			// b stays true only when the type is none of the three codes; the non-short-circuit &
			// evaluates all three tests.
			b = b & (goRecordQiZi.type != 41);
			b = b & (goRecordQiZi.type != 42);
			b = b & (goRecordQiZi.type != 43);
			if (b)
			{
				setRecordQiZi(goRecordQiZi, false, parent.board, parent.board.goClockPane.clock, parent.chat, parent.goRoom);
				ZXB.LogMy(_DEBUGE, TAG, "棋盘落一子编号："+goRecordQiZi.type);
			}
		}
	}
	/**
	 * Applies a record made on this device, such as a dialog reply. If any object it needs from
	 * parent is null, it only logs and leaves the board unchanged; otherwise it refreshes the
	 * captured-stone counts afterwards.
	 */
	public void setRecordQiZiFromLocal(GoRecordQiZi paramGoRecordQiZi)
	{
		if(parent == null)
		{
			ZXB.LogMy(_DEBUGE, TAG, "guiRoom为空");
		}
		else if(parent.board == null)
		{
			ZXB.LogMy(_DEBUGE, TAG, "guiRoom.board为空");
		}
		else if(parent.board.goClockPane == null)
		{
			ZXB.LogMy(_DEBUGE, TAG, "guiRoom.board.goClockPane为空");
		}
		else if(parent.chat == null)
		{
			ZXB.LogMy(_DEBUGE, TAG, "guiRoom.chat为空");
		}
		else if(parent.goRoom == null)
		{
			ZXB.LogMy(_DEBUGE, TAG, "guiRoom.mGoRoom为空");
		}
		else
		{
			setRecordQiZi(paramGoRecordQiZi, true, parent.board, parent.board.goClockPane.clock, parent.chat, parent.goRoom);
			displayBeEatedCount();
		}
	}
	//功能：棋盘协议收数据方法 ==========================================
	public void setRecordQiZiFromNet(GoRecordQiZi goRecordQiZi)
	{
		if(parent == null)
		{
			ZXB.LogMy(_DEBUGE, TAG, "guiRoom为空");
			return;
		}
		else if(parent.board == null)
		{
			ZXB.LogMy(_DEBUGE, TAG, "guiRoom.board为空");
			return;
		}
		else if(parent.board.goClockPane == null)
		{
			ZXB.LogMy(_DEBUGE, TAG, "guiRoom.board.goClockPane为空");
			return;
		}
		else if(parent.chat == null)
		{
			ZXB.LogMy(_DEBUGE, TAG, "guiRoom.chat为空");
			return;
		}
		else if(parent.goRoom == null)
		{
			ZXB.LogMy(_DEBUGE, TAG, "guiRoom.mGoRoom为空");
		}
		//跟新棋子数据 ==========================================
		setRecordQiZi(goRecordQiZi, true, parent.board, parent.board.goClockPane.clock, parent.chat, parent.goRoom);
		// Runs after every applied network record, whatever its type.
		parent.board.goClockPane.clock.setClickToDefeat();
		//吃子信息
		displayBeEatedCount();
		switch (goRecordQiZi.type)
		{
			case 1://落子
			{
				// A move record re-enables input and shows the hand cursor.
				setListenMouseInput(true);
			}
			break;
			case 2://悔棋请求
			{
				// Either reply builds a new record, which shadows the received one, of type 3
				// (agree) or 4 (refuse) carrying this user's name. It applies the record locally,
				// then sends only the type, user name, hall and room. If reading the user info
				// throws, the record is still applied with the name unset.
				AlertDialogMy.Builder dlg = new AlertDialogMy.Builder(ZXB.getInstance().mContext);
				dlg.setTitle(ZXB.getInstance().getString(R.string.icon_regret) + ": " + ZXB.getInstance().getString(R.string.icon_room)+" [" + parent.goRoom.roomNumber + "] ");
				dlg.setMessage(parent.goRoom.blackOrWhiteNameWithLevel(goRecordQiZi.regretUser,parent)+" "+ZXB.getInstance().getString(R.string.icon_regret)+".");
				dlg.setPositiveButton(ZXB.getInstance().getString(R.string.BeChallengedNoRule_agree), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GoRecordQiZi goRecordQiZi = new GoRecordQiZi();
						goRecordQiZi.type = 3;
						try
						{
							goRecordQiZi.agreeUser = parent.mXmppConnection.getUserInfo().userName;
						}
						catch (RemoteException e1)
						{
							e1.printStackTrace();
						}
						setRecordQiZiFromLocal(goRecordQiZi);
						try
						{
							//发送 ==========================================
							parent.mGoNetCommand.onlyUserNameCommand(goRecordQiZi.type, parent.mXmppConnection.getUserInfo().userName, parent.goRoom.hallNumber, parent.goRoom.roomNumber);
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
					}
				});
				dlg.setNegativeButton(ZXB.getInstance().getString(R.string.BeChallengedNoRule_refuse), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GoRecordQiZi goRecordQiZi = new GoRecordQiZi();
						goRecordQiZi.type = 4;
						try
						{
							goRecordQiZi.refuseUser = parent.mXmppConnection.getUserInfo().userName;
						}
						catch (RemoteException e1)
						{
							e1.printStackTrace();
						}
						setRecordQiZiFromLocal(goRecordQiZi);
						try
						{
							//发送 ==========================================
							parent.mGoNetCommand.onlyUserNameCommand(goRecordQiZi.type, parent.mXmppConnection.getUserInfo().userName, parent.goRoom.hallNumber, parent.goRoom.roomNumber);
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
				dlg.setDefeatButton(1);
				dlg.create();
				dlg.show();
			}
			break;
			case 8://请求和局
			{
				// Same pattern as the undo dialog, with replies of type 9 and 10 that fill the
				// draw agree and refuse fields.
				AlertDialogMy.Builder dlg = new AlertDialogMy.Builder(ZXB.getInstance().mContext);
				dlg.setTitle(ZXB.getInstance().getString(R.string.icon_peace) + ": " + ZXB.getInstance().getString(R.string.icon_room)+" [" + parent.goRoom.roomNumber + "] ");
				dlg.setMessage(parent.goRoom.blackOrWhiteNameWithLevel(goRecordQiZi.whoPeaceGame,parent)+" "+ZXB.getInstance().getString(R.string.icon_peace)+".");
				dlg.setPositiveButton(ZXB.getInstance().getString(R.string.BeChallengedNoRule_agree), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GoRecordQiZi goRecordQiZi = new GoRecordQiZi();
						goRecordQiZi.type = 9;
						try
						{
							goRecordQiZi.whoAgreePeaceGame = parent.mXmppConnection.getUserInfo().userName;
						}
						catch (RemoteException e1)
						{
							e1.printStackTrace();
						}
						setRecordQiZiFromLocal(goRecordQiZi);
						try
						{
							//发送 ==========================================
							parent.mGoNetCommand.onlyUserNameCommand(goRecordQiZi.type, parent.mXmppConnection.getUserInfo().userName, parent.goRoom.hallNumber, parent.goRoom.roomNumber);
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
					}
				});
				dlg.setNegativeButton(ZXB.getInstance().getString(R.string.BeChallengedNoRule_refuse), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GoRecordQiZi goRecordQiZi = new GoRecordQiZi();
						goRecordQiZi.type = 10;
						try
						{
							goRecordQiZi.whoRefusePeaceGame = parent.mXmppConnection.getUserInfo().userName;
						}
						catch (RemoteException e1)
						{
							e1.printStackTrace();
						}
						setRecordQiZiFromLocal(goRecordQiZi);
						try
						{
							//发送 ==========================================
							parent.mGoNetCommand.onlyUserNameCommand(goRecordQiZi.type, parent.mXmppConnection.getUserInfo().userName, parent.goRoom.hallNumber, parent.goRoom.roomNumber);
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
				dlg.create();
				dlg.show();
			}
			break;
			case 11://请求计算胜负
			{
				AlertDialogMy.Builder  dlg = new AlertDialogMy.Builder(ZXB.getInstance().mContext);
				dlg.setTitle(ZXB.getInstance().getString(R.string.icon_compute) + ": "+ ZXB.getInstance().getString(R.string.icon_room)+ " ["+ parent.goRoom.roomNumber + "] ");
				dlg.setMessage(parent.goRoom.blackOrWhiteNameWithLevel(goRecordQiZi.who_want_compute,parent)+" "+ ZXB.getInstance().getString(R.string.icon_compute)  +".");
				dlg.setPositiveButton(ZXB.getInstance().getString(R.string.BeChallengedNoRule_agree),new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						GoRecordQiZi goRecordQiZi = new GoRecordQiZi();
						// Unlike every other reply here, agreeing to count is only sent and is not
						// passed to setRecordQiZiFromLocal.
						goRecordQiZi.type = 12;
						try
						{
							goRecordQiZi.agreeUser = parent.mXmppConnection.getUserInfo().userName;
						}
						catch (RemoteException e1)
						{
							e1.printStackTrace();
						}
						try
						{
							//发送 
							parent.mGoNetCommand.onlyUserNameCommand(goRecordQiZi.type, parent.mXmppConnection.getUserInfo().userName, parent.goRoom.hallNumber, parent.goRoom.roomNumber);
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
					}
				});
				dlg.setNegativeButton(ZXB.getInstance().getString(R.string.BeChallengedNoRule_refuse), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GoRecordQiZi goRecordQiZi = new GoRecordQiZi();
						goRecordQiZi.type = 13;
						try
						{
							goRecordQiZi.who_refuse_opponent_compute = parent.mXmppConnection.getUserInfo().userName;
						}
						catch (RemoteException e1)
						{
							e1.printStackTrace();
						}
						{
							setRecordQiZiFromLocal(goRecordQiZi);
						}
						try
						{
							//发送 ==========================================
							parent.mGoNetCommand.onlyUserNameCommand(goRecordQiZi.type, parent.mXmppConnection.getUserInfo().userName, parent.goRoom.hallNumber, parent.goRoom.roomNumber);
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
				dlg.create();
				dlg.show();
			}
			break;
			case 21://重新进入对弈请求
			{
				// Re-entry replies carry the nickname rather than the user name and are sent as a
				// whole record through sendGoRecordQiZi.
				AlertDialogMy.Builder dlg = new AlertDialogMy.Builder(ZXB.getInstance().mContext);
				dlg.setTitle(ZXB.getInstance().getString(R.string.icon_start_in_game) + ": "+ ZXB.getInstance().getString(R.string.icon_room)+ " ["+ parent.goRoom.roomNumber + "] ");
				dlg.setMessage(parent.goRoom.blackOrWhiteNameWithLevel(goRecordQiZi.reEnterRequestUser,parent)+" "+ZXB.getInstance().getString(R.string.icon_re_enter_game_mode_request)+".");
				dlg.setPositiveButton(ZXB.getInstance().getString(R.string.BeChallengedNoRule_agree),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GoRecordQiZi goRecordQiZi = new GoRecordQiZi();
						goRecordQiZi.type = 22;
						try
						{
							goRecordQiZi.agreeReEnterRequestUser = parent.mXmppConnection.getUserInfo().nickName;
						}
						catch (RemoteException e1)
						{
							e1.printStackTrace();
						}
						setRecordQiZiFromLocal(goRecordQiZi);
						try
						{
							//发送 ==========================================
							parent.mGoNetCommand.sendGoRecordQiZi(goRecordQiZi, parent.goRoom.hallNumber, parent.goRoom.roomNumber);
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
					}
				});
				dlg.setNegativeButton(ZXB.getInstance().getString(R.string.BeChallengedNoRule_refuse), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GoRecordQiZi goRecordQiZi = new GoRecordQiZi();
						goRecordQiZi.type = 23;
						try
						{
							goRecordQiZi.refuseReEnterRequestUser = parent.mXmppConnection.getUserInfo().nickName;
						}
						catch (RemoteException e1)
						{
							e1.printStackTrace();
						}
						setRecordQiZiFromLocal(goRecordQiZi);
						try
						{
							//发送 ==========================================
							parent.mGoNetCommand.sendGoRecordQiZi(goRecordQiZi, parent.goRoom.hallNumber, parent.goRoom.roomNumber);
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
				dlg.create();
				dlg.show();
			}
			break;
			case 40://服务器结束对局
			{
				// The server's end record carries the result that is passed on to endGameSetting.
				endGameSetting(goRecordQiZi.serverResult);
			}
			break;
			case 41://进入计算胜负模式
			{
				// Mode switch records swap the board listeners; setGoGameRecord skips them during
				// replay.
				inGameModeToComputeMode();
			}
			break;
			case 42://回到对弈模式
			{
				computeModeToInGameMode();
			}
			break;
			case 43://计算胜负时选子
			{
				// A selection record enables the item at index 1 of the counting toolbar.
				parent.board.toolBarCompute.get(1).setEnabled(true);
			}
			break;
			default:
				break;
		}
	}
	/**
	 * Compares the rule's black player name with this connection's user name; if reading the user
	 * info throws, the answer is false and the player is treated as white.
	 */
	public boolean myColorIsBlack()
	{
		boolean result = false;
		try
		{
			result = parent.goRoom.record.rule.black.userName.equals(parent.mXmppConnection.getUserInfo().userName);
		}
		catch (RemoteException e1)
		{
			e1.printStackTrace();
		}
		return result;
	}
	/**
	 * True when this player makes the first move. Example: as white in a game where black moves
	 * first, the first test fails on colour and the second fails on isBlackFirst, so the result is
	 * false.
	 */
	private boolean getBeginListenMouseInput()
	{
		return (myColorIsBlack() && isBlackFirst()) 
				|| (!myColorIsBlack() && !isBlackFirst());
	}
	private void setBeginListenMouseInput()
	{
		setListenMouseInput(getBeginListenMouseInput());
	}
	/**
	 * Derives the turn from move parity: after an even number of moves the first mover is to play.
	 * Example: with 3 moves on the board and this player black moving first, 3 is odd, so input is
	 * switched off while waiting for white.
	 */
	private void setCurrentListenMouseInput()
	{
		int currentNumber = parent.board.getCurrentNumber();
		if(currentNumber %2 == 0)
		{
			setListenMouseInput(getBeginListenMouseInput());
		}
		else
		{
			setListenMouseInput(!getBeginListenMouseInput());
		}
	}
	/**
	 * Whether this player may place a stone now; setListenMouseInput keeps the cursor in step,
	 * with the hand shown when true and the wait cursor when false.
	 */
	private boolean listenMouseInput = true;
	public boolean getListenMouseInput()
	{
		return listenMouseInput;
	}
	protected void setListenMouseInput(boolean listenMouseInput)
	{
		this.listenMouseInput = listenMouseInput;
		if(listenMouseInput)
		{
			parent.board.setCursor(CvsQiPanC.CURSOR_MODE.HAND);
		}
		else
		{
			parent.board.setCursor(CvsQiPanC.CURSOR_MODE.WAIT);
		}
	}
	/**
	 * Current in-game listener; it is null while the result is being counted.
	 */
	InGameMouseAdapter mouse;
	/**
	 * Taps do not place stones until setBeginGameDone(true) has been called.
	 */
	private boolean beginGameDone;
	public boolean isBeginGameDone()
	{
		return beginGameDone;
	}
	public void setBeginGameDone(boolean beginGameDone)
	{
		this.beginGameDone = beginGameDone;
	}
	private class InGameMouseAdapter extends MouseGoListener
	{
		protected CvsQiPanC board;
		@Override
		public void onChanged()
		{
			
		}
		@Override
		public void MouseGoClick(int xGo, int yGo)
		{
			if(isBeginGameDone() 
				&& !parent.board.studyModeFlag
				&& !parent.board.isTestMode()
				)
			{
				if(!listenMouseInput)
				{
					ZXB.getInstance().Toast("该对方落子！", 1);
				}
				else
				{
					setListenMouseInput(false);
					Thread thread = new Thread()
					{
						public void run()
						{
							MouseGoClick();
						}
					};
					thread.start();
				}
			}
		}
		/**
		 * Runs on the worker thread. It reads the selected point from the board with
		 * getPosition(0, 0) and places this player's stone (colour 1 for black, 2 for white). If
		 * the board accepts the stone, it updates the clock and sends the move; if the board
		 * rejects it, the turn is handed back.
		 */
		private void MouseGoClick()
		{
			QiPanPosition position = parent.board.getPosition(0, 0);
			if(position != null)
			{
				int color;
				if(myColorIsBlack())
					color = 1;
				else
					color = 2;
				QiZi qiZi = new QiZi(color, position.x, position.y);
				boolean setQiZi = parent.board.setQiZi(qiZi);
				if (!setQiZi)
					setListenMouseInput(true);
				else 
				{
					displayBeEatedCount();
					// With no clock a blank snapshot is sent. Otherwise the clock pane is pressed
					// first and the snapshot is taken afterwards, so it includes the press.
					ClockSnap clockSnap = new ClockSnap();
					if(parent.board.goClockPane.clock != null)
					{
						parent.board.goClockPane.click();
						clockSnap = parent.board.goClockPane.clock.getClockSnap();
					}
					if((parent != null) && (parent.mGoNetCommand != null))
					{
						// The move is recorded and its check armed before it is sent: the service
						// takes the sent move back as soon as it is written, and matches it against
						// the last record to stop that check.
						if((parent != null)&&(parent.mGoRoomPanel != null))
						{
							try
							{
								parent.mGoRoomPanel.setPlayRollBackCheck(parent.goRoom.hallNumber, parent.goRoom.roomNumber);
							}
							catch (RemoteException e)
							{
								e.printStackTrace();
							}
						}
						try
						{
							//从棋盘中取出当前序号
							qiZi.setNumber(parent.board.mainQiPan.getSize());
							//将已发送的子保存起来
							parent.RecordMemAdd(qiZi,clockSnap);
							//发送
							parent.mGoNetCommand.sendQiZi(qiZi, clockSnap, parent.goRoom.hallNumber, parent.goRoom.roomNumber);
						}
						catch (RemoteException e1)
						{
							e1.printStackTrace();
						}
					}
					else
					{
						// Without a network command object the stone stays on the board, but the
						// turn is handed back to this player.
						setListenMouseInput(true);
					}
				}
			}
		}
		public void setBoard(CvsQiPanC board)
		{
			this.board = board;
		}
	}
	/**
	 * Handles taps while the result is counted: each tap sends a type 43 selection record, waits
	 * two seconds, then marks the selection on the local board. Taps are ignored in test mode or
	 * when the board has no selected point.
	 */
	private class ComputeGameResultMouseAdapter extends MouseGoListener
	{
		QiPanPosition qiPanPosition;
		private CvsQiPanC board;
		@Override
		public void onChanged()
		{
			
		}
		@Override
		public void MouseGoClick(int xGo, int yGo)
		{
			qiPanPosition = parent.board.getPosition(0, 0);
			// Copied into a final local so that the worker thread keeps this tap's position even
			// if a later tap overwrites the field.
			final QiPanPosition selectPosition = qiPanPosition;
			if(qiPanPosition != null)
			{
				if (parent.board.isTestMode())
					return;
				Thread thread = new Thread()
				{
					public void run() 
					{
						if((parent != null) && (parent.mGoNetCommand != null))
						{
							//发送
							GoRecordQiZi goRecordQiZi = new GoRecordQiZi();  
							goRecordQiZi.type = 43;
							goRecordQiZi.selectPosition = selectPosition;
							try
							{
								parent.mGoNetCommand.sendGoRecordQiZi(goRecordQiZi, parent.goRoom.hallNumber, parent.goRoom.roomNumber);
							}
							catch (RemoteException e1)
							{
								e1.printStackTrace();
							}
							// The two-second pause runs on the worker thread, so the board stays
							// responsive while it waits.
							ZXB.sleepSec(2);
							
							parent.board.setComputeSelect(selectPosition);
						}
					}
				};
				thread.start();
			}
		}
		public void setBoard(CvsQiPanC board)
		{
			this.board = board;
		}
	}
}
