/*
 * Binder object that keeps two parallel caches, one for the QiPu side and one for the GoQuestion
 * side. Each side holds a topic tree, the index array of the current topic, the loaded GoQiPu, its
 * position in that index and a selected tree path. Tree and index data arrive through
 * getQiPuTreeReturn, setQiPuIndex and their question twins, which store the value and then
 * broadcast it to the tree listeners. Loaded records arrive through setGoQiPu and setGoQuestion,
 * which broadcast to the play listeners. Navigation and fetch methods use the stored index and
 * position to send requests through parent.getNetResponse(), and main hall listeners hear when a
 * view opens or closes.
 */
package com.jalderia.appqq.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.jalderia.appqq.service.aidl.IQiPuQuestion;

import ralmelor.games.base.BbsTopics;
import ralmelor.games.base.GoQiPu;
import ralmelor.games.base.GoQiPuInfo;
import ralmelor.games.gui.goe.hallmain.IMainHallListener;
import ralmelor.games.gui.goe.qipu.IGoQuestionPlayListener;
import ralmelor.games.gui.goe.qipu.IGoQuestionTreeListener;
import ralmelor.games.gui.goe.qipu.IQiPuPlayListener;
import ralmelor.games.gui.goe.qipu.IQiPuTreeListener;

/**
 * 棋谱缓存
 */
public class QiPuQuestion extends IQiPuQuestion.Stub {

	private static final String TAG = "QiPuTreeAndPlayCache";
	
	/**
	 * Owning connection; every server request goes through its getNetResponse(), so it must be set
	 * before any fetch or navigation call.
	 */
	public ConnectionAdapter parent;

	/**
	 * 棋谱和树
	 */
	private GoQiPuInfo[] goQiPuInfoList;
	private String topic;
	public RemoteCallbackList<IQiPuTreeListener> mQiPuTreeListener = null;
	public RemoteCallbackList<IQiPuPlayListener> mQiPuPlayListener;
	private BbsTopics topicsQiPu;
	/**
	 * Index into goQiPuInfoList of the shown record, or -1 when none is loaded or its number is
	 * not in the current index; navigation clamps it before use.
	 */
	private int curQiPuPosition = -1;
	private GoQiPu goQiPu;
	private int goQiPuNumber;
	private String goQiPuTopicName;
	private String[] selectedTreePathKeys;
	
	/**
	 * 答疑谱和树(此处的 答疑就是指围棋学园/答疑)
	 */
	private GoQiPuInfo[] goQiPuInfoListQuestion;
	private String topicGoQuestion;
	public RemoteCallbackList<IGoQuestionTreeListener> mGoQuestionTreeListener = null;
	public RemoteCallbackList<IGoQuestionPlayListener> mGoQuestionPlayListener;
	private BbsTopics topicsGoQuestion;
	/**
	 * Same role as curQiPuPosition, but indexing goQiPuInfoListQuestion.
	 */
	private int curGoPositionQuestion = -1;
	private GoQiPu goQuestion;
	private int goQuestionNumber;
	private String goQuestionTopicName;
	private String[] selectedTreePathKeysQuestion;
	

	/**
	 * 记忆学园、谜题
	 */
	private boolean isGoQiPuOpen = false;
	private boolean isGoQuestionOpen = false;
	public RemoteCallbackList<IMainHallListener> mMainHallListener;
	
	public QiPuQuestion(ConnectionAdapter parent) {
		this.parent = parent;

	}

	/**
	 * Each non-null listener replaces the whole list with a fresh one holding only that listener,
	 * so at most one question play listener is registered at a time; null leaves the list as it
	 * was.
	 */
	public void addGoQuestionPlayListener(IGoQuestionPlayListener mGoQuestionPlayListener2) {
		if (mGoQuestionPlayListener2 != null) {
			mGoQuestionPlayListener = new RemoteCallbackList<IGoQuestionPlayListener>();
			mGoQuestionPlayListener.register(mGoQuestionPlayListener2);
		}
		
	}

