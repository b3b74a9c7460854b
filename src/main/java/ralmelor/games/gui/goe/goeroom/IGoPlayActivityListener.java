/*
 * Defines a Binder interface through which a game screen receives events: game start, each new
 * move, a member leaving, a user joining, chat messages and a rollback notice. Stub runs on the
 * receiving side and unpacks each transaction in onTransact before calling the matching abstract
 * method. Proxy packs the same arguments into a Parcel for mRemote.transact. asInterface chooses
 * between them, and both sides must agree on the codes and the argument order.
 */
package ralmelor.games.gui.goe.goeroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ralmelor.games.base.GoGameRecord;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.gui.goe.hall.ChatListItem;

public interface IGoPlayActivityListener extends IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements
			IGoPlayActivityListener
	{
		/**
		 * Every proxy call writes this as its interface token, and enforceInterface checks it, so
		 * both ends must use the same string.
		 */
		private static final String DESCRIPTOR = "ralmelor.games.gui.goe.goeroom.IGoPlayActivityListener";

		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an ralmelor.games.gui.goe.goeroom.IGoPlayActivityListener interface, generating a
		 * proxy if needed.
		 */
		public static IGoPlayActivityListener asInterface(IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			// A non-null local interface means the binder lives in this process, so calls go
			// straight to the object; otherwise a Proxy marshals every call.
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IGoPlayActivityListener)))
			{
				return ((IGoPlayActivityListener) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_beginGame:
				{
					data.enforceInterface(DESCRIPTOR);
					GoGameRecord _arg0;
					// A nullable parcelable is preceded by an int flag: 0 means null, anything
					// else means its fields follow and are read with its CREATOR. The proxy writes
					// 1 or 0 to match.
					if (0 != data.readInt())
					{
						_arg0 = GoGameRecord.CREATOR.createFromParcel(data);
					}
					else
					{
						_arg0 = null;
					}
					int _arg1;
					// Read after the record because the proxy wrote it after; reading out of order
					// would misparse the parcel.
					_arg1 = data.readInt();
					this.beginGame(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_appendRecordQiZi:
				{
					data.enforceInterface(DESCRIPTOR);
					GoRecordQiZi _arg0;
					if (0 != data.readInt())
					{
						_arg0 = GoRecordQiZi.CREATOR.createFromParcel(data);
					}
					else
					{
						_arg0 = null;
					}
					int _arg1;
					_arg1 = data.readInt();
					boolean _arg2;
					// Booleans travel as ints, and any nonzero value reads as true.
					_arg2 = 0 != data.readInt();
					this.appendRecordQiZi(_arg0, _arg1, _arg2);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_memberBreakLine:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					this.memberBreakLine(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_goIn:
				{
					data.enforceInterface(DESCRIPTOR);
					UserAllInfo _arg0;
					if (0 != data.readInt())
					{
						_arg0 = UserAllInfo.CREATOR.createFromParcel(data);
					}
					else
					{
						_arg0 = null;
					}
					this.goIn(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_addMessage:
				{
					data.enforceInterface(DESCRIPTOR);
					ChatListItem _arg0;
					if (0 != data.readInt())
					{
						_arg0 = ChatListItem.CREATOR.createFromParcel(data);
					}
					else
					{
						_arg0 = null;
					}
					this.addMessage(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setPlayRollBacked:
				{
					data.enforceInterface(DESCRIPTOR);
					this.setPlayRollBacked();
					reply.writeNoException();
					return true;
				}
			}
			// Codes not handled above fall back to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IGoPlayActivityListener
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public void beginGame(GoGameRecord record, int index)
					throws RemoteException
			{
				// Both parcels come from the pool and are recycled in finally, even when transact
				// or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((record != null))
					{
						_data.writeInt(1);
						record.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeInt(index);
					// Flags of 0 make this a blocking call that returns only after the receiver's
					// onTransact has written its reply.
					mRemote.transact(Stub.TRANSACTION_beginGame, _data, _reply,
							0);
					// Rethrows here any exception the receiver wrote into the reply; on success it
					// only consumes the writeNoException marker.
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void appendRecordQiZi(GoRecordQiZi qiZi, int displayStep,
					boolean notJumpFlag) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((qiZi != null))
					{
						_data.writeInt(1);
						qiZi.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeInt(displayStep);
					_data.writeInt(((notJumpFlag) ? (1) : (0)));
					mRemote.transact(Stub.TRANSACTION_appendRecordQiZi, _data,
							_reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void memberBreakLine(String userName)
					throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(userName);
					mRemote.transact(Stub.TRANSACTION_memberBreakLine, _data,
							_reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void goIn(UserAllInfo userInfo) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((userInfo != null))
					{
						_data.writeInt(1);
						userInfo.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_goIn, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void addMessage(ChatListItem item) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((item != null))
					{
						_data.writeInt(1);
						item.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_addMessage, _data, _reply,
							0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setPlayRollBacked() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(
							Stub.TRANSACTION_setPlayRollBacked,
							_data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION, e.g. addMessage is +4. Changing one side
		 * alone would route calls to the wrong method.
		 */
		static final int TRANSACTION_beginGame = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_appendRecordQiZi = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_memberBreakLine = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_goIn = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_addMessage = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_setPlayRollBacked = IBinder.FIRST_CALL_TRANSACTION + 5;
	}

	public abstract void beginGame(GoGameRecord record, int displayStep)
			throws RemoteException;

	public abstract void appendRecordQiZi(GoRecordQiZi qiZi, int displayStep,
			boolean notJumpFlag) throws RemoteException;

	public abstract void memberBreakLine(String userName)
			throws RemoteException;

	public abstract void goIn(UserAllInfo userInfo) throws RemoteException;

	public abstract void addMessage(ChatListItem item) throws RemoteException;

	public abstract void setPlayRollBacked() throws RemoteException;

}
