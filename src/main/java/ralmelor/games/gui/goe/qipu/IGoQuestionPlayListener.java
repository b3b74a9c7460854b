/*
 * Binder interface for handing a problem's game record, with its topic id, sub-question number and
 * returnable flag, to a listener that may be in another process. Stub is the receiving side:
 * onTransact unpacks the arguments and calls setGoQuestionQiPu. Proxy is the sending side: it
 * writes the same arguments in the same order and calls transact. That field order is the wire
 * format, so both sides must change together.
 */
package ralmelor.games.gui.goe.qipu;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ralmelor.games.base.GoQiPu;

public interface IGoQuestionPlayListener extends IInterface {
	public static abstract class Stub extends Binder implements
			IGoQuestionPlayListener {
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.qipu.IGoQuestionPlayListener";
		static final int TRANSACTION_setGoQuestionQiPu = 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * In the same process this returns the local Stub itself; otherwise it wraps the binder in
		 * a Proxy, so callers use one type either way.
		 */
		public static IGoQuestionPlayListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IGoQuestionPlayListener) {
				return (IGoQuestionPlayListener) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Codes that are not handled here go to Binder.onTransact.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;

			case TRANSACTION_setGoQuestionQiPu:
				// enforceInterface checks the token the Proxy wrote first and throws if the
				// descriptor does not match.
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				GoQiPu _arg1;
				// A leading int of 1 means a GoQiPu follows and 0 means null, matching what the
				// Proxy writes.
				if ((0 != data.readInt())) {
					_arg1 = (GoQiPu) GoQiPu.CREATOR.createFromParcel(data);
				} else {
					_arg1 = null;
				}
				int _arg2 = data.readInt();
				// The boolean is sent as an int; any non-zero value reads as true.
				boolean _arg3 = (0 != data.readInt());
				setGoQuestionQiPu(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IGoQuestionPlayListener {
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

			public void setGoQuestionQiPu(String topicId, GoQiPu qipu,
					int subQuestionNumber, boolean returnable) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// Order written: token, topicId, presence flag and qipu, subQuestionNumber,
					// returnable as 1 or 0.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(topicId);
					if (qipu != null) {
						_data.writeInt(1);
						qipu.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(subQuestionNumber);
					_data.writeInt((returnable ? 1 : 0));
					// Flag 0 makes this a blocking call that waits for the reply, and
					// readException rethrows any exception the remote side reported.
					mRemote.transact(TRANSACTION_setGoQuestionQiPu, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public void setGoQuestionQiPu(String topicId, GoQiPu qipu,
			int subQuestionNumber, boolean returnable) throws RemoteException;

}
