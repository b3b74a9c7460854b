/*
 * A binder interface with a single call, sendClientRequest, that carries a Parcelable
 * ClientRequest between processes. Stub is the receiving side: its onTransact checks the interface
 * token, rebuilds the request from the parcel and calls the subclass's sendClientRequest. Proxy is
 * the sending side: it writes the token, a presence flag and the request, makes the transaction
 * and rethrows any exception the receiver reported. asInterface picks between the two, returning
 * the local object directly when it is in the same process.
 */
package ralmelor.games.net.client;

import android.os.IBinder;

import ralmelor.games.net.ClientRequest;

/**
 * 客户端将请求信息传递至服务器端。
 * @see ClientRequest
 *
 */
public interface IClientRequestSend extends android.os.IInterface {
    /** 发送客户端请求。
     * @param clientRequest 客户端请求。
     */
    public void sendClientRequest(ClientRequest clientRequest) throws android.os.RemoteException;

    /** 本地接口实现者
	 * @see IClientRequestSend.Stub.Proxy
	 * @see ClientRequest
	 * @see IClientRequestSend
     */
    public static abstract class Stub extends android.os.Binder implements IClientRequestSend
    {
        /**
         * Both sides must agree on this string: it registers the local interface, Proxy writes it
         * as the token and onTransact checks it with enforceInterface.
         */
        private static final java.lang.String DESCRIPTOR = "ralmelor.games.net.client.IClientRequestSend";

        public Stub()
        {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it and
            // same-process callers skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

		/** 根据 binder返回IClientRequestSend。先查询本地接口，查询不到就新建一个远程代理。
		 * @see IClientRequestSend.Stub.Proxy
		 * @see IClientRequestSend
         */
        public static IClientRequestSend asInterface(android.os.IBinder obj)
        {
            // A null binder gives a null interface rather than a Proxy.
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IClientRequestSend))) {
                return ((IClientRequestSend)iin);
            }
            // No matching local object means the binder belongs to another process, so calls are
            // wrapped in a Proxy.
            return new IClientRequestSend.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
	            case INTERFACE_TRANSACTION:
		        {
		            reply.writeString(DESCRIPTOR);
		            return true;
		        }
			    case TRANSACTION_sendClientRequest:
			        {
			            data.enforceInterface(DESCRIPTOR);
			            ralmelor.games.net.ClientRequest _arg0;
			            // Reads the fields in the same order Proxy wrote them: token, then the
			            // flag (1 means a request follows, 0 means null), then the request.
			            if ((0!=data.readInt())) {
			                _arg0 = ralmelor.games.net.ClientRequest.CREATOR.createFromParcel(data);
			            } else {
			                _arg0 = null;
			            }
			            this.sendClientRequest(_arg0);
			            // Tells the caller the call finished without an exception, which is what
			            // the caller's readException expects after a normal return.
			            reply.writeNoException();
			            return true;
			        }
	            default: return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The first user transaction code. Both sides must use the same value for this call.
         */
        static final int TRANSACTION_sendClientRequest = (IBinder.FIRST_CALL_TRANSACTION + 0);

		/** 通过 binder 转发调用的远程代理类，实现 IClientRequestSend接口定义的方法。
		 * @see IClientRequestSend.Stub.Proxy
		 * @see IClientRequestSend
         */
        private static class Proxy implements IClientRequestSend
        {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void sendClientRequest(ralmelor.games.net.ClientRequest clientRequest) throws android.os.RemoteException
            {
                // Parcels come from a shared pool and go back in the finally block, even if
                // transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((clientRequest!=null)) {
                        _data.writeInt(1);
                        clientRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that waits until the receiving side's
                    // onTransact has returned.
                    mRemote.transact(Stub.TRANSACTION_sendClientRequest, _data, _reply, 0);
                    // Rethrows any exception the receiver wrote into the reply. After
                    // writeNoException it returns normally.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
