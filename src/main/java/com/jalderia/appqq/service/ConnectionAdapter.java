/*
 * Keeps one server connection for the service: it builds or reuses the TCP channel through
 * NetResponse, logs the user in, and turns the numeric results into error messages, notifications
 * or a shutdown of the service. connect() builds the channel, connectSync() chains connect() and
 * userLogin(), and connectAsync() runs connectSync() on a background thread and acts on the code
 * it returns. GoRoomPanel, NetSink and NetResponse are created in the constructor, torn down and
 * nulled by resetAll(), and rebuilt by setupAgain() when connect() next runs. Connection events
 * from the inner listener are passed on to remote listeners, and autoMatic() runs one background
 * search that invites the other players one at a time.
 */
package com.jalderia.appqq.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.jalderia.appqq.JaldeRiaApplication;
import com.jalderia.appqq.JaldeRiaService;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IBeemConnectionListener;
import com.jalderia.appqq.service.aidl.IQiPuQuestion;
import com.jalderia.appqq.service.aidl.IXmppConnection;
import com.jalderia.qq.SimpleQQUserInfo;
import com.example.utils.ZXB;

import java.util.List;

import org.miterix.util.LogTool;

import ralmelor.games.base.AddressStorage;
import ralmelor.games.base.GoRecordQiZi;
import ralmelor.games.base.Level;
import ralmelor.games.base.PublicSetting;
import ralmelor.games.base.UserAllInfo;
import ralmelor.games.base.UserTmpInfo;
import ralmelor.games.gui.goe.hall.HallSelectListItem;
import ralmelor.games.net.ClientRequest;
import ralmelor.games.net.GoClientRequest;
import ralmelor.games.net.client.IClientRequestSend;
import ralmelor.games.net.client.NetResponse;
import ralmelor.games.net.client.NetResponseSink;

/**
 * Remote connection object; callers must construct it through the service, since the constructor
 * reads preferences and the application context from the passed JaldeRiaService.
 */
public class ConnectionAdapter extends IXmppConnection.Stub {
    private static final boolean _DEBUGE =true;

    private static final String TAG = "ConnectionAdapter";
    // 设置自动找对手时，所有棋手只经过一次的等待时间
    private static final int AUTOMATIC_WAIT_TIME = 6200;

    /**
     * Explicit component intent, used by connectAsync to stop the service when login ends in
     * failure.
     */
    private static final Intent SERVICE_INTENT = new Intent();
    static {
        SERVICE_INTENT.setComponent(new ComponentName(
                "com.jalderia.appqq",
                "com.jalderia.appqq.JaldeRiaService"));
    }

    // 自动找对手：依次向用户列表中的棋手发出对局邀请
    class AutoMaticThread extends Thread {
        /**
         * One wait object is shared by run() and by startAgain()/stopThread(), which other threads
         * call to wake or end the current wait.
         */
        private ZXB.WaitObjectTime autoMaticWait = ZXB.getInstance().new WaitObjectTime(AUTOMATIC_WAIT_TIME);
        /**
         * Read after each wait in run(); a value set through setAgree(true) ends the search after
         * the current player.
         */
        private boolean agree = false;
        
        private AutoMaticThread() {
        }
        
        public boolean isAgree() {
            return agree;
        }

        public void setAgree(boolean agree) {
            this.agree = agree;
        }

