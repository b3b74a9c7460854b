/*
 * Declares the binder contract for the record and problem library, with the two sides mirrored.
 * Records and problems each get a pair of listener add and remove calls, a tree getter returning
 * BbsTopics, a getter for the current GoQiPu, a paging request, title stepping up and down, and a
 * get and set pair for the tree path. The nested Stub registers itself under its descriptor, so
 * asInterface returns the same object within this process.
 */
package com.jalderia.appqq.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import ralmelor.games.base.BbsTopics;
import ralmelor.games.base.GoQiPu;
import ralmelor.games.gui.goe.hallmain.IMainHallListener;
import ralmelor.games.gui.goe.qipu.IGoQuestionPlayListener;
import ralmelor.games.gui.goe.qipu.IGoQuestionTreeListener;
import ralmelor.games.gui.goe.qipu.IQiPuPlayListener;
import ralmelor.games.gui.goe.qipu.IQiPuTreeListener;

/**
 * Binder side of the record and problem library: topic trees, titles and the open record or problem.
 */
public interface IQiPuQuestion extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IQiPuQuestion {
		/**
		 * Must match the string that asInterface looks up, or the lookup finds no local object.
		 */
		private static final String DESCRIPTOR = "com.jalderia.appqq.service.aidl.IQiPuQuestion";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IQiPuQuestion interface. Every caller lives in this
		 * process, so the local object is returned as is.
		 */
		public static IQiPuQuestion asInterface(IBinder obj) {
			// Null in gives null out; a binder that is not this process's stub under DESCRIPTOR
			// also yields null.
			return obj == null ? null : (IQiPuQuestion) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	public void addGoQuestionPlayListener(IGoQuestionPlayListener listener) throws RemoteException;

	public void addGoQuestionTreeListener(IGoQuestionTreeListener listener) throws RemoteException;

	/**
	 * Takes the same IMainHallListener type that IGoRoomPanel accepts, but registers it on this
	 * interface separately.
	 */
	public void addMainHallListener(IMainHallListener listener) throws RemoteException;

	public void addQiPuPlayListener(IQiPuPlayListener listener) throws RemoteException;

	public void addQiPuTreeListener(IQiPuTreeListener listener) throws RemoteException;

	/**
	 * Takes a byte flag, while greatQiPuView takes an int under the same name; getIsGoQiPuOpen and
	 * getIsGoQuestionOpen also report bytes.
	 */
	public void closeGoQiPuCallFromClient(byte isQiPu) throws RemoteException;

	public void downTitle() throws RemoteException;

	public void downTitleQuestion() throws RemoteException;

	public GoQiPu getGoQiPu() throws RemoteException;

	/**
	 * Both paging requests return void and take one int page argument, named pageIndex here and
	 * pageNumber for problems.
	 */
	public void getGoQiPuFromServer(int pageIndex) throws RemoteException;

	public int getGoQiPuNumber() throws RemoteException;

	public String getGoQiPuTopicName() throws RemoteException;

	public GoQiPu getGoQuestion() throws RemoteException;

	public void getGoQuestionFromServer(int pageNumber) throws RemoteException;

	public int getGoQuestionNumber() throws RemoteException;

	public String getGoQuestionTopicName() throws RemoteException;

	public BbsTopics getGoQuestionTree() throws RemoteException;

	public byte getIsGoQiPuOpen() throws RemoteException;

	public byte getIsGoQuestionOpen() throws RemoteException;

	public BbsTopics getQiPuTree() throws RemoteException;

	/**
	 * Returns the selected path as an array of keys; setTreePath takes the same String[] form.
	 */
	public String[] getSelectedTreePath() throws RemoteException;

	public String[] getSelectedTreePathQuestion() throws RemoteException;

	public void greatQiPuView(int isQiPu) throws RemoteException;

	public void removeGoQuestionPlayListener(IGoQuestionPlayListener listener) throws RemoteException;

	public void removeGoQuestionTreeListener(IGoQuestionTreeListener listener) throws RemoteException;

	public void removeMainHallListener(IMainHallListener listener) throws RemoteException;

	public void removeQiPuPlayListener(IQiPuPlayListener listener) throws RemoteException;

	public void removeQiPuTreeListener(IQiPuTreeListener listener) throws RemoteException;

	public void setTreePath(String[] pTreePathKeys) throws RemoteException;

	public void setTreePathQuestion(String[] pTreePathKeys) throws RemoteException;

	public void upTitle() throws RemoteException;

	public void upTitleQuestion() throws RemoteException;
}
