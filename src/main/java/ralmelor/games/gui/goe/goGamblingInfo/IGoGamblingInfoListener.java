/*
 * Carries a single callback, add(stake, side), across the Binder. Stub turns incoming transactions
 * into calls on a local implementation, while Proxy marshals calls to a remote one: interface
 * token, a 1/0 presence flag followed by the stake's parcel, then the side as 1 or 0. Proxy.add
 * and the TRANSACTION_add case must write and read these in the same order.
 */
package ralmelor.games.gui.goe.goGamblingInfo;

import android.os.IBinder;

public interface IGoGamblingInfoListener extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements
			ralmelor.games.gui.goe.goGamblingInfo.IGoGamblingInfoListener {
		/**
		 * Used both for the local-interface lookup and for enforceInterface on every incoming add.
		 */
		private static final java.lang.String DESCRIPTOR = "ralmelor.games.gui.goe.goGamblingInfo.IGoGamblingInfoListener";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * ralmelor.games.gui.goe.goGamblingInfo.IGoGamblingInfoListener
		 * interface, generating a proxy if needed.
		 */
		public static ralmelor.games.gui.goe.goGamblingInfo.IGoGamblingInfoListener asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the same process the registered local object is returned directly and calls skip
			// marshalling; otherwise a Proxy wraps the binder.
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ralmelor.games.gui.goe.goGamblingInfo.IGoGamblingInfoListener))) {
				return ((ralmelor.games.gui.goe.goGamblingInfo.IGoGamblingInfoListener) iin);
			}
			return new ralmelor.games.gui.goe.goGamblingInfo.IGoGamblingInfoListener.Stub.Proxy(
					obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_add: {
				data.enforceInterface(DESCRIPTOR);
				ralmelor.games.gui.goe.goGamblingInfo.GoGamblingOneUserInfo _arg0;
				// Presence flag from Proxy.add: 0 means the caller passed null, and no stake
				// parcel follows.
				if ((0 != data.readInt())) {
					_arg0 = ralmelor.games.gui.goe.goGamblingInfo.GoGamblingOneUserInfo.CREATOR
							.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				boolean _arg1;
				// The side was sent as 1 for black and 0 for white.
				_arg1 = (0 != data.readInt());
				this.add(_arg0, _arg1);
				// Lets the caller's readException find no exception and return normally.
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				ralmelor.games.gui.goe.goGamblingInfo.IGoGamblingInfoListener {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void add(
					ralmelor.games.gui.goe.goGamblingInfo.GoGamblingOneUserInfo one,
					boolean black) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The flag lets a null stake cross the Binder and arrive as null.
					if ((one != null)) {
						_data.writeInt(1);
						one.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(((black) ? (1) : (0)));
					// Flags 0 make the call wait for the reply, so readException can rethrow a
					// remote failure.
					mRemote.transact(Stub.TRANSACTION_add, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Both parcels came from obtain and go back in finally, even when the call
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * The only call this interface defines, numbered from the first user transaction code.
		 */
		static final int TRANSACTION_add = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public void add(GoGamblingOneUserInfo one, boolean black)
			throws android.os.RemoteException;
}