        /**
         * Walks the room's full user list once, inviting every player except the local user and
         * pausing after each invitation until that player answers, the wait ends, or the progress
         * dialog is cancelled.
         */
        @Override
        public void run() {
            // The flag lives on the adapter and is set by autoMatic() before this thread starts,
            // so no second search starts while one runs.
            
          List<UserAllInfo> userAllInfoList = null;
            try {
                mGoRoomPanel.setCurUserList(ZXB.MODE_TABLELIST.getValue(ZXB.MODE_TABLELIST.ALL));
                userAllInfoList = mGoRoomPanel.getUserLists();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Without a list or a logged-in name no invitation can be sent, so the flag is cleared
            // here to let a later autoMatic() call start again.
            if ( userAllInfoList==null ||  myName()==null) {
                autoMaticing = false;
                return;
            }
            
            int ii = userAllInfoList.size();
            // A list holding a single entry is treated as having no opponent; the user is told and
            // the search ends.
            if (ii==1) {
                ZXB.getInstance().Toast("非常抱歉，没有和您同级的棋手，请耐心等待！", Toast.LENGTH_LONG);
                autoMaticing = false;
                return;
            }
            // 设置为自动找对手模式
            ZXB.RUNNING_MODE old = ZXB.getInstance().running_state; 
            // The previous running mode is kept in old and restored after the loop, so the search
            // leaves the global mode as it found it.
            ZXB.getInstance().running_state = ZXB.RUNNING_MODE.AUTOMATIC;
            ZXB.IProcessReportC process = ZXB.getInstance().new IProcessReportC();
            process.displayIt();
            // The progress total is the full list size, self included; with 4 entries the total is
            // 4, three invitations are sent, and the worst case is about 3 × 27 s = 81 s.
            process.setTotal(ii);
            process.reportCurrent(1);
            for (int i=0;i<ii;i++) {
                UserAllInfo pair = userAllInfoList.get(i);
                if (myName().equals(pair.info.userName)) // 除去自己这个棋手
                    continue;
                process.setCaption("正在向" + pair.info.nickName + "发出对局邀请...");
                // Cancelling the progress dialog ends the loop before the next invitation goes
                // out.
                if (process.isCancle()) {break;}
                // Stopping the wait before each invitation keeps the previous player's wait state
                // out of this one.
                autoMaticWait.stop();
                // 向用户发出对局邀请
                try {
                    mNetResponse.go.invention(pair.info.userName, mGoRoomPanel.getCurHallNumber());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // 等待这个棋手的回话
                // This waits up to 27000 ms for this player's answer. startAgain() and
                // stopThread() act on the same wait object from other threads.
                autoMaticWait.waitForStart(27000L);
                
                // Progress is reported as the list position, so skipped entries still move the bar
                // forward.
                process.reportCurrent(i+1);
                
                // 有人同意了，就停止aMatic找对局。
                if (this.isAgree()) {
                    ZXB.getInstance().Toast(pair.info.nickName + "同意了对局邀请！", Toast.LENGTH_LONG);
                    break;
                }
            }
            // Every path out of the loop, agreement, cancel or end of list, hides the dialog,
            // restores the mode and clears the flag.
            process.hideIt();
            ZXB.getInstance().running_state = old; 
            autoMaticing = false;
        }   // run()

        // 重新开始自动找对手的等待过程
        public void startAgain() {
            // Called when a player answers, so the waiting run() loop can continue.
            autoMaticWait.start(); 
        }  
        // 不再等待了，强制结束自动找对手的等待过程
        public void stopThread() {
            // Forces the current wait in run() to end early.
            autoMaticWait.stop();
        }
    }   // AutoMaticThread
    
    public NetResponse mNetResponse;
    public String mServiceName;

    /**
     * Inner listener whose callbacks forward connection events to the registered remote listeners
     * or stop the service.
     */
    public final ConnexionListenerAdapter mConListener;

    /**
     * Binder-aware lists, so listeners whose processes die are dropped without explicit
     * unregistering.
     */
    private final RemoteCallbackList<IBeemConnectionListener> mRemoteConnListeners;
    private final RemoteCallbackList<IClientRequestSend> mRemoteClientRequestSends;

    public JaldeRiaApplication mApplication;
    public JaldeRiaService mService;

    public String mLoginName;

    public String mQQNumber;

    private String mPreviousStatus;

    private int mPreviousPriority;

    private int mPreviousMode;

    public SharedPreferences mSP;

    public String mPassword;

    public Context context;

    public Level mUserLevel = new Level();

    public UserInfo myUserInfo;
    // 以下存放的是用户登录成功后在大厅及每个房间中的信息
    public UserTmpInfo myUserTmpInfo;
    
    public  PublicSetting  publicSetting = new PublicSetting(); // 用户应用的相关可配置参数
    
    public Boolean misLogin ;

    public GoRoomPanel   mGoRoomPanel; 
    public QiPuQuestion  mQiPuQuestion; 
    public NetResponseSink  netSink;
    public AutoMaticThread  autoMaticThread;
    /**
     * Guards against a second search: autoMatic() tests and sets it under a lock, and
     * AutoMaticThread clears it on every exit from run().
     */
    private volatile boolean autoMaticing = false;

    static public LogTool log = new LogTool();
    public AddressStorage addrStorage;
    /**
     * Default port; the constructor always replaces it with the port argument.
     */
    public int mtcpPort = 7703;
   
    /**
     * Order matters here: preferences and the application context come from the service first,
     * then the panel, sink and response are built, each given this adapter.
     */
    public ConnectionAdapter(String service, int port, String username,
            String aLoginedPassword, Level userLevel,
            String qqNUmber,
            JaldeRiaService aService) throws RemoteException {
        this.mRemoteConnListeners = new RemoteCallbackList<IBeemConnectionListener>();
        this.mRemoteClientRequestSends = new RemoteCallbackList<IClientRequestSend>();
        
        this.mConListener = new ConnexionListenerAdapter();
        ZXB.LogMy(_DEBUGE, TAG, " ConnectionAdapter  great!");
        mServiceName = service;
        mLoginName = username;
        mPassword = aLoginedPassword;
        this.mService = aService;        
        
        mtcpPort = port;
        this.mUserLevel = userLevel;
        mQQNumber = qqNUmber;
        // A non-null QQ user info replaces the username argument with its openId, so mLoginName
        // may not be the value passed in.
        setQQUserInfo(ZXB.getInstance().mSimpleUserInfo1);
        
        // mApplication stays null if the application context is not a JaldeRiaApplication, yet
        // connectAsync and userLogin use it directly.
        Context context = mService.getApplicationContext();
        if (context instanceof JaldeRiaApplication) {
            this.mApplication = ((JaldeRiaApplication) context);
        }
        mSP = this.mService.getServicePreference();
        try {
            // A missing preference gives "0"; text that is not a number, such as "high", also
            // falls back to priority 0.
            mPreviousPriority = Integer.parseInt(this.mSP.getString(
                "connection_priority",
                "0"));
        }
        catch (NumberFormatException nfe) {
            mPreviousPriority = 0;
        }
        // Turns the shared static LogTool off; any failure is only printed.
        this.init(null);
        
        this.context = mService.getApplicationContext();
        // The local context declared above shadows the field, but both hold the same application
        // context.
        this.mGoRoomPanel = new GoRoomPanel( context,this);
        ZXB.LogMy(_DEBUGE, TAG, "new goRoomPanel");
        
        netSink = new NetSink(this);
        mNetResponse = new NetResponse(this);
    }
    
    /**
     * Rebuilds any of the three components that resetAll() or userLogin() nulled, pausing 1 s
     * after a new NetSink and 2 s after a new NetResponse; components that still exist are kept.
     */
    public void setupAgain() {
        if (null==mGoRoomPanel)
            mGoRoomPanel = new GoRoomPanel( context,this);
        if (null==netSink) {
            netSink = new NetSink(this);
            ZXB.sleepSec(1);
        }
        if (null==mNetResponse) {
            mNetResponse = new NetResponse(this);
            ZXB.sleepSec(2);
        }
    }

    /**
     * Null listeners are ignored.
     */
    public void addConnectionListener(IBeemConnectionListener listen)
    throws RemoteException {  // 注册侦听入口
        if (listen != null)
            mRemoteConnListeners.register(listen);
    }

    @Override
    public void autoMatic() throws RemoteException {
        // Test and set happen under the adapter's lock, so two calls arriving together start only
        // one AutoMaticThread.
        synchronized (this) {
            if (autoMaticing) return;
            autoMaticing = true;
            autoMaticThread = new AutoMaticThread();
            autoMaticThread.start();
        }
    }

    /**
     * Uses the priority read from preferences in the constructor.
     */
    public void changeStatus(int aStatus,
            String aStatusMsg)
    {
        changeStatusAndPriority(
                aStatus,
                aStatusMsg,
                mPreviousPriority);

    }

    public void changeStatusAndPriority(
            int aStatus,
            String aStatusMsg,
            int aPriority)
    {

    }

    /**
     * Returns 4 when a channel is already open, otherwise the code from buildConnectTCPChannel: 2
     * means built, while 5, 6 and 0 each set mErrorMsg; other codes leave the previous message in
     * place.
     */
    public int connect() throws RemoteException  {
        // guarent the netSinker and netResponse is running
        // correctly.
        this.setupAgain();
        int result;
        // setupAgain() above ensures mNetResponse is non-null here even after resetAll() cleared
        // it.
        if ( mNetResponse.isTcpConnected() ) {
            result = 4;
        } else {
            ZXB.LogMy(_DEBUGE, TAG, " buildConnectTCP  start!");
            result = this.mNetResponse.buildConnectTCPChannel();
            if (result == 2) {
                ZXB.LogMy(_DEBUGE, TAG, " buildConnectTCP  ok!");
                // After a new channel the panel's update marker is added or removed depending on
                // whether an update is flagged.
                if (null != mGoRoomPanel) {
                    if (ZXB.getInstance().isUpdate())
                        this.mGoRoomPanel.addUpdateNew();
                    else
                        this.mGoRoomPanel.delUpdateNew();
                }                
            } else if (result == 5) {
                mErrorMsg ="错误编号1：服务器连接不上，请重试！地址:"+mServiceName;
            } else if (result == 6) {
                mErrorMsg ="错误编号2：建字节流错误！";
            } else if  (result == 0) {
                mErrorMsg ="错误编号3：版本太低，请尽快升级！";
            }
            ZXB.LogMy(_DEBUGE, TAG, " buildConnectTCP  mErrorMsg="+mErrorMsg );
        }
        return result;
    }

    /**
     * Does nothing when a channel is already open; otherwise it marks the application as logging
     * in and runs connectSync() on a new thread, so the caller is not blocked by the login wait.
     */
    public void connectAsync() throws RemoteException {
        // 先判断是否已经登录过，这不需要连续登录
        if (!( this.mNetResponse != null
                && this.mNetResponse.isTcpConnected())) {
            ZXB.sleepSec(3);
            ZXB.getInstance().running_state = ZXB.RUNNING_MODE.ASYNC_LOGINING;
            // Set here and cleared at the end of the thread's run(), covering the whole
            // asynchronous login.
            mApplication.setImIn(true);
            Thread connectingThread = new Thread(new Runnable() {
                
                public void run() {
                    int i;
                    try {
                        i = connectSync();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // A RemoteException is mapped to 99, which falls into the default branch
                        // below.
                        i = 99;
                    }
                    boolean loginago;
                    // 0 (version too low) and 8 (first-login failure) close everything; 1 and 2
                    // show the notification; any other code, such as 5, 6, 7 or 99, goes to
                    // default.
                    switch (i) {
                        case 0:
                        case 8:
                            ZXB.getInstance().running_state = ZXB.RUNNING_MODE.CLOSE_ALL;
                            mService.guardServiceStop();
                            context.stopService(SERVICE_INTENT);
                            break;
                        case 2:
                        case 1:
                            if (null!= mGoRoomPanel  ) {
                                ZXB.LogMy(_DEBUGE, TAG, "connectSync修理登录结束，设置状态栏No8");
                                mGoRoomPanel.showNotification();
                            }
                            break;
                        default:
                            loginago=ZXB.getInstance().mBeemApplication.isLoginAgain();
                            // Only when the failure reason is FIRST_LOGIN and a login-again is
                            // reported does it stop the guard, the service and then the whole
                            // process; otherwise it waits 3 s and stops the service.
                            if(ZXB.getInstance().mBeemApplication.getFailReason() == ZXB.MODE_LOGIN_FAIL.FIRST_LOGIN&loginago){
                                ZXB.getInstance().running_state = ZXB.RUNNING_MODE.CLOSE_ALL;
                                mService.guardServiceStop();
                                ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.3 CLOSE_ALL 关闭守护程序");
                                context.stopService(SERVICE_INTENT);
                                exitSystem();                                    
                            }                                
                            
                            ZXB.LogMy(_DEBUGE, TAG, "connectSync修理登录失败，准备关闭服务No9");
                            ZXB.sleepSec(3);
                            context.stopService(SERVICE_INTENT);
                            break;
                    }
                    mApplication.setImIn(false);
                }
            });
            connectingThread.start();
        }
    }

    /**
     * 调用connect和login，连接好后就则进行login登录， 若已经连接，就直接进行login登录，
     * 而不再进行connect连接。 connect和login， 只要有一步不正确，就返回错误。
     */
    public int connectSync() throws RemoteException {
        ZXB.LogMy(_DEBUGE, TAG, "connectSync修理登录开始No6");
        // Codes 4 (already open) and 2 (just built) lead to login; any other connect code is
        // returned as is.
        int buildTcpConnect = this.connect();
        if (buildTcpConnect == 4||buildTcpConnect ==2) {
            boolean authentificated = userLogin(false);
            if (!authentificated) {
            	// A failed login becomes 8 when the application reports FIRST_LOGIN and 7 for any
            	// other reason; a successful login keeps 2 or 4.
            	if(mApplication.getFailReason()==ZXB.MODE_LOGIN_FAIL.FIRST_LOGIN){
            		buildTcpConnect = 8;
            	}else{
            		buildTcpConnect = 7;
            	}
            }
        }
        return buildTcpConnect;
    }

    public void deleteNotification(int id) throws RemoteException {
        if (null!=mService)
            mService.deleteNotification(id);
    }

    /**
     * Logs out only over an open channel, waiting at most 300 ms on the service's wait object,
     * then always tears down the components and marks the user disconnected; it returns true in
     * every case.
     */
    public boolean disconnect(){
        if (this.mNetResponse != null && this.mNetResponse.isTcpConnected()) {
            this.mNetResponse.logout();
            mService.foWaitSendClose.waitForStart(300L);
        }
        resetAll();
        resetApplication();
        return true;
    }

    private void discoverServerFeatures() {
    }

    /**
     * Ends the process at once, so nothing after a call to it in the caller runs.
     */
    public void exitSystem() {
        System.exit(0);
    }
    public 	NetResponse getAdaptee() {
    	return this.mNetResponse;
    }

    /**
     * Holds the text of the last failure from connect() or userLogin(); a call that sets no
     * message leaves the previous one.
     */
    private String mErrorMsg = "";
    
    @Override
    public String getErrorMessage() {
        return this.mErrorMsg;
    }

    public GoRoomPanel getGoRoomPanel() {
        return mGoRoomPanel;
    }

    public NetResponse getNetResponse() {
        return mNetResponse;
    }

    public int getPreviousMode() {
        return this.mPreviousMode;
    }

    public String getPreviousStatus() {
        return this.mPreviousStatus;
    }

    public UserInfo getUserInfo()  throws RemoteException{
        return this.myUserInfo;
    }

    public void init(String PhoneId) {
        try {
            log.setLevel(java.util.logging.Level.OFF);
        } catch (Exception e) {
            System.out.println("Global init fail. ");
            e.printStackTrace();
        }
    }

    private void initFeatures() {
    }

    private void initPEP() {
    }

    /**
     * Returns false when no NetResponse exists, for example after resetAll().
     */
    public boolean isAuthentificated() {
        if (null!= this.mNetResponse)
            return this.mNetResponse.isAuthenticated();
        return false;
    }
    
    /**
     * True only when a NetResponse exists and its TCP channel is open.
     */
    public boolean isCanReport() throws RemoteException {
        if (((null==mNetResponse)||!mNetResponse.isTcpConnected()))  {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false at once, setting no message, when login was cancelled or no channel is open;
     * otherwise it starts the login and polls every 5 s until the user is connected, a login-again
     * is reported, the user cancels, or the wait times out.
     */
    public boolean userLogin(boolean isNeedFirst) throws RemoteException {
        if (!isUserLoginCancle && (null!= this.mNetResponse)
                && this.mNetResponse.isTcpConnected()) {
            // Cleared before the login starts so the wait loop below is not ended by an earlier
            // login-again.
            this.mApplication.setLoginAgain(false);
            ZXB.LogMy(_DEBUGE, "userLogin", "将要启动读写进程并发送登录指令！No01");
            this.mNetResponse.LoginStart(isNeedFirst);
            long spend_time = 0L;
            // spend_time is measured from this stored time, read again after each 5 s sleep.
            ZXB.getInstance().mBeemApplication.setLastUpdateTime(System.currentTimeMillis());
            // While an update runs the loop keeps waiting regardless of time; otherwise, with no
            // connection, it ends once 150000 ms have passed since the stored time, about 30 polls
            // of 5 s.
            while ((ZXB.getInstance().isUpdateing      // 正在更新时继续等待
            		|| (!mApplication.isUserConnected() && spend_time < 150000L ))
                    && !mApplication.isLoginAgain() && !isUserLoginCancle) {
                ZXB.sleepSec(5);
                spend_time = System.currentTimeMillis() - ZXB.getInstance().mBeemApplication.getLastUpdateTime();
            }
            // On success a periodic sender is started with a 7000 ms interval and true is
            // returned; every other outcome below returns false.
            if (mApplication.isUserConnected()) {
                ZXB.LogMy(_DEBUGE, TAG, "用户登录成功，准备启动守护服务和轮询进程");
                if (null!= this.mNetResponse)
                    mNetResponse.noopSenderStart(7000L);
            	return true;
            } else if (this.mApplication.isLoginAgain()) {
                // Counts login-again results: starting from 0 the first makes it 1, the second
                // makes it 2, and the third sees a value above 1 and ends the process.
                if (ZXB.getInstance().mBeemApplication.getFirstLongTimes()>1) {
                	this.mNetResponse.guardServiceStop();
                	System.exit(0);
                }
                ZXB.getInstance().mBeemApplication.setFirstLongTimes(ZXB.getInstance().mBeemApplication.getFirstLongTimes()+1);
                ZXB.LogMy(_DEBUGE, TAG, "login(),isLoginAgain");
                // For a first-login failure the response is reset and nulled so the next connect()
                // builds a fresh one; a wrong password only sets the message from resources.
                if(ConnectionAdapter.this.mApplication.getFailReason() == ZXB.MODE_LOGIN_FAIL.FIRST_LOGIN){
                	if ( null!=mNetResponse) {
                        mNetResponse.reset();
                        mNetResponse = null;
                    }
                } else if (mApplication.getFailReason() == ZXB.MODE_LOGIN_FAIL.PASSWD_WRONG) {
                    mErrorMsg = context.getString(R.string.login_passwd_wrong);
                }
            } else if (isUserLoginCancle) {
                // Cancel and timeout both tear down all components; the next connect() rebuilds
                // them through setupAgain().
                resetAll();
                mNetResponse = null;
                ZXB.LogMy(_DEBUGE, TAG, "login(),登录取消！");
                mErrorMsg ="登录取消！";
            } else {
                resetAll();
                mNetResponse = null;
                ZXB.LogMy(_DEBUGE, TAG, "login(),服务器登录超时错误！");
                mErrorMsg ="服务器登录错误！";
            }
        }
        return false;
    }

    /**
     * Null until user info is set; AutoMaticThread treats null as not logged in.
     */
    public String myName() {
        return (this.myUserInfo == null) ? null : this.myUserInfo.userName;
    }

    /**
     * Returns an empty string rather than null when there is no user info.
     */
    public String myNameWithGoLevel() {
        return (this.myUserInfo == null) ? "" : this.myUserInfo
                .nameWithGoLevel(context);
    }

    /**
     * Null listeners are ignored.
     */
    public void removeConnectionListener(IBeemConnectionListener aListener)
    throws RemoteException {  // 释放侦听入口
        if (null != aListener)
            this.mRemoteConnListeners.unregister(aListener);
    }

    /**
     * Resets then nulls the panel, sink and response in that order; the nulls are what make
     * setupAgain() rebuild them.
     */
    private void resetAll() {   
        if (this.mGoRoomPanel != null) {
            this.mGoRoomPanel.reset();
            mGoRoomPanel = null;
        }  
        if (null!= netSink) {
            netSink.reset();
            netSink = null;
        }
        if (null!= this.mNetResponse) {
            mNetResponse.reset();
            mNetResponse = null;
        }
    }

    private void resetApplication() {
        this.mApplication.setUserConnected(false);
    }

    public void serverClose() {
       	mService.stopSelf();
    }
    @Override
    public void setLevel(int value) throws RemoteException {
        this.mUserLevel.setValue(value);
    }

    /**
     * A null argument leaves the login name, nickname, gender and picture fields unchanged.
     */
    public void setQQUserInfo(SimpleQQUserInfo qqInfo) throws RemoteException {
        if (null!=qqInfo) {
            mLoginName = qqInfo.openId;
            mLogin_NickName =qqInfo.nickname;
            mGender =  qqInfo.gender;
            mFigureurl_qq_1 = qqInfo.figureurl_qq_1;
        }
    }

    public String mLogin_NickName;
    public String mGender;
    public String mFigureurl_qq_1;
    
    @Override
    public void setUserLevel(int i) throws RemoteException {
        this.mUserLevel.setValue(i);
    }

    private void updateNotification(String text) {
    }
    
    public boolean isUserLoginCancle() {
        return isUserLoginCancle;
    }
    /**
     * Read by the wait loop in userLogin(), so setting it true from another thread ends that wait
     * within one 5 s poll.
     */
    private boolean isUserLoginCancle=false; // 用户是否取消的标识  true 代表用户取消
    public void setUserLoginCancle(boolean in) {
    	isUserLoginCancle = in;
    }
    
    /**
     * Turns connection events into broadcasts, service stops or calls on the remote listeners;
     * each loop pairs beginBroadcast with finishBroadcast, as RemoteCallbackList requires.
     */
    public class ConnexionListenerAdapter implements ConnectionListener {
        public void connectionClosed() {
            ZXB.LogMy(_DEBUGE,TAG,"closing connection");
            // Broadcast with a "message" extra and normally=true, then the service stops and the
            // user is marked disconnected.
            Intent brIntent = new Intent("BeemConnectionClosed");
            brIntent.putExtra("message",
            		mService.getString(R.string.BeemBroadcastReceiverDisconnect));
            brIntent.putExtra("normally", true);
            mService.sendBroadcast(brIntent);
            mService.stopSelf();
            resetApplication();
        }

        public void connectionClosedOnError(Exception error)  {
            ZXB.LogMy(_DEBUGE,TAG,"connectionClosedOnError");
            // Same as connectionClosed but the message comes from the error and no "normally"
            // extra is added.
            Intent brIntent = new Intent("BeemConnectionClosed");
            brIntent.putExtra("message", error.getMessage());
            mService.sendBroadcast(brIntent);
            mService.stopSelf();
            resetApplication();
        }
        
        public void connectionFailed(String message)  {
            ZXB.LogMy(_DEBUGE,TAG,"Connection Failed"+message);
            resetApplication();
            // Remote listeners hear of the failure only when a panel exists and its wait object's
            // status is true; otherwise the service simply stops.
            if ( null!=mGoRoomPanel && mGoRoomPanel.forePartWaitObject.getStatus()
                    ) {
                if (null!=mRemoteConnListeners) {
                    int j = mRemoteConnListeners.beginBroadcast();
                    for (int i = 0; i < j; i++) {
                            IBeemConnectionListener aListener = mRemoteConnListeners
                                    .getBroadcastItem(i);
                            if (aListener != null)
                                try {
                                    // A RemoteException from one listener is logged and the loop
                                    // goes on to the next.
                                    aListener.connectionFailed(message);
                                } catch (RemoteException e) {
                                    Log.w(TAG,
                                            "Error while triggering remote connection listeners",
                                            e);
                                }
                        }
                        mRemoteConnListeners.finishBroadcast();
                    }
            }
            else {
                mService.stopSelf();
            }

        }

        public void reconnectingIn(int seconds) {
            ZXB.LogMy(_DEBUGE,TAG,"reconnectingIn");
            // beginBroadcast returns the count of live listeners; each is told the delay, and a
            // failing one is only logged.
            int j = mRemoteConnListeners.beginBroadcast();
            for (int i = 0; i < j; i++) {
                IBeemConnectionListener aListener = mRemoteConnListeners.getBroadcastItem(i);
                if (aListener != null)
                    try {
                        aListener.reconnectingIn(seconds);
                    } catch (RemoteException e) {
                        Log.w(TAG,
                                "Error while triggering remote connection listeners",
                                e);
                    }
            }
            mRemoteConnListeners.finishBroadcast();
        }

        public void reconnectionFailed(Exception error) {
            ZXB.LogMy(_DEBUGE,TAG,"reconnectionFailed");
            int j = mRemoteConnListeners.beginBroadcast();
            for (int i = 0; i < j; i++) {
                IBeemConnectionListener aListener = mRemoteConnListeners
                        .getBroadcastItem(i);
                if (aListener != null)
                    try {
                        aListener.reconnectionFailed();
                    } catch (RemoteException e) {
                        Log.w(TAG,
                                "Error while triggering remote connection listeners",
                                e);
                    }
            }
            mRemoteConnListeners.finishBroadcast();
        }

        public void reconnectionSuccessful() {
            ZXB.LogMy(_DEBUGE,TAG,"reconnectionSuccessful");
            // The user is marked connected before the listeners are told, so any listener reading
            // that state sees true.
            mApplication.setUserConnected(true);

            int j = mRemoteConnListeners.beginBroadcast();
            for (int i = 0; i < j; i++) {
                IBeemConnectionListener aListener = mRemoteConnListeners
                        .getBroadcastItem(i);
                if (aListener != null)
                    try {
                        aListener.reconnectionSuccessful();
                    } catch (RemoteException e) {
                        Log.w(TAG,
                                "Error while triggering remote connection listeners",
                                e);
                    }
            }
            mRemoteConnListeners.finishBroadcast();
        }
    }
    // --------------------------  end of ConnectionListner
 
    public IQiPuQuestion getQiPuQuestion() {
        // Created on first call and the same instance returned afterwards.
        if (null==mQiPuQuestion) 
            mQiPuQuestion = new QiPuQuestion(this);
        return mQiPuQuestion;
    }

    public void setQQNumber(String qqNumber) throws RemoteException {
        mQQNumber = qqNumber;
    }
    
    /**
     * Only a request of type 13 whose go request has type 24 and whose record has type 1 is passed
     * to the panel with its hall and room numbers; every other combination is ignored.
     */
    public void sendClientRequest(ClientRequest clientRequest) {
        switch(clientRequest.type) {
        case 13:
            GoClientRequest goClientRequest = clientRequest.goRequest;
            switch (goClientRequest.type) {
            case 24:
                GoRecordQiZi inGameRqz = goClientRequest.inGameRqz;
                if (inGameRqz.type==1 ) {
                    mGoRoomPanel.sendRecordQiZi(
                        inGameRqz,goClientRequest.inGameRqzHallNumber,  goClientRequest.inGameRqzRoomNumber
                        ,true);
                }
                break;
            }
            break;
        }
        
    }

    // 添加接收服务器的Request的监听器
    @Override
    public void addClientRequestSendListener(IClientRequestSend listener)
            throws RemoteException {
        // Null listeners are ignored.
        if (null!=listener) {
            mRemoteClientRequestSends.register(listener);
        }
    }

    // 释放接收服务器的Request的监听器
    @Override
    public void removeClientRequestSendListener(IClientRequestSend listener)
            throws RemoteException {
        if (null != listener) {
            mRemoteClientRequestSends.unregister(listener);
        }
    }

    @Override
    public List<HallSelectListItem> getMyHallTitileList() throws RemoteException {
        // Returns null when no user info has been set.
        return (myUserInfo == null) ? null : myUserInfo.getHallTitileList();
    }
}// end of ConnectionAdapter