	/**
	 * Unlike the play listeners, tree listeners accumulate: the list is created once and each call
	 * adds to it.
	 */
	public void addGoQuestionTreeListener(IGoQuestionTreeListener mGoQuestionTreeListener2) {
		if (mGoQuestionTreeListener == null) {
			mGoQuestionTreeListener = new RemoteCallbackList<IGoQuestionTreeListener>();
		}
		mGoQuestionTreeListener.register(mGoQuestionTreeListener2);
		
	}

	public void addQiPuPlayListener(IQiPuPlayListener mQiPuPlayListener2) throws RemoteException {
		if (mQiPuPlayListener2 != null) {
			mQiPuPlayListener = new RemoteCallbackList<IQiPuPlayListener>();
			mQiPuPlayListener.register(mQiPuPlayListener2);
		}
	}

	public void addQiPuTreeListener(IQiPuTreeListener mQiPuTreeListener2) {
		if (mQiPuTreeListener == null) {
			mQiPuTreeListener = new RemoteCallbackList<IQiPuTreeListener>();
		}
		mQiPuTreeListener.register(mQiPuTreeListener2);
	}

	/**
	 * Requests the record after the current one. The position is clamped to 0..length-1 first:
	 * with 5 entries and position -1 it becomes 0 and entry 1 is requested; at position 4 nothing
	 * is sent. An empty index gives min(-1, -1) = -1, clamped to 0, and 0 < -1 fails, so no
	 * request goes out.
	 */
	public void downTitle() throws RemoteException {
		if (goQiPuInfoList != null) {
			curQiPuPosition = Math.max(0, Math.min(curQiPuPosition,
					goQiPuInfoList.length - 1));
			if (curQiPuPosition < goQiPuInfoList.length - 1) {
				parent.getNetResponse().bbsGetGoQiPuReadNoPay(
						getKey(), goQiPuInfoList[curQiPuPosition + 1].number);
			}
		}
	}

	public void downTitleQuestion() throws RemoteException {
		if (goQiPuInfoListQuestion != null) {
			curGoPositionQuestion = Math.max(0, Math.min(curGoPositionQuestion,
					goQiPuInfoListQuestion.length - 1));
			if (curGoPositionQuestion < goQiPuInfoListQuestion.length - 1) {
				parent.getNetResponse().bbsGetGoQiPuReadNoPayQuestion(
						getKeyGoQuestion(),
						goQiPuInfoListQuestion[curGoPositionQuestion + 1].number);
			}
		}
	}

	public GoQiPu getGoQiPu() {
		return goQiPu;
	}

	public GoQiPu getGoQuestion() {
		return goQuestion;
	}

