/*
 * Binder interface that delivers a game record, with its topic id, sub-question number and mode
 * flag, to a listener in this or another process. Proxy writes the arguments in order under
 * transaction code 1, and Stub.onTransact checks the token, reads them back in the same order and
 * calls setGoQiPu. It has the same layout as IGoQuestionPlayListener, but the descriptor differs,
 * so the two binders are not interchangeable.
 */
package ralmelor.games.gui.goe.qipu;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ralmelor.games.base.GoQiPu;

public interface IQiPuPlayListener extends IInterface {
	public static abstract class Stub extends Binder implements
			IQiPuPlayListener {
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.qipu.IQiPuPlayListener";
		/**
		 * Only code 1 is handled besides INTERFACE_TRANSACTION; any other code goes to
		 * Binder.onTransact.
		 */
		static final int TRANSACTION_setGoQiPu = 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IQiPuPlayListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IQiPuPlayListener) {
				return (IQiPuPlayListener) iin;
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

			case TRANSACTION_setGoQiPu:
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				GoQiPu _arg1;
				// The presence int decides whether a GoQiPu is unparcelled or the argument is
				// null.
				if ((0 != data.readInt())) {
					_arg1 = (GoQiPu) GoQiPu.CREATOR.createFromParcel(data);
				} else {
					_arg1 = null;
				}
				int _arg2 = data.readInt();
				// The mode boolean arrives as an int; 0 is false and anything else is true.
				boolean _arg3 = (0 != data.readInt());
				setGoQiPu(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IQiPuPlayListener {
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

			public void setGoQiPu(String topicId, GoQiPu qipu,
					int subQuestionNumber, boolean mode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(topicId);
					if (qipu != null) {
						_data.writeInt(1);
						qipu.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(subQuestionNumber);
					// The flag is encoded as 1 or 0 to match the non-zero test on the receiving
					// side.
					_data.writeInt((mode ? 1 : 0));
					// Blocks until the reply arrives; readException then rethrows any exception
					// raised in the remote setGoQiPu.
					mRemote.transact(TRANSACTION_setGoQiPu, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public void setGoQiPu(String topicId, GoQiPu qipu, int subQuestionNumber,
			boolean mode) throws RemoteException;

}
