/*
 * Binder interface with two calls to a question-tree listener: setGoQuestionTree passes a whole
 * BbsTopics, and setGoQuestionIndex passes a topic id, a question id and an array of question
 * infos. asInterface returns the local Stub in the same process or a Proxy otherwise. The Proxy
 * writes each call's arguments after the interface token and sends them under that call's
 * transaction code, and Stub.onTransact reads them back in the same order before calling the
 * implementation.
 */
package ralmelor.games.gui.goe.qipu;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ralmelor.games.base.BbsTopics;
import ralmelor.games.base.GoQiPuInfo;

public interface IGoQuestionTreeListener extends IInterface {
	public static abstract class Stub extends Binder implements
			IGoQuestionTreeListener {
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.qipu.IGoQuestionTreeListener";
		static final int TRANSACTION_setGoQuestionTree = 1;
		/**
		 * Transaction codes tell the two calls apart on the wire, so they must stay distinct and
		 * equal on both sides.
		 */
		static final int TRANSACTION_setGoQuestionIndex = 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IGoQuestionTreeListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IGoQuestionTreeListener) {
				return (IGoQuestionTreeListener) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;

			// The BbsTopics is preceded by a presence int: 1 means an object follows and 0 means
			// null.
			case TRANSACTION_setGoQuestionTree: {
				data.enforceInterface(DESCRIPTOR);
				BbsTopics _arg0;
				if ((0 != data.readInt())) {
					_arg0 = BbsTopics.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				setGoQuestionTree(_arg0);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_setGoQuestionIndex: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				// createTypedArray reads back what writeTypedArray wrote, including a null array.
				GoQiPuInfo[] _arg2 = data.createTypedArray(GoQiPuInfo.CREATOR);
				setGoQuestionIndex(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IGoQuestionTreeListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void setGoQuestionTree(BbsTopics bbsTopics)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null bbsTopics is sent as the single int 0, and the receiving side turns
					// that back into null.
					if (bbsTopics != null) {
						_data.writeInt(1);
						bbsTopics.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_setGoQuestionTree, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setGoQuestionIndex(String topicId, int questionId,
					GoQiPuInfo[] questions) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(topicId);
					_data.writeInt(questionId);
					// writeTypedArray writes the length and then each element, so a null array is
					// sent as a marker and arrives as null.
					_data.writeTypedArray(questions, 0);
					mRemote.transact(TRANSACTION_setGoQuestionIndex, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public void setGoQuestionTree(BbsTopics bbsTopics) throws RemoteException;

	public void setGoQuestionIndex(String topicId, int questionId,
			GoQiPuInfo[] questions) throws RemoteException;

}