	/**
	 * Returns the cached tree if there is one; otherwise it sends a request and returns null for
	 * now, because topicsGoQuestion is only filled by getGoQuestionTreeReturn.
	 */
	public BbsTopics getGoQuestionTree() {
		if (topicsGoQuestion == null) {
			try {
				parent.getNetResponse().go.getGoQuestionTree();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return topicsGoQuestion;
	}

	/**
	 * The tree is cached even when no listener list exists, so a later getGoQuestionTree returns
	 * it without another request.
	 */
	public synchronized void getGoQuestionTreeReturn(BbsTopics bbsTopicsQuestion) {
		topicsGoQuestion = bbsTopicsQuestion;
		if (mGoQuestionTreeListener == null)
			return;
			// beginBroadcast must be paired with finishBroadcast; items are read from N-1 down to
			// 0, and a RemoteException from one callback is dropped so the others still get the
			// tree.
			final int N = mGoQuestionTreeListener.beginBroadcast();
			for (int i = N; i > 0; i--) {
				try {
					mGoQuestionTreeListener.getBroadcastItem(i - 1)
							.setGoQuestionTree(bbsTopicsQuestion);
				} catch (RemoteException ex) {
				}
			}
			mGoQuestionTreeListener.finishBroadcast();
	}

	public String getKey() {
		// Topic key sent with read requests: null or the literal 无 maps to "root", and any other
		// value is passed as it is.
		return (topic == null || "无".equals(topic)) ? "root" : topic;
	}

	public String getKeyGoQuestion() {
		return (topicGoQuestion == null || "无".equals(topicGoQuestion)) ? "root"
				: topicGoQuestion;
	}

	public BbsTopics getQiPuTree() {
		if (topicsQiPu == null) {
			try {
				parent.getNetResponse().go.getQiPuTree();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return topicsQiPu;
	}

	public synchronized void getQiPuTreeReturn(BbsTopics bbsTopics) {
		topicsQiPu = bbsTopics;
		if (mQiPuTreeListener == null)
			return;
			final int N = mQiPuTreeListener.beginBroadcast();
			for (int i = N; i > 0; i--) {
				try {
					mQiPuTreeListener.getBroadcastItem(i - 1).setQiPuTree(
							bbsTopics);
				} catch (RemoteException ex) {
				}
			}
			mQiPuTreeListener.finishBroadcast();
	}

	/**
	 * Unregisters the listener, then drops the list; since the add side keeps only one listener,
	 * no other listener is lost.
	 */
	public void removeGoQuestionPlayListener(IGoQuestionPlayListener mGoQuestionPlayListener2) {
		if (mGoQuestionPlayListener2 != null && mGoQuestionPlayListener != null) {
			mGoQuestionPlayListener.unregister(mGoQuestionPlayListener2);
			mGoQuestionPlayListener = null;
		}
	}

	public void removeGoQuestionTreeListener(
			IGoQuestionTreeListener mGoQuestionTreeListener2) {
		// The list must already exist, or this throws NullPointerException. Only the listener
		// passed in is removed; the list is kept for the other tree listeners.
		mGoQuestionTreeListener.unregister(mGoQuestionTreeListener2);
	}

	public void removeQiPuPlayListener(IQiPuPlayListener mQiPuPlayListener2) throws RemoteException {
		if (mQiPuPlayListener2 != null && mQiPuPlayListener != null) {
			mQiPuPlayListener.unregister(mQiPuPlayListener2);
			mQiPuPlayListener = null;
		}
		
	}

	/**
	 * Like removeGoQuestionTreeListener, this needs the list to exist, so addQiPuTreeListener must
	 * have run first.
	 */
	public void removeQiPuTreeListener(IQiPuTreeListener mQiPuTreeListener2) {
		mQiPuTreeListener.unregister(mQiPuTreeListener2);
	}

	
	/**
	 * The record is stored before the broadcast, so getGoQiPu, getGoQiPuNumber and
	 * getGoQiPuTopicName already return it while listeners run. The position is found by page
	 * number in the current index, so setQiPuIndex should have stored that index first, or the
	 * position becomes -1.
	 */
	public synchronized void setGoQiPu(String topicName, GoQiPu qiPu,
			int pageNumber, boolean fromNet) {
		this.goQiPu = qiPu;
		goQiPuNumber = pageNumber;
		goQiPuTopicName = topicName;
		curQiPuPosition = getPosition(goQiPuInfoList, pageNumber);
			if (mQiPuPlayListener == null)
				return;
				final int N = mQiPuPlayListener.beginBroadcast();
				for (int i = N; i > 0; i--) {
					try {
						mQiPuPlayListener.getBroadcastItem(i - 1).setGoQiPu(topicName, qiPu,
								pageNumber, fromNet);
					} catch (RemoteException ex) {
						// A failing play listener is logged and skipped, and the broadcast still
						// finishes.
						Log.w(TAG, ex);
					}
				}
				mQiPuPlayListener.finishBroadcast();
	}

	public synchronized void setGoQuestion(String topicName, GoQiPu qiPu,
			int pageNumber, boolean fromNet) {
		this.goQuestion = qiPu;
		goQuestionNumber = pageNumber;
		goQuestionTopicName = topicName;
		curGoPositionQuestion = getPosition(goQiPuInfoListQuestion, pageNumber);
		if (mGoQuestionPlayListener == null)
			return;
			final int N = mGoQuestionPlayListener.beginBroadcast();
			for (int i = N; i > 0; i--) {
				try {
					mGoQuestionPlayListener.getBroadcastItem(i - 1)
							.setGoQuestionQiPu(topicName, qiPu, pageNumber, fromNet);
				} catch (RemoteException ex) {
					Log.w(TAG, ex);
				}
			}
			mGoQuestionPlayListener.finishBroadcast();
	}
	
	/**
	 * Linear search for the first entry whose number equals number; a null, empty or non-matching
	 * array gives -1. Example: numbers {10, 12, 15} and 12 give 1.
	 */
	private int getPosition(GoQiPuInfo[] infos, int number) {
		if (infos == null || infos.length == 0) {
			return -1;
		}
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].number == number)
				return i;
		}
		return -1;
	}

	public synchronized void setGoQuestionIndex(String key, int number, GoQiPuInfo[] indexs) {
		// Here the index and key are replaced before listeners are told. Like setQiPuIndex, this
		// method is synchronized.
		goQiPuInfoListQuestion = indexs;
		topicGoQuestion = key;
		if (mGoQuestionTreeListener == null)
			return;
			final int N = mGoQuestionTreeListener.beginBroadcast();
			for (int i = N; i > 0; i--) {
				try {
					mGoQuestionTreeListener.getBroadcastItem(i - 1)
							.setGoQuestionIndex(key, number, indexs);
				} catch (RemoteException ex) {
				}
			}
			mGoQuestionTreeListener.finishBroadcast();
	}

	/**
	 * The position is not reset when the index changes; the next upTitle or downTitle clamps it
	 * into the new array's range.
	 */
	public synchronized void setQiPuIndex(String key, int number,
			GoQiPuInfo[] indexs) {
		goQiPuInfoList = indexs;
		topic = key;
		if (mQiPuTreeListener == null)
			return;
			final int N = mQiPuTreeListener.beginBroadcast();
			for (int i = N; i > 0; i--) {
				try {
					mQiPuTreeListener.getBroadcastItem(i - 1).setQiPuIndex(key,
							number, indexs);
				} catch (RemoteException ex) {
				}
			}
			mQiPuTreeListener.finishBroadcast();
	}

	/**
	 * Mirror of downTitle: after clamping, position 3 requests entry 2, while position 0 sends
	 * nothing.
	 */
	public void upTitle() throws RemoteException {
		if (goQiPuInfoList != null) {
			curQiPuPosition = Math.max(0, Math.min(curQiPuPosition,
					goQiPuInfoList.length - 1));
			if (curQiPuPosition > 0) {
				parent.getNetResponse().bbsGetGoQiPuReadNoPay(getKey(),
						goQiPuInfoList[curQiPuPosition - 1].number);
			}
		}
	}

	public void upTitleQuestion() throws RemoteException {
		if (goQiPuInfoListQuestion != null) {
			curGoPositionQuestion = Math.max(0, Math.min(
					curGoPositionQuestion, goQiPuInfoListQuestion.length - 1));
			if (curGoPositionQuestion > 0) {
				parent.getNetResponse().bbsGetGoQiPuReadNoPayQuestion(
						getKeyGoQuestion(),
						goQiPuInfoListQuestion[curGoPositionQuestion - 1].number);
			}
		}
	}

	

	/**
	 * pageIndex is an index into goQiPuInfoList, not a record number, and must lie within its
	 * bounds or the array access throws. goQiPu is cleared before the request, so getGoQiPu
	 * returns null until setGoQiPu runs again.
	 */
	public void getGoQiPuFromServer(int pageIndex) throws RemoteException {
		// 从服务器得到棋谱
		if (parent.getNetResponse() != null && goQiPuInfoList != null) {
			GoQiPuInfo data = goQiPuInfoList[pageIndex];
			if (data != null) {
				curQiPuPosition = pageIndex;
				goQiPu = null;
				parent.getNetResponse()
						.bbsGetGoQiPuReadAndPay(getKey(), data.number);
			}
		}
	}

	/**
	 * Same steps as getGoQiPuFromServer for the question side; pageNumber is used as an array
	 * index into goQiPuInfoListQuestion.
	 */
	public void getGoQuestionFromServer(int pageNumber) throws RemoteException {
		// 从服务器得到棋谱
		if (parent.getNetResponse() != null && goQiPuInfoListQuestion != null) {
			GoQiPuInfo data = goQiPuInfoListQuestion[pageNumber];
			if (data != null) {
				curGoPositionQuestion = pageNumber;
				goQuestion = null;
				parent.getNetResponse().bbsGetGoQiPuReadAndPayQuestion(getKeyGoQuestion(),
						data.number);
			}
		}
	}

	
	
	public String[] getSelectedTreePath() throws RemoteException {
		return selectedTreePathKeys;
	}

	public String[] getSelectedTreePathQuestion() throws RemoteException {
		return selectedTreePathKeysQuestion;
	}

	/**
	 * Stores the array reference itself, so getSelectedTreePath hands back the same array.
	 */
	public void setTreePath(String[] pTreePathKeys) throws RemoteException {
		selectedTreePathKeys = pTreePathKeys;
	}

	public void setTreePathQuestion(String[] pTreePathKeys) throws RemoteException {
		selectedTreePathKeysQuestion = pTreePathKeys;
	}


	
	public String getGoQuestionTopicName() throws RemoteException {
		return goQuestionTopicName;
	}
	
	public String getGoQiPuTopicName() throws RemoteException {
		return goQiPuTopicName;
	}
	
	public int getGoQuestionNumber() throws RemoteException {
		return goQuestionNumber;
	}
	
	public int getGoQiPuNumber() throws RemoteException {
		return goQiPuNumber;
	}
	
	/**
	 * A positive isQiPu clears the QiPu open flag, while zero or a negative value clears the
	 * question flag. mMainHallListener is used here without a null check, so addMainHallListener
	 * must have registered a listener before this runs.
	 */
	public void closeGoQiPuCallFromClient(byte isQiPu) throws RemoteException {
		if(isQiPu>0){
			isGoQiPuOpen = false;
		}else{
			isGoQuestionOpen = false;
		}
		final int N = mMainHallListener.beginBroadcast();
		for (int i = N; i > 0; i--) {
			try {
				mMainHallListener.getBroadcastItem(i - 1).closeGoQiPuCallFromServer(isQiPu);
			} catch (RemoteException ex) {
			}
		}
		mMainHallListener.finishBroadcast();
	}
	
	/**
	 * Each non-null listener replaces the list, so only the latest main hall listener hears about
	 * views opening and closing.
	 */
	public void addMainHallListener(IMainHallListener mMainHallListener2) throws RemoteException {
		if (mMainHallListener2 != null) {
			mMainHallListener = new RemoteCallbackList<IMainHallListener>();
			mMainHallListener.register(mMainHallListener2);
		}
	}

	public void removeMainHallListener(IMainHallListener mMainHallListener2) throws RemoteException {
		if (mMainHallListener2 != null) {
			mMainHallListener.unregister(mMainHallListener2);
			mMainHallListener = null;
		}
	}
	
	/**
	 * Reports the flag as 1 or 0 for the remote interface.
	 */
	public byte getIsGoQiPuOpen() throws RemoteException {
		
		return isGoQiPuOpen?(byte)1:(byte)0;
	}

	public byte getIsGoQuestionOpen() throws RemoteException {
		
		return isGoQuestionOpen?(byte)1:(byte)0;
	}
	
	/**
	 * Sets the open flag by the same sign rule as closeGoQiPuCallFromClient; the flag changes even
	 * when no main hall listener exists.
	 */
	public void greatQiPuView(int isQiPu) throws RemoteException {
		if(isQiPu>0){
			isGoQiPuOpen = true;
		}else{
			isGoQuestionOpen = true;
		}
		if (mMainHallListener == null)
			return;
		final int N = mMainHallListener.beginBroadcast();
		for (int i = N; i > 0; i--) {
			try {
				mMainHallListener.getBroadcastItem(i - 1).greatQiPuView(isQiPu);
			} catch (RemoteException ex) {
			}
		}
		mMainHallListener.finishBroadcast();
	}

}
