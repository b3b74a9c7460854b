/*
 * Defines a Binder callback contract with two calls, one delivering a whole topic tree and one
 * delivering a page of game-record entries for a topic, plus the code that carries those calls
 * between processes. A caller holds a Proxy, which writes the interface token and the arguments
 * into a Parcel and sends them under a transaction code. In the receiving process, the Stub's
 * onTransact reads them back in the same order and invokes the concrete implementation.
 * asInterface chooses between the local object and a Proxy, so callers in the same process skip
 * parceling.
 */
package ralmelor.games.gui.goe.qipu;

import ralmelor.games.base.BbsTopics;
import ralmelor.games.base.GoQiPuInfo;

/**
 * 棋谱树监听接口
 */
public interface IQiPuTreeListener extends android.os.IInterface
{
    public void setQiPuTree(BbsTopics sTopics) throws android.os.RemoteException;


    public void setQiPuIndex(String topicid, int page, GoQiPuInfo[] newinfos) throws android.os.RemoteException;


    public static abstract class Stub extends android.os.Binder implements IQiPuTreeListener
    {

        public Stub()
        {
            this.attachInterface(this, "ralmelor.games.gui.goe.qipu.IQiPuTreeListener");
        }


        /**
         * Returns null for a null binder. If the binder belongs to a Stub in this process,
         * queryLocalInterface yields that object and it is returned directly; otherwise the remote
         * binder is wrapped in a new Proxy.
         */
        public static IQiPuTreeListener asInterface(android.os.IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("ralmelor.games.gui.goe.qipu.IQiPuTreeListener");
            if (((iin != null) && (iin instanceof IQiPuTreeListener)))
            {
                return ((IQiPuTreeListener) iin);
            }
            return new Proxy(obj);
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
                // Answers the framework's descriptor query so the other side can check which
                // interface this binder implements.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString("ralmelor.games.gui.goe.qipu.IQiPuTreeListener");
                    return true;
                }
                case TRANSACTION_setQiPuTree:
                {
                    // Rejects the call unless the Parcel starts with the same token the Proxy
                    // wrote with writeInterfaceToken.
                    data.enforceInterface("ralmelor.games.gui.goe.qipu.IQiPuTreeListener");
                    BbsTopics _arg0;
                    // A leading int marks presence: 0 means the sender passed null, and anything
                    // else means a BbsTopics follows in the Parcel.
                    if ((0 != data.readInt()))
                    {
                        _arg0 = BbsTopics.CREATOR.createFromParcel(data);
                    } else
                    {
                        _arg0 = null;
                    }
                    this.setQiPuTree(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setQiPuIndex:
                {
                    data.enforceInterface("ralmelor.games.gui.goe.qipu.IQiPuTreeListener");
                    // Arguments are read in exactly the order Proxy.setQiPuIndex writes them
                    // (string, int, typed array); changing one side without the other misaligns
                    // the Parcel.
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    GoQiPuInfo[] _arg2 = data.createTypedArray(GoQiPuInfo.CREATOR);
                    this.setQiPuIndex(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, and Stub and Proxy share these constants,
         * so both sides agree on which method a code means.
         */
        static final int TRANSACTION_setQiPuTree = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setQiPuIndex = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);


        private static class Proxy implements IQiPuTreeListener
        {
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            /**
             * Remote binder that every call is sent through; asBinder also hands it back.
             */
            private android.os.IBinder mRemote;

            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return "ralmelor.games.gui.goe.qipu.IQiPuTreeListener";
            }


            @Override
            public void setQiPuTree(BbsTopics sTopics) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("ralmelor.games.gui.goe.qipu.IQiPuTreeListener");
                    // Writes 1 followed by the topics, or only 0 for null, matching the presence
                    // marker read in onTransact.
                    if (sTopics != null)
                    {
                        _data.writeInt(1);
                        sTopics.writeToParcel(_data, 0);
                    } else
                    {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes this a blocking two-way call; readException then rethrows any
                    // exception the remote side recorded in the reply.
                    mRemote.transact(Stub.TRANSACTION_setQiPuTree, _data, _reply, 0);
                    _reply.readException();
                } finally
                {
                    // Both Parcels come from a pool via obtain and are returned here in finally,
                    // even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setQiPuIndex(String topicid, int page, GoQiPuInfo[] newinfos) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken("ralmelor.games.gui.goe.qipu.IQiPuTreeListener");
                    _data.writeString(topicid);
                    _data.writeInt(page);
                    // writeTypedArray pairs with createTypedArray in onTransact, which rebuilds
                    // the array using GoQiPuInfo.CREATOR.
                    _data.writeTypedArray(newinfos, 0);
                    mRemote.transact(Stub.TRANSACTION_setQiPuIndex, _data, _reply, 0);
                    _reply.readException();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }


        }
    }

}
