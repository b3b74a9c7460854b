/*
 * Keeps the client's TCP session with the game server alive. Request methods build a ClientRequest
 * and place it on one queue; a writer thread drains that queue onto the socket, and a reader
 * thread parses ServerResponse objects and hands them to the sink. Both threads pass through the
 * waitForUpdate gate, which connectUpdate closes while it rebuilds the socket after a read failure
 * and reopens before returning. A NoopSender task, reposted on the service handler every 40
 * seconds, queues heartbeats whose connectionStatus grows while the user is idle, restarts the
 * guard service and puts the user into sleep mode. The expected call order is the constructor
 * (threads start and wait), then buildConnectTCPChannel (socket, streams and update check), then
 * LoginStart, which releases the reader and queues the login; reset tears it all down.
 */
package ralmelor.games.net.client;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;

import com.jalderia.appqq.GuardService;
import com.jalderia.appqq.service.ConnectionAdapter;
import com.jalderia.appqq.service.NetSink;
import com.jalderia.appqq.service.UserInfo;
import com.example.utils.BitmapUtils;
import com.example.utils.ZXB;
import com.example.utils.ZXB.WaitObject;
import com.example.utils.ZXB.WaitObjectTime;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import ralmelor.games.base.GoBbsDataRequest;
import ralmelor.games.base.GoBbsQuestionRequest;
import ralmelor.games.base.Level;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseInputStream;
import ralmelor.games.base.TyBaseOutput;
import ralmelor.games.base.TyBaseOutputStream;
import ralmelor.games.net.ClientMessage;
import ralmelor.games.net.ClientRequest;
import ralmelor.games.net.HallClientRequest;
import ralmelor.games.net.ServerResponse;
import ralmelor.games.net.update.DirectoryCopy;
import ralmelor.games.net.update.Update;

public class NetResponse extends INetResponse.Stub
{
	/**
	 * Upper bound for connectionStatus. connectionStatusPlus clamps to it, and at this value a
	 * heartbeat is re-sent only on the tick where the tick count has just been reset.
	 */
	private static final int MAX_PING_PANG = 14;// 连接频次上限

	/**
	 * The read and write loops run only while connectUpdateTime is below this, that is while it is
	 * 0. A repair attempt raises it to 1, and only a successful repair, through pingPangRest, puts
	 * it back to 0. NoopSender closes the server once the counter exceeds it.
	 */
	private static final int CONNECT_UPDATE_TIME = 1;
	private static final int SET_ALLOVER_TIME = 2;

	private int connectUpdateTime = 0; // 网络修理次数

	private ConnectionAdapter parent;
	private NetResponseSink sink;
	private Handler mHandler;

	private static final boolean _DEBUGE = true;
	private static final String TAG = "NetResponse";
	/**
	 * connectionStatus is the rate value carried by every heartbeat (type -1) request. It starts
	 * at 1 and rises in steps of 2 up to MAX_PING_PANG. connectionStatusOld holds the value last
	 * sent, so a change forces a new heartbeat on the next tick.
	 */
	public int connectionStatus = 1, connectionStatusOld = 1;// 连接状态，与心跳频次有关

	/**
	 * 守护轮询进程ping-pang计数
	 */
	private int iiPingPangTime = 0;// 进程心跳计数
	private int guardServiceTimes = 9;
	private boolean Authenticated = false;

	private NoopSender noopSender; // 守护轮询任务
	/**
	 * 守护轮询任务停止标志位
	 */
	private boolean isNoopSenderStop = false;

	/**
	 * Holds a request whose write failed, so the writer sends it again before taking anything new
	 * from the queue.
	 */
	private ClientRequest tempClientRequest = null;

	/**
	 * Current wire streams. buildConnectTCPChannel and connectUpdate replace them on each new
	 * socket, and the reader and writer read these fields on every pass, so they switch to the new
	 * socket after a repair.
	 */
	private TyBaseOutput dout = null;
	private TyBaseInput dinTyBaseInput;
	private Socket sk = null; // socket,发送客户端请求
	private boolean mTcpConnected = false;


	MessageCount messageCount = new MessageCount();
	private long lastRequestTime;// 记录最新的服务器通讯时刻
	private NetSender to;
	private NetListener ti;
	/**
	 * Gate shared by both threads. connectUpdate calls stop() before touching the socket and
	 * start() on each way out after that point, and each thread calls waitForStart() before its
	 * next read or write.
	 */
	private WaitObjectTime waitForUpdate; // 网络修理时阻塞读写进程的锁
	
	private boolean connectCancle; // 取消和服务器连接标志。
		// 当用户取消登入时，该标志为真。
		// 用于在TCP连接中间停止连接。

	public void setTcpConnected(boolean tcpConnected) {
		mTcpConnected = tcpConnected;
	}

	public boolean isTcpConnected() {
		return mTcpConnected;
	}
	
	/**
	 * Set only inside connectUpdate while the socket is rebuilt. A second caller returns at once,
	 * the reader waits 2 s instead of starting its own repair, and NoopSender skips its work for
	 * that tick.
	 */
	private boolean isConnectUpdate = false; // 网络连接修理标志
	/**
	 * Created without a capacity, so put never waits for space. It is filled by put and handed to
	 * GoNetCommand, and the writer thread is its consumer.
	 */
	private LinkedBlockingQueue<ClientRequest> clientEventQueue;

	/**
	 * Writer thread: takes one request at a time, writes it, and keeps it for a retry if the write
	 * fails. It ends when stopped, when a repair attempt has raised the repair counter, or after a
	 * failed logout write.
	 */
	private class NetSender extends Thread
	{
		private boolean stop = false; // 停止标志

		@Override
		public void run()
		{
			ClientRequest clientRequest = null;
			
			while (!stop && connectUpdateTime < CONNECT_UPDATE_TIME)
			{
				if (_DEBUGE)
					ZXB.LogMy(true, "NetSender",
							"写进程循环开始！No01");
				clientRequest = get();
				try {
					if (tempClientRequest != null) { // 重发上次发送失败的请求
						clientRequest = tempClientRequest;
						tempClientRequest = null;
					} else {
						// Blocks until a request is queued; reset interrupts the thread to break
						// this wait.
						clientRequest = clientEventQueue.take();
					}
				}catch (InterruptedException e) {
					if (stop) break;
				}

				// Pauses here while connectUpdate is rebuilding the socket, so no request is
				// written to a stream that is being replaced.
				waitForUpdate.waitForStart();

				// Writing a type 70 request refreshes the game timestamp that NoopSender's
				// two-minute idle checks compare against.
				if (clientRequest.type == 70) {
					ZXB.getInstance().setGoLastRequestTime(System
							.currentTimeMillis());
				}

				if (clientRequest.writeRequest(dout)) {// 发送服务器请求，成功
					
					// Type 13 requests are also passed to the adapter, but only after a successful
					// write.
					if (null != parent) {
						if (clientRequest.type == 13) {
							parent.sendClientRequest(clientRequest);
						}
					}
					
					if (clientRequest.type == -1) {
						if (_DEBUGE) {
							ZXB.LogMy(true, "NetSender", "写进程,发送一个应答消息.type =-1");
						}
					}
					
					// Types 2 and 4 come from logout and logoutPing_Pong; once one is written, the
					// service's close wait is released.
					if (clientRequest.type == 2) {
						parent.mService.foWaitSendClose.start();
					} else if (clientRequest.type == 4) { 
						parent.mService.foWaitSendClose.start();
					}
					
					// sleepSec counts tenths of a second, so this leaves a 500 ms gap between
					// consecutive writes.
					sleepSec(5);
					continue;
				} else {// 发生错误
					// Heartbeats are dropped on failure; any other type is retried first on the
					// next pass.
					if (clientRequest.type != -1) {
						tempClientRequest = clientRequest; // 记录发送失败的请求
					}
					// A failed logout still releases the close wait and ends the writer instead of
					// retrying.
					if (clientRequest.type == 2) {
						parent.mService.foWaitSendClose.start();
						break;
					}
					// 1 s before the next attempt.
					sleepSec(10);
				}

			}

			setTcpConnected(false); 
	
			// Only an unexpected exit reports the failure. A stopped thread (reset) or a logout
			// skips the listener notice, the sink cleanup and the socket close.
			if (!stop && clientRequest.type != 2) {
				if (parent.mConListener != null) {
					//连接失败
					parent.mConListener.connectionFailed("网络断线，写进程");
					if (_DEBUGE) {
						ZXB.LogMy(true, "NetSender", "写进程3次修补不成功退出！");
					}
				}				
				
				if (sink != null) // 清理本局通讯数据
				{
					sink.netWorkBroken();

					try {
						if (null != sk) {
							sk.close();
						}
					} catch (IOException e) {

					}
				}
			}

			if (_DEBUGE) {
				ZXB.LogMy(true, "NetSender", "写进程退出！");
			}

		}

		public boolean isStop() {
			return stop;
		}

		public void setStop(boolean stop) {
			this.stop = stop;
		}
	}

	/**
	 * Reader thread: waits on tiWaitObject until login is started, then reads responses in a loop.
	 * A read failure triggers connectUpdate, and every response except the control types goes to
	 * the sink.
	 */
	private class NetListener extends Thread
	{
		private boolean stop = false;

		/**
		 * Replaces the wait objects that the outer constructor created just before, so the reader
		 * starts with fresh gates.
		 */
		private NetListener()
		{
			tiWaitObject = ZXB.getInstance().new WaitObject();
			toWaitObject = ZXB.getInstance().new WaitObject();
		}

		public boolean isStop() {
			return stop;
		}

		public void setStop(boolean stop) {
			this.stop = stop;
		}

		@Override
		public void run()
		{
			if (_DEBUGE)
				ZXB.LogMy(true, "NetSender","读进程循等待解锁！No0");
			// Blocks until LoginStart, tiAndToStart or reset starts tiWaitObject.
			tiWaitForStart(); 
			
			ServerResponse serverResponse = null;
			
			// The writer's gate and the update gate are opened only once the reader itself has
			// been released.
			toWaitObject.start(); // 唤醒写进程
			waitForUpdate.start(); // 开锁

			while (!stop && connectUpdateTime < CONNECT_UPDATE_TIME
					&& parent != null) { 
				waitForUpdate.waitForStart();
				
				if (_DEBUGE)
					ZXB.LogMy(true, "NetListener", "读进程循环开始！");
				serverResponse = new ServerResponse();
				// readResponse returns null when the read fails; its result replaces the freshly
				// built object.
				serverResponse = serverResponse.readResponse(dinTyBaseInput);
				
				// reset sets stop and then closes the socket, so a read broken by that close
				// leaves here without attempting a repair.
				if (stop)	// 结束读进程
					break; // 读数据失败时，程序走这一步来结束。

				if (serverResponse == null) {
					if (_DEBUGE)
						ZXB.LogMy(true, "NetListener", "读进程发生错误！No1");
					if(isConnectUpdate) {
						if (_DEBUGE) {
							ZXB.LogMy(true, "NetListener", "别的进程在修理，等2秒继续！No11");
						}
						// 20 tenths, that is 2 s, before polling again while another caller is
						// repairing.
						sleepSec(20);
						continue;
					}
					if (_DEBUGE)
						ZXB.LogMy(true, "NetListener", "读进程开始修理！No1.5");
					// 修理网络
					if (connectUpdate()) {
						// After a successful repair the heartbeat task is restarted with no delay,
						// which also resets connectionStatus to 1.
						ZXB.getInstance().Toast("读进程网络连接修复成功 No2",
								1);
						NoopSenderSetup(0); // 重新启动守护轮询服务
						continue;
					}
					// Every path through connectUpdate past its first check raises
					// connectUpdateTime, and only success lowers it again. After a failed repair,
					// this pause is therefore followed by the loop condition ending the reader.
					mTcpConnected = false;
					sleepSec(20);
					continue;

				} 
				// Any successful read counts as server contact.
				lastRequestTime = System.currentTimeMillis();
				if (serverResponse.type == -1) { // 心跳信号
					if (_DEBUGE) {
						ZXB.LogMy(true, "NetListener", "读进程收到乒乓信号！"
								+ serverResponse.type + "");
					}
					continue;
				} else {
					if (_DEBUGE) {
						ZXB.LogMy(true, "NetListener", "读进程接收的TYpe : "
								+ serverResponse.type);
					}
					if (serverResponse.type == 125) { // 登录太快
						if (_DEBUGE) {
							ZXB.LogMy(true, "NetListener",
									"收到服务器传来的登录太快125信息，读进程退出"
											+ serverResponse.type);
						}
						break;
					}

					if (serverResponse.type == 127) { // 网络连接修补失败信号
						break;
					}
					
					if (serverResponse.type == 126) {// 网络连接正常信号
						setTcpConnected(true);
						continue;
					}
					
					// Type 70 refreshes the game timestamp and drops the heartbeat rate back to
					// its fastest value.
					if (serverResponse.type == 70) {
						ZXB.getInstance().setGoLastRequestTime(lastRequestTime);
						connectionStatus = 1;
					}
				}
				
				// If the adapter supplied no sink, one is created on the first response that needs
				// dispatch.
				if (null == sink) {
					sink = new NetSink(parent);
					sleepSec(1);
				}

				sink.put(serverResponse);
				// 100 ms pause after each dispatched response.
				sleepSec(1);
			}

	
			setTcpConnected(false);
			

			if (_DEBUGE) {
				ZXB.LogMy(true, "NetListener", "读进程退出！");
			}

				// A non-null last response with stop unset means the loop ended on a break for
				// type 125 or 127. Only 125 asks for a fresh login with the too-quick reason,
				// after a 2 s wait.
				if (serverResponse != null && !stop)// 服务器主动退出
				{
					if (serverResponse.type == 125) {
						sleepSec(20);
						parent.mApplication.setLoginAgain(true);
						parent.mApplication
								.setFailReason(ZXB.MODE_LOGIN_FAIL.TOO_QUICK);
					}

				} else {
					if (!stop)// 读线程，没读到数据。网络错误。
					{
						if (_DEBUGE) {
							ZXB.LogMy(true, "NetListener", "读进程修理不成功退出！");
						}
					if (parent != null)
					{
						if (null != parent.mConListener) {
							// 连接失败
							parent.mConListener
									.connectionFailed("网络断线,读进程No12");
						}
					}
					}
				}

			// The reader closes the socket on every exit, including after reset.
			try {
				if (null != sk) {
					sk.close();
				}

			} catch (IOException ignWeb) {
			}
		}

	}
	
	public void setcurrentTimeMillis()
	{
		lastRequestTime = System.currentTimeMillis();
	}
	/**
	 * Starts both threads before any socket exists: the writer blocks on the empty queue and the
	 * reader on tiWaitObject. buildConnectTCPChannel and LoginStart must follow before any traffic
	 * flows. parent must be non-null, with its service and handler set, because they are read
	 * here.
	 */
	public NetResponse(ConnectionAdapter parent)
	{
		clientEventQueue = new LinkedBlockingQueue<ClientRequest>();
		this.parent = parent;
		this.sink = parent.netSink;
		this.mHandler = parent.mService.mHandler;
		
		waitForUpdate=ZXB.getInstance().new WaitObjectTime(); 
		
		// The gate is opened up front so the writer is not held before any repair has happened.
		waitForUpdate.start();
		
		setTcpConnected(false);
		
		// 发送请求线程
		tiWaitObject = ZXB.getInstance().new WaitObject();
		toWaitObject = ZXB.getInstance().new WaitObject();
		
		to = new NetSender();
		to.setPriority(3);
		to.start();
		
		ti = new NetListener();
		ti.setPriority(2);
		ti.start();
		
		// GoNetCommand receives clientEventQueue, so anything it queues goes through the same
		// writer thread, in order with the requests built here.
		go = new GoNetCommand(clientEventQueue); // 对弈数据双向传送工具实例
	}

	/**
	 * 休眠 timeSec*100 毫秒
	 * @param timeSec
	 */
	private void sleepSec(int timeSec) {
		// Zero or negative values return at once; an interrupt just ends the sleep early.
		if(timeSec>0) {
			try {
				Thread.sleep(timeSec*100);
			} catch (InterruptedException ignore) {
				
			}
		}
	}
	
	/**
	 * 连接服务器socket	-TCP
	 * true=连接OK
	 */
	public boolean socketConnect()
	{
		// Makes at most two attempts (errTimes 0 and 1). Each attempt first closes any existing
		// socket and waits 2 s, then connects to the adapter's host and port with a 120 s timeout.
		// A failure closes the socket, waits 4 s and retries. With a null parent the loop ends at
		// once and false is returned.
		int errTimes = 0; // 错误计数器
		boolean connectOK = false;
		while(errTimes <=1) {// 连接错误处理
			if (isConnectCancle()) {
				break;
			}
			
			try {

				if (sk != null) {
					sk.close();
					sleepSec(20);
				}

				if (null != parent) {

					sk = new Socket();
					sk.setTrafficClass(0x04); 
					sk.setKeepAlive(true);

					SocketAddress socketAddress = new InetSocketAddress(
							parent.mServiceName, parent.mtcpPort);
					sk.connect(socketAddress, 120000);
					connectOK = true;
				} 
			} catch (IOException e) { // 重连接
				if (_DEBUGE) {
					ZXB.LogMy(true, TAG, " socketConnect"
							+ "  getLocalSocketAddress="
							+ parent.mServiceName);
					ZXB.LogMy(true, TAG, " socketConnect" + "  errtimes="
							+ errTimes);
				} 
				if (isConnectCancle()) {
					break;
				}
				else {
						try {
							if (sk != null) {
								sk.close();
								sk =null;
							}
						} catch (IOException e1) {
						}
						sleepSec(40);
						errTimes++;
						continue;
					}
			}
			break; // 循环终止条件
		}
		
		return connectOK;
	}
	
	/**
	 * 建立连接TCP线路，
	 * 返回值
	 * 0:需要更新，下载出错
	 * 2:通信正常
	 * 5:发生socket错误
	 * 6:开启输入流和输出流失败
	 * @return
	 */
	public int buildConnectTCPChannel(){
		// Connects, wraps the socket in data streams, then runs the client update exchange over
		// those same streams before the reader uses them. An update result of 0 returns 0 and
		// leaves the socket open. A result of 1 with the package file present ends the process
		// after launching the installer. Any other result, or 1 without the file, marks the link
		// connected and returns 2.
		int tipsFlag=0;

		if (socketConnect()) {
			DataInputStream din = null;
			DataOutputStream dout = null;

			try {
				din = new DataInputStream(sk.getInputStream());
				dout = new DataOutputStream(sk.getOutputStream());
				// The raw streams stay in locals for the update call, while the wrapped ones go
				// into the shared fields.
				dinTyBaseInput = new TyBaseInputStream(din);
				this.dout = new TyBaseOutputStream(dout);

			} catch (IOException e) {
				try {
					if (null != sk) {
						sk.close();
					}
				} catch (IOException e1) { 
				}
				setTcpConnected(false);
				return 6;
			}
			ZXB.sleepSec(2);
			// 客户端更新及下载
			if (ZXB.getInstance().running_state == ZXB.RUNNING_MODE.ASYNC_LOGINING) {
				ZXB.getInstance().mContext = parent.context;
			}
			final int standardAction = 1; // 标准启动方式
			Update update = new Update();
			int curVersion = ZXB.getInstance().versionCode;// 客户端版本
			// Downloaded update files are staged under this external-storage directory and moved
			// to the storage root after a successful download.
			String storePath = Environment.getExternalStorageDirectory()
			+ "/file/tmp";
			// 临时路径
			int result = update.clientUpdateSupport(curVersion,
					standardAction, din, dout, new File(storePath),
					ZXB.getInstance().new IProcessReportA());
			// 返回值1为下载成功，0为下载失败
			if (1 == result) {// 下载成功
				// 检查安装包是否存在。
				String curPath = Environment.getExternalStorageDirectory()
						+ "/";
				DirectoryCopy.moveTree(new File(storePath), new File(
						curPath));
				File sdcardRoot = new File(Environment
						.getExternalStorageDirectory()
						+ "/JaldeRia.apk");
				// Before the installer runs, the guard service is stopped, the run state is set to
				// CLOSE_ALL (which also makes connectUpdate refuse repairs) and the server
				// connection is closed. After a 3 s wait the package is opened with the system
				// installer and the process exits.
				if (sdcardRoot.exists()) {
					// 安装前，停止守护服务
					guardServiceStop();
					ZXB.getInstance().running_state = ZXB.RUNNING_MODE.CLOSE_ALL;
					ZXB.getInstance().isUpdateing = false;
					parent.serverClose();
					
					sleepSec(30);
					Intent startWebBrowser = new Intent();
					startWebBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startWebBrowser.setAction(Intent.ACTION_VIEW);
					startWebBrowser.setDataAndType(Uri.fromFile(sdcardRoot),
							"application/vnd.android.package-archive");
					ZXB.getInstance().mContext
							.startActivity(startWebBrowser);
					System.exit(0);
				} 
			} else if (result == 0) { // 需要更新，下载出错
				return 0;
			}
			ZXB.getInstance().isUpdateing = false;
			setTcpConnected(true);
			senderStart();
			
			mTcpConnected = true;
			tipsFlag = 2; // 网络正常
		} else {
			mTcpConnected = false;
			tipsFlag = 5; // 网络故障
		}
		
		return tipsFlag;
	}

	/**
	 * 停止守护服务
	 */
	public void guardServiceStop()
	{
		// Names the guard service by explicit package and class and asks the adapter's service to
		// stop it; a later NoopSender guard check can start it again.
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.jalderia.appqq",
				"com.jalderia.appqq.GuardService"));
		parent.mService.stopService(intent);
	}
	
	/**
	 * Closes input, output and socket in that order and clears all three fields. An IOException
	 * from any close skips the remaining steps, so in that case the fields keep their old values.
	 */
	public void closeSocket()
	{
		try {
			if(dinTyBaseInput!=null) dinTyBaseInput.close();
			if(dout!=null) dout.close();
			if(sk!=null && !sk.isClosed()) sk.close();
			sk=null;
			dout=null;
			dinTyBaseInput=null;
			setTcpConnected(false);
		} catch (IOException ignore) {
			
		}
	}
	
	/**
	 * 当连接突然断开时，重新连接网络
	 */
	public Boolean connectUpdate()
	{
		// Rebuilds the socket after a read failure and asks the server to resume the session. The
		// repair closes the update gate, reconnects, sends a type 98 request with the user name
		// and reads a three-byte reply. After the gate is closed, every path reopens it and clears
		// isConnectUpdate before returning.
		if (_DEBUGE)
			ZXB.LogMy(true, "NetResponse", "connectUpdate开始修理No1");
		if (isConnectUpdate) { // 已经在修补状态 
			return false;
		}
		// Raised before the state checks, so a repair refused during login or shutdown still
		// counts. Example: the first repair raises 0 to 1, and if it fails, both thread loops,
		// which need a value below 1, end.
		connectUpdateTime++;
		if (connectUpdateTime > CONNECT_UPDATE_TIME) {
			return false;
		}
		
		if (parent.mApplication.isLogining())// 服务正在重启, 中止
		{
			if (_DEBUGE)
				ZXB.LogMy(true, "NoopSender", "服务正在重启！No15");
			return false;
		}
		if (ZXB.getInstance().running_state == ZXB.RUNNING_MODE.LOGINING ||
			ZXB.getInstance().running_state == ZXB.RUNNING_MODE.ASYNC_LOGINING) {
			if (_DEBUGE)
				ZXB.LogMy(true, "NoopSender", "在登录阶段修补无效！No16");
			return false;
		}
		
		
		if (ZXB.getInstance().running_state == ZXB.RUNNING_MODE.CLOSE_ALL) {
			if (_DEBUGE) {
				ZXB.LogMy(true, "NoopSender", "在关闭阶段修补无效！No17");
			}
			return false;
		}
		
		if (_DEBUGE)
			ZXB.LogMy(true, "NetResponse", "connectUpdate正式开始修理No2");
		
		// Closing the gate first holds the reader and writer at their next waitForStart while the
		// streams are replaced.
		waitForUpdate.stop();
		
		isConnectUpdate=true; // 开启网络连接修理，其他进程阻止接入“修复”
		lastRequestTime = System.currentTimeMillis();
		
		closeSocket(); 
		mTcpConnected = false;
		// 1 s pause after closing the old socket, before dialing again.
		sleepSec(10);
		try {
			if (socketConnect()) {
				DataInputStream din = new DataInputStream(sk
						.getInputStream());
				DataOutputStream dout = new DataOutputStream(sk
						.getOutputStream());
				dinTyBaseInput = new TyBaseInputStream(din);
				this.dout = new TyBaseOutputStream(dout);

				// Two ints written directly to the new stream come before the repair request,
				// followed by a 1 s wait before the request is sent.
				this.dout.writeInt(0xFFFFFFFF); 
				this.dout.writeInt(98);
				sleepSec(10); // 待服务器在相应端口等待
				
				ClientRequest clientRequest=new ClientRequest();
				clientRequest.type=98;
				clientRequest.login_name=parent.myName();
				clientRequest.writeRequest(this.dout); // 发送修补消息
				sleepSec(10);
				
				// The reply is read as three bytes with the outcome in the middle one. A read that
				// throws IOException lands in the catch below.
				dinTyBaseInput.readByte(); // 服务器消息流开始特征
				byte returnByte = dinTyBaseInput.readByte();
				dinTyBaseInput.readByte(); // 服务器消息流结束特征
				// 126 reopens the gate and marks the link up, and 127 ends the repair as a
				// failure. Any other byte continues to the success path below.
				if (returnByte == 126) {

					if (_DEBUGE) {
						ZXB.LogMy(true, "NetResponseconnectUpdate",
								parent.mLoginName + "连接中断，向服务器发送客户端重连请求！");
					}
					waitForUpdate.start();
					setTcpConnected(true);
				} else if (returnByte == 127) { 
					// 客户端重新连接 不成功
					waitForUpdate.start();
					isConnectUpdate = false;
					if (_DEBUGE) {
						ZXB.LogMy(true, "NetResponse","connectUpdate收到服务器传来" +
								"信息修理不成功结束No7");
					}
					return false;
				}
				senderStart();
			} else { // 找不到服务器时，退出。
				mTcpConnected = false;
				waitForUpdate.start(); // 修理不成功，解锁读写进程
				isConnectUpdate = false;
				sleepSec(1);
				if (_DEBUGE) {
					ZXB.LogMy(true, "NetResponse",
							"connectUpdate sockt连接不上退出修理No2");
				}
				return false;
			}
		} catch (IOException e) {
			if (_DEBUGE) ZXB.LogMy(true, "NetResponse", "connectUpdate error");
			try {
				if (null != sk) {
					sk.close();
				}
			} catch (IOException e1) {

			}
			mTcpConnected = false;
			sleepSec(10);
			waitForUpdate.start(); // 修理不成功，结束修理
			isConnectUpdate = false;
		
			if (_DEBUGE) {
				ZXB.LogMy(true, "NetResponse", "connectUpdate修理不成功结束No6");
			}
			return false;
		}

		// On success, pingPangRest queues a heartbeat and zeroes the repair counter, which keeps
		// both thread loops running.
		pingPangRest();
		mTcpConnected = true;
		
		isConnectUpdate = false; // 网络连接修理完毕

		waitForUpdate.start(); // 修理成功，解锁读写进程
		if (_DEBUGE) {
			ZXB.LogMy(true, "NetResponse", "connectUpdate修理成功结束No5");
		}
		
		
		return true;
	}
	
	/**
	 * Restores the fastest heartbeat rate and queues a heartbeat carrying it. Zeroing
	 * connectUpdateTime here is what allows further repairs and keeps the reader and writer loops
	 * alive. Ends with a 300 ms pause.
	 */
	private void pingPangRest()
	{
		connectionStatus=1;
		lastRequestTime=System.currentTimeMillis();
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=-1;
		clientRequest.connectionStatus=1;
		put(clientRequest);
		connectionStatusOld = connectionStatus;

		connectUpdateTime = 0;
		iiPingPangTime = 0;
		sleepSec(3);
	}

	/**
	 * 启动登入程序开始
	 * 
	 */
	public void LoginStart(boolean loginMode)
	{
		// Releases the reader, which then opens the writer's gate, and waits 500 ms before queuing
		// the login. loginMode true sends type 80 instead of 1. When the adapter's login name is
		// empty, no request is queued, and the caller is not told.
		tiWaitObject.start();
		toWaitObject.start();

		sleepSec(5);
		
		String versionCode= Integer.toString(ZXB.getInstance().versionCode);
		sendLoginRequest(parent.mLoginName,
				parent.mPassword,
				parent.mLogin_NickName,
				parent.mUserLevel,
				ZXB.getInstance().versionName,
				versionCode,
				parent.mGender,
				parent.mFigureurl_qq_1,
				parent.mQQNumber,
				loginMode);
		lastRequestTime= System.currentTimeMillis();
	}

	public boolean isAuthenticated() {
		return Authenticated;
	}

	public void setAuthenticated(boolean authenticated) {
		Authenticated = authenticated;
	}

	/**
	 * Queues type 2. The writer releases the service's close wait once it is written, or once
	 * writing it fails, and ends itself on that failure.
	 */
	public boolean logout()
	{
		ClientRequest clientRequest;
		clientRequest=new ClientRequest();
		clientRequest.type=2;
		return put(clientRequest);
	}
	
	/**
	 * 退出登入；使用心跳消息
	 * @return
	 */
	public boolean logoutPing_Pong() {
		// Type 4 is handled like logout on success, releasing the close wait, but a failed write
		// is retried instead of ending the writer.
		ClientRequest clientRequest;
		clientRequest = new ClientRequest();
		clientRequest.type = 4;
		return put(clientRequest);
	}

	/**
	 * The server's answer arrives later through the reader and the sink.
	 */
	@Override
	public boolean createRoom(byte createRoomStatus, String createRoomTitle,
		String createRoomInfo, String createRoomPasswd)
	{
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=5;
		clientRequest.createRoomTitle=createRoomTitle;
		clientRequest.createRoomInfo=createRoomInfo;
		clientRequest.createRoomPasswd=createRoomPasswd;
		clientRequest.createRoomStatus=createRoomStatus;
		
		return put(clientRequest);
	}
	
	@Override
	public boolean enterRoom(int hallNumber, int roomNumber)
	{
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=6; 
		clientRequest.enterRoomNumber=roomNumber;
		clientRequest.enterHallNumber = hallNumber;
		return put(clientRequest);
	}
	
	/**
	 * 发送聊天消息
	 * 
	 * @param message
	 */
	@Override
	public boolean sendHallMessage(String message)
	{
		// A message longer than the limit is cut to one character under it. With a limit of 100, a
		// 150-character message becomes 99 characters, while one of exactly 100 is sent whole.
		// message must be non-null.
		if (message.length() > parent.publicSetting.messageMaxLength) { // 信息过长
			// 截取处理
			message = message.substring(0,parent.publicSetting.messageMaxLength - 1);
		}

		// 控制消息的传送速度
		boolean isOk = false;

		// The same messageCount throttles hall, system, private and room messages, so they share
		// one rate budget. A refused message returns false without being queued.
		if (messageCount.canSend()) {
			ClientRequest clientRequest = new ClientRequest();
			clientRequest.type = 8; // 公共聊
			clientRequest.clientMessage = new ClientMessage();
			clientRequest.clientMessage.type = 1;
			clientRequest.clientMessage.message = message;
			isOk = put(clientRequest);
		}

		return isOk;
	}
	
	/**
	 * 退出房间
	 * @param quitRoomNumber
	 * @return
	 */
	@Override
	public boolean quitRoom(int hallNumber, int quitRoomNumber) throws RemoteException
	{
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type= 7; 
		clientRequest.quitHallNumber = hallNumber;
		clientRequest.quitRoomNumber = quitRoomNumber;
		return put(clientRequest);
	}
	
	/**
	 * 选择大厅
	 * @param hallNumber
	 * @return
	 */
	@Override
	public boolean hallSelect(int hallNumber) throws RemoteException
	{
		ClientRequest clientRequest = new ClientRequest();
		clientRequest.type = 41;
		clientRequest.enterHallNumber = hallNumber;
		return put(clientRequest);
	}
	
	/**
	 * Same room fields as createRoom plus the record id and the target user, under type 81.
	 */
	@Override
	public boolean tsCreateEnterRoomQiPu(byte createRoomStatus,
			String createRoomTitle, String createRoomInfo,
			String createRoomPasswd, int dataBloackQiPuId, String userName)
	{

        ClientRequest clientRequest=new ClientRequest();
        clientRequest.type=81;
        clientRequest.createRoomTitle=createRoomTitle;
        clientRequest.createRoomInfo=createRoomInfo;
        clientRequest.createRoomPasswd=createRoomPasswd;
        clientRequest.createRoomStatus=createRoomStatus;
        
        clientRequest.dataBloackQiPuId = dataBloackQiPuId;
        clientRequest.destUserName = userName;
        
        return put(clientRequest);
	}
	
	@Override
	public boolean outRoomSeat(int hallNumber, int quitRoomNumber,
			int quitSeatNumber) throws RemoteException
	{
		// The hall number sent comes from the room panel's current hall, not from the hallNumber
		// argument, so the panel and its house must already be set.
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type= 42; 
		clientRequest.quitRoomNumber = quitRoomNumber;
		clientRequest.quitHallNumber = parent.mGoRoomPanel.house.getCurHall().getHallNumber();
		clientRequest.quitSeatNumber = quitSeatNumber;
		return put(clientRequest);
	}

	/**
	 * 获取对弈记录，通过阅读并且付费
	 * @param topicName
	 * @param qiPuNumber
	 * @return
	 */
	@Override
	public boolean bbsGetGoQiPuReadAndPay(String topicName, int qiPuNumber) {
		// The four record-fetch methods differ only in getQiPuOperationType (1 or 2) and
		// getQiPuOperationMode (1 or 2). All use sub-type 5 inside a type 19 request, and the
		// question variants use the same values inside type 31.
		final GoBbsDataRequest goBbsDataRequest=new GoBbsDataRequest();
		goBbsDataRequest.type = 5;	
		goBbsDataRequest.topicName = topicName;
		goBbsDataRequest.qiPuNumber = qiPuNumber;
		goBbsDataRequest.getQiPuOperationType = 1;
		goBbsDataRequest.getQiPuOperationMode = 1;
		
		return postGoBbsDataRequest(goBbsDataRequest);
	}

	@Override
	public boolean	bbsGetGoQiPuReadAndPayQuestion(String topicName,
			int qiPuNumber)
	{
		final GoBbsQuestionRequest goBbsQuestionRequest =
				new GoBbsQuestionRequest();
		goBbsQuestionRequest.type = 5;
		goBbsQuestionRequest.topicName = topicName;
		goBbsQuestionRequest.qiPuNumber = qiPuNumber;
		goBbsQuestionRequest.getQiPuOperationType = 1;
		goBbsQuestionRequest.getQiPuOperationMode = 1;
		return postGoBbsQuestionRequest(goBbsQuestionRequest);
	}
	
	/**
	 * 阅读对弈记录，免付费
	 * @param topicName
	 * @param qiPuNumber
	 * @return
	 */
	public boolean bbsGetGoQiPuReadNoPay(String topicName, int qiPuNumber) {
		final GoBbsDataRequest goBbsDataRequest=new GoBbsDataRequest();
		goBbsDataRequest.type = 5;	
		goBbsDataRequest.topicName = topicName;
		goBbsDataRequest.qiPuNumber = qiPuNumber;
		goBbsDataRequest.getQiPuOperationType = 1;
		goBbsDataRequest.getQiPuOperationMode = 2;
		return postGoBbsDataRequest(goBbsDataRequest);
	}
	
	/**
	 * 问答免费
	 * @param topicName
	 * @param qiPuNumber
	 * @return
	 */
	public boolean bbsGetGoQiPuReadNoPayQuestion(String topicName, int qiPuNumber) {
		final GoBbsQuestionRequest goBbsQuestionRequest =
				new GoBbsQuestionRequest();
		goBbsQuestionRequest.type = 5;
		goBbsQuestionRequest.topicName = topicName;
		goBbsQuestionRequest.qiPuNumber = qiPuNumber;
		goBbsQuestionRequest.getQiPuOperationType = 1;
		goBbsQuestionRequest.getQiPuOperationMode = 2;
		return postGoBbsQuestionRequest(goBbsQuestionRequest);
	}
	
	/**
	 * 购买对弈记录
	 * @param topicName
	 * @param qiPuNumber
	 * @return
	 */
	public	boolean	bbsGetGoQiPuBuyAndPay(String topicName, int qiPuNumber) {
		final GoBbsDataRequest goBbsDataRequest=new GoBbsDataRequest();
		goBbsDataRequest.type = 5;	
		goBbsDataRequest.topicName = topicName;
		goBbsDataRequest.qiPuNumber = qiPuNumber;
		goBbsDataRequest.getQiPuOperationType = 2;
		goBbsDataRequest.getQiPuOperationMode = 1;
		return postGoBbsDataRequest(goBbsDataRequest);
	}

	/**
	 * 免费购买对弈
	 * @param topicName
	 * @param qiPuNumber
	 * @return
	 */
	public	boolean	bbsGetGoQiPuBuyNoPay(String topicName, int qiPuNumber) {
		final GoBbsDataRequest goBbsDataRequest=new GoBbsDataRequest();
		goBbsDataRequest.type = 5;	
		goBbsDataRequest.topicName = topicName;
		goBbsDataRequest.qiPuNumber = qiPuNumber;
		goBbsDataRequest.getQiPuOperationType = 2;
		goBbsDataRequest.getQiPuOperationMode = 2;
		return postGoBbsDataRequest(goBbsDataRequest);
	}

	private	boolean	postGoBbsDataRequest(final GoBbsDataRequest goBbsDataRequest) {
		final ClientRequest clientRequest = new ClientRequest();
		clientRequest.type = 19;
		clientRequest.goBbsDataRequest = goBbsDataRequest;
		return put(clientRequest);
	}

	/**
	 * 按页获取专题中的对弈记录索引
	 * @param topicName
	 * @param pageNumber
	 * @return
	 */
	@Override
	public boolean bbsGetQiPuIndexInTopic(String topicName, int pageNumber) {
		// Sub-type 7 carries a page number instead of the operation fields.
		final GoBbsDataRequest goBbsDataRequest=new GoBbsDataRequest();
		goBbsDataRequest.type = 7;
		goBbsDataRequest.pageNumber = pageNumber;
		goBbsDataRequest.topicName = topicName;
		return postGoBbsDataRequest(goBbsDataRequest);
	}

	@Override
	public boolean bbsGetQiPuIndexInTopicQuestion(String topicName, int pageNumber) {
		final GoBbsQuestionRequest goBbsQuestionRequest =
				new GoBbsQuestionRequest();
		goBbsQuestionRequest.type = 7;
		goBbsQuestionRequest.pageNumber = pageNumber;
		goBbsQuestionRequest.topicName = topicName;
		return postGoBbsQuestionRequest(goBbsQuestionRequest);
	}

	/**
	 * Question requests travel as type 31 where data requests use 19.
	 */
	private	boolean	postGoBbsQuestionRequest(final GoBbsQuestionRequest goBbsQuestionRequest) {
		final ClientRequest clientRequest = new ClientRequest();
		clientRequest.type = 31;
		clientRequest.goBbsQuestionRequest = goBbsQuestionRequest;
		return put(clientRequest);
	}
	
	/**
	 * 发送系统信息
	 * @param message
	 * @return
	 */
	public boolean sendSystemInfo(String message)
	{
		//信息超长
		if (message.length()>parent.publicSetting.messageMaxLength) {
			//截取处理
			message=message.substring(0,parent.publicSetting.messageMaxLength-1);
		}
		
		// Same payload as sendHallMessage (type 8, message type 1), with the same truncation and
		// throttling.
		boolean isOk=false;
		
		
		//控制消息的传送速度
		if (messageCount.canSend()) {
			ClientRequest clientRequest = new ClientRequest();
			clientRequest.type = 8;
			clientRequest.clientMessage=new ClientMessage();
			clientRequest.clientMessage.type=1;
			clientRequest.clientMessage.message=message;
			isOk=put(clientRequest);	
		}
		
		return isOk;
	}
	
	/**
	 * 聊天到指定用户
	 * @param message
	 * @param to
	 */
	public boolean sendToPerson(String message, String to)
	{
		//信息超长
		if (message.length()>parent.publicSetting.messageMaxLength) {
			//截取处理
			message=message.substring(0,parent.publicSetting.messageMaxLength-1);
		}
		
		//控制消息的传送速度
		boolean isOk=false;
		
		// Message type 3 adds a recipient; truncation and the shared throttle work as in
		// sendHallMessage.
		if (messageCount.canSend()) {
			ClientRequest clientRequest = new ClientRequest();
			clientRequest.type = 8;
			clientRequest.clientMessage=new ClientMessage();
			clientRequest.clientMessage.type=3;
			clientRequest.clientMessage.message=message;
			clientRequest.clientMessage.sendTo=to;
			
			isOk=put(clientRequest);
		}
		
		return isOk;
	}
	
	/**
	 * 发送房间消息
	 * @param message
	 */
	@Override
	public boolean sendRoomMessage(String message, int hallNumber, int roomNumber)
			throws RemoteException
	{
		// Message type 2 carries the hall and room numbers; otherwise the same as sendHallMessage.
		if (message.length() > parent.publicSetting.messageMaxLength) { // 信息过长
			// 截取处理
			message = message.substring(0,
					parent.publicSetting.messageMaxLength - 1);
		}

		// 控制消息的传送速度
		boolean isOk = false;
		if (messageCount.canSend()) {
			ClientRequest clientRequest = new ClientRequest();
			clientRequest.type = 8; // 公共聊天
			clientRequest.clientMessage = new ClientMessage();
			clientRequest.clientMessage.type = 2;
			clientRequest.clientMessage.message = message;
			clientRequest.clientMessage.hallNumber = hallNumber;
			clientRequest.clientMessage.roomNumber = roomNumber; 
			
			isOk = put(clientRequest); // 发送
		}
		return isOk;
	}
	
	/**
	 * 加好友
	 * @param username
	 * @return
	 */
	public boolean addFriend(String username)
	{
		//添加好友条数超过限定条数，不能添加了
		if (parent.myUserInfo.friendTotal()>=parent.publicSetting.friendLimit) {
			return false;
		}
		
		// Refused locally, without queuing, once the friend count reaches the limit. Removing
		// friends and the dislike methods use the same type 9 with relationship types 2 to 4.
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=9;
		clientRequest.modifyRelationshipType=1;//添加好友联系类型。
		clientRequest.modifyRelationshipUsername=username;
		
		return put(clientRequest);
	}
	
	/**
	 * 去除好友
	 * @param username
	 * @return
	 */
	public boolean delFriend(String username)
	{
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=9;
		clientRequest.modifyRelationshipType=2;//去除好友联系类型。
		clientRequest.modifyRelationshipUsername=username;
		
		return put(clientRequest);
	}
	
	/**
	 * 加入黑名单
	 * @param username
	 * @return
	 */
	public boolean addDislike(String username)
	{
		//黑名单条数超过限定条数，不能添加了
		if (parent.myUserInfo.dislikeTotal()
				>=parent.publicSetting.dislikeLimit) {
			return false;
		}
		
		// Same local limit check as addFriend, against the dislike count and limit.
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=9;
		clientRequest.modifyRelationshipType=3;//添加黑名单联系类型
		clientRequest.modifyRelationshipUsername=username;
		
		return put(clientRequest);
	}
	
	/**
	 * 去除黑名单
	 * @param username
	 * @return
	 */
	public boolean delDislike(String username)
	{
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=9;
		clientRequest.modifyRelationshipType=4;//去除黑名单联系类型
		clientRequest.modifyRelationshipUsername=username;
		
		return put(clientRequest);
	}
	
	/**
	 * 更新密码
	 * @param newPasswd
	 * @return
	 */
	public boolean newPasswd(String newPasswd){
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=3;
		clientRequest.newPasswd=newPasswd;
		return put(clientRequest);
	}

	/**
	 * 添加网络上的管理员 
	 * @param username
	 * @return
	 */
	public boolean addNetManager(String username){
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=10;
		clientRequest.addNetManagerUserName=username;
		return put(clientRequest);
	}
	
	/**
	 * 删除用户
	 * @param username
	 * @return
	 */
	public boolean delUser(String username){
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=11;
		clientRequest.delUserName=username;
		return put(clientRequest);
	}
	
	/**
	 *  修改信息
	 * @param userInfo
	 * @return
	 */
	public boolean modifyInfo(UserInfo userInfo){
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=12;
		clientRequest.modifyUserInfo=userInfo;
		return put(clientRequest);
	}
	
	/**
	 * 查看用户详细资料
	 * @param beSearchedUser
	 * @param sourceRoomNumber
	 * @return
	 */
	public boolean searchUserDetial(String beSearchedUser,int sourceRoomNumber){
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=14;
		clientRequest.beSearchedUser=beSearchedUser;
		clientRequest.beSearchedSourceRoomNumber=sourceRoomNumber;
		return put(clientRequest);
	}
	
	/**
	 * 按页取得用户表
	 * @param page
	 * @return
	 */
	public boolean getUserTableByPage(int page){
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=15;
		clientRequest.pageOfUserTable=page;
		return put(clientRequest);
	}
	
	/**
	 * 取得新的房间管理
	 * @return
	 */
	@Override
	public boolean getNewHouse()
	{
		// Wakes the user from the sleep state set by NoopSender and resets the heartbeat rate,
		// which queues a heartbeat, then queues type 83. Returns true even if queuing fails.
		parent.myUserInfo.userState.setSleep(false);// 用户进入活跃状态
		connectionStatusRest();
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=83;
		put(clientRequest);
		return true;
	}
	
	/**
	 * 服务器控制命令
	 * @param serverManagerCommand
	 * @return
	 */
	public boolean serverCommand(String serverManagerCommand)
	{
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=30;
		clientRequest.serverManagerCommand=serverManagerCommand;
		return put(clientRequest);
	}
	
	/**
	 * 将消息加入发送队列
	 * @param clientRequest
	 * @return
	 */
	public synchronized boolean put(final ClientRequest clientRequest) 
	{
		// The loop retries only when the calling thread is interrupted: up to three tries with 100
		// ms pauses. Returns false if the queue is null or all three tries were interrupted.
		if (clientEventQueue != null) {
			for (int i = 0; i < 3; ++i) {
				try {
					clientEventQueue.put(clientRequest);
					return true;
				} catch (InterruptedException e) {
					sleepSec(1);
					System.out.println("serverEventQueue.put error.");
				}
			}
		}
		return false;
	}
	
	public synchronized ClientRequest get()
	{
		if (clientEventQueue == null || !clientEventQueue.isEmpty()) { 
		}
		return null;
	}
	
	/**
	 * 获取远端服务器地址（域名）
	 * @return
	 */
	public String getServerAddress()
	{
		return parent.mServiceName;
	}

	/**
	 * 获取远端TCP端口
	 * @return
	 */
	public int getTcpPort()
	{
		return parent.mtcpPort;
	}
	
	/**
	 * 停止通讯，释放读写线程和连接
	 */
	public void reset()
	{
		// The steps run in this order: cancel the heartbeat task, open every gate so blocked
		// threads can see their stop flags, interrupt the threads, close the socket to break a
		// blocking read, then interrupt again. Afterward the queue is emptied and the thread
		// references dropped; threads are created only in the constructor, so a new instance is
		// needed to talk again. Any exception is swallowed, and the sleeps total about 1 s.
		try {
			
			noopSenderStop();
			waitForUpdate.start(); // 拆锁，释放等待进程
 
			if (null != ti) {
				ti.setStop(true);
				tiWaitObject.start();
				ti.interrupt(); // 终止线程
			}
			
			if (null != to) {
				to.setStop(true);
				toWaitObject.start();
				to.interrupt(); // 终止等待线程
			}
			sleepSec(5); // 等待其它进程停止

			closeSocket();
			if (null != ti) {
				ti.interrupt(); // 终止线程
			}
			
			if (null != to) {
				to.interrupt(); // 再次终止等待线程
			}
			sleepSec(3); // 等待其它进程停止
			// 清空消息队列
			clientEventQueue.clear();
			ti = null;
			to = null;
			go = null;
			sleepSec(2); // 等待其它进程停止 
			setTcpConnected(false);
		} catch (Exception ex) {

		}
	}
	
	/**
	 * isLoginAgain selects type 80 over 1, and the OS name is fixed. A null login_name fails at
	 * length().
	 */
	private boolean sendLoginRequest(
			final String login_name, final String login_passwd, final String login_nickName,
			final Level level, final String clientVersionLang, final String clientVersionNumber,
			final String login_gender, final String login_figureurl_qq_1,
			final String qqNumber,
			final boolean isLoginAgain
			)
	{

		if (login_name.length() == 0 ){
			return false;
		}

		final ClientRequest clientRequest = new ClientRequest();
		if (isLoginAgain) {// 重新登录
			clientRequest.type = 80;	
		}
		else {// 首次登录
			clientRequest.type = 1;	
		}

		clientRequest.login_name = login_name;
		clientRequest.login_passwd = login_passwd;
		clientRequest.login_nickName = login_nickName;
		clientRequest.login_clientVersionLang = clientVersionLang;
		clientRequest.login_clientVersionNumber = clientVersionNumber;
		clientRequest.login_clientOsName = "Android";
		clientRequest.login_level = level;
		
		clientRequest.login_gender = login_gender;
		clientRequest.login_figureurl_qq_1 = login_figureurl_qq_1;
		clientRequest.login_qqNumber = qqNumber;

		return put(clientRequest);
	}
	
	public void senderStart() {
	}

	/**
	 * 启动心跳轮询服务-恢复执行
	 */
	public void noopSenderGoOn() {
		// Every healthy NoopSender tick calls this first, creating a fresh task and posting it 40
		// s ahead. Because noopSender always holds the most recently posted task, noopSenderStop
		// cancels the pending next tick.
		noopSender = new NoopSender();
		mHandler.postDelayed(noopSender, 40000);
		ZXB.LogMy(true, "NoopSender", "守护轮询进程继续！");
	}
	
	/**
	 * 启动心跳轮询服务
	 */
	public void noopSenderStart(long timeDelay) {
		// NoopSenderSetup(0) makes the first tick run as soon as the handler is free.
		noopSender = new NoopSender();
		mHandler.postDelayed(noopSender, timeDelay);
	}
	
	/**
	 * 停止心跳轮询服务
	 */
	private void noopSenderStop() {
		// Removes only the task held in noopSender; a tick already running still posts its
		// successor.
		if (noopSender != null) {
			mHandler.removeCallbacks(noopSender);
		}
	}
	
	/**
	 * 心跳轮询服务--整理服务，重置频率表
	 */
	public void NoopSenderSetup(long timeDelay) {
		noopSenderStop(); // 停止服务
		sleepSec(3);
		isNoopSenderStop = false;
		connectionStatus = 1; // 启动发送
		noopSenderStart(timeDelay);
	}
	
	/**
	 * 心跳轮询任务
	 */
	private class NoopSender implements Runnable
	{
		/**
		 * One heartbeat tick. When the repair counter exceeds CONNECT_UPDATE_TIME, it closes the
		 * server and does not reschedule. Otherwise it schedules the next tick first, then does
		 * nothing more during a repair or a login. Else it checks the guard service, adjusts
		 * connectionStatus, queues a heartbeat when needed and handles the two-minute game-idle
		 * cases.
		 */
		@Override
		public void run() {
			ZXB.LogMy(true, "NoopSender", "守护轮询进程开始！No13");
			
			if (connectUpdateTime > CONNECT_UPDATE_TIME) {
				if (_DEBUGE) {
					ZXB.LogMy(true, "NetResponse", "守护轮询进程，修理数次失败，"
							+ "轮询结束，关闭主服务No15");
				}
				isNoopSenderStop = false;
				if (null != parent) {
					if (_DEBUGE) {
						ZXB.LogMy(true, "NetResponse", "守护轮询进程，准备关闭服务No9");
					}
					parent.serverClose();
				} 
				
			} else {// 服务正常启动，心跳逻辑处理
				noopSenderGoOn();
				
				// Ticks since the last rate change; connectionStatusPlus compares this with
				// connectionStatus.
				iiPingPangTime++;
				guardServiceTimes++;
				
				if (isConnectUpdate) {// 正在网络修理
					/*
					 * 若正在修理，
					 * 则本时间轮询事件不干其它
					 */
					iiPingPangTime = 0;
					ZXB.LogMy(true, "NoopSender", "正在修理，本时间轮询事件不做什么！No15");
				} else {
					
					if (parent.mApplication.isLogining()) // 服务正在重启
					{
						if (_DEBUGE) {
							ZXB.LogMy(true, "NoopSender", "服务正在重启, 退出！No15");
						}
						return;
					}
					
					// guardServiceTimes starts at 9, so the first tick checks. After the reset to
					// 0, the next check runs on the 9th tick, about every 6 minutes at 40 s per
					// tick.
					if (guardServiceTimes > 8) {
						if (!isServiceRunning("com.jalderia.appqq.GuardService")) {
							Intent intent = new Intent();
							intent.setClass(parent.context, GuardService.class);
							parent.context.startService(intent);
						}
						guardServiceTimes = 0;
					}

					if (isConnectUpdate) {
						isNoopSenderStop = false;
						if (_DEBUGE) {
							ZXB.LogMy(true, "守护轮询进程", "别的进程正在修理网络，退出！No16");
						}
						
					} else {
						if (_DEBUGE) {
							ZXB.LogMy(true, "NoopSender", "守护进程正式开始！No17");
						}
						long lNow = System.currentTimeMillis();
						
						if ((lNow - lastRequestTime) >= 40000L * connectionStatus + 35000L) {
						}
						
						// With the room panel present and isForePartOpen true, the rate slows only
						// when the overall flag is set and no game request has been seen for 120
						// s. Otherwise connectionStatusOld is zeroed, which forces a heartbeat
						// this tick. With isForePartOpen false, the rate always tries to slow.
						if (null != parent && null != parent.getGoRoomPanel())
						{
							if (parent.mApplication.isForePartOpen()) { 
								boolean ispingpong = ZXB.getInstance().mOverall;// 总体控制标志
								long lFrequency = 120000;
								
								if ((ispingpong & ((lNow - ZXB.getInstance()
										.getGoLastRequestTime()) >= lFrequency))) {
									connectionStatusPlus();
								} else {
									connectionStatusOld = 0;
								}
							} else {
								connectionStatusPlus();
							}
						}
						
						// 发送信号判断
						if ((connectionStatus == 1
								|| connectionStatusOld != connectionStatus
								|| (connectionStatus == MAX_PING_PANG
								& iiPingPangTime == 0))
								&& !isConnectUpdate) {
							// Reached when the rate is 1, when it differs from the value last
							// sent, or when it sits at MAX_PING_PANG on the tick where
							// connectionStatusPlus reset the count; never during a repair. At 14,
							// a heartbeat goes out every 14 ticks, about every 9 minutes 20
							// seconds.
							if (_DEBUGE)
								ZXB.LogMy(true, "NetResponse",
										"守护进程，发送应答信号！-1,连接频次="
												+ connectionStatus);
							ClientRequest clientRequest = new ClientRequest();
							clientRequest.type = -1;
							clientRequest.connectionStatus = connectionStatus;
							put(clientRequest);
							connectionStatusOld = connectionStatus;
						}
						
						boolean iispingpong = ZXB.getInstance().mOverall;// 总体控制标志
						long lFrequency = 120000;
						
						// With the overall flag clear, two minutes without a game request
						// broadcasts GoBoardStop and restarts that timer, which also stops the
						// sleep check below from firing on the same tick.
						if (!iispingpong && ((lNow - ZXB.getInstance()
								.getGoLastRequestTime()) >= lFrequency)) {
							Intent broadcastIntent = new Intent("GoBoardStop");
							ZXB.getInstance().mContext
									.sendBroadcast(broadcastIntent);
							ZXB.getInstance().setGoLastRequestTime(
									System.currentTimeMillis());
						}
						
						// After two minutes without a game request, with isForePartOpen false or
						// the overall flag set, the user is marked asleep once and type 84 is
						// queued; getNewHouse clears the sleep state.
						if ((!parent.mApplication.isForePartOpen() || iispingpong)
								&& (lNow - ZXB.getInstance().getGoLastRequestTime()) >= lFrequency
								&& !parent.myUserInfo.userState.isSleep()) {// 待机模式
							// 设置为待机模式
							parent.myUserInfo.userState.setSleep(true);
							
							final ClientRequest clientRequest=new ClientRequest();
							clientRequest.type=84;
							put(clientRequest);
							
							if (_DEBUGE)
								ZXB.LogMy(true, "NetResponse",
										"守护进程，系统进入休眠状态,连接频次="
												+ connectionStatus);
						}
						
						isNoopSenderStop = false;
					}
				}
			} 
		}
	} 
	
	/**
	 * 连接频次状态加2，这是对整个服务器的控制频次信号
	 * 
	 */
	private void connectionStatusPlus()
	{
		// Slows the heartbeat only once iiPingPangTime has reached the current rate, then adds 2
		// and clamps to MAX_PING_PANG. Example: from 1 the rate becomes 3 after one tick, 5 after
		// three more, and so on up to 13; the next step gives 15, which is clamped to 14.
		if (iiPingPangTime >= connectionStatus) {
			connectionStatus++;
			connectionStatus++;
			if (connectionStatus > MAX_PING_PANG) {
				connectionStatus = MAX_PING_PANG;
			}
			iiPingPangTime = 0;
			ZXB.LogMy(true, "connectionStatusPlus", "守护进程," +
					"心跳变慢connectionStatus+1="+connectionStatus+"！No16");
		}
		
	}
	
	/**
	 * 连接频次状态恢复，
	 * 
	 */
	public void connectionStatusRest()
	{
		// Back to the fastest rate with connectionStatusOld zeroed, and a heartbeat carrying rate
		// 1 is queued immediately.
		iiPingPangTime = 0;// 重置
		connectionStatusOld = 0;
		connectionStatus = 1;
		
		final ClientRequest clientRequest=new ClientRequest();
		clientRequest.type=-1;
		clientRequest.connectionStatus = connectionStatus;
		put(clientRequest);
	}
	
	/**
	 * 消息发送速度控制
	 */
	private class MessageCount {
		private long beginTime;
		private int count;

		MessageCount() {
			beginTime = System.currentTimeMillis();
			count = 0;
		}

		/**
		 * Example with a count limit of 5 and a time limit of 10: the first four calls pass. The
		 * fifth passes and restarts the window only if more than 10 s have passed since beginTime;
		 * otherwise it fails, and every call fails for the next 30 s. Blocked calls are not
		 * counted.
		 */
		boolean canSend() {
			boolean isSend = false;

			if (System.currentTimeMillis() >= beginTime) {
				++count;
				if (count >= parent.publicSetting.messageInputSpeed_msg_count) {// 输入速度太快						
					long now = System.currentTimeMillis();
					if (now - beginTime > 
					parent.publicSetting.messageInputSpeed_time*1000) {
						beginTime = now;
						count = 0;
						isSend = true;
					} else {
						// 30秒内禁止发送
						beginTime = now
								+ 30000L;
						count = 0;
						isSend = false;
					}
				} else {
					isSend = true;
				}
			}

			return isSend;
		}

	}
	
	/**
	 * tiWaitObject holds the reader until login starts, and the reader then releases toWaitObject.
	 * Both are replaced in the NetListener constructor and opened again by reset.
	 */
	private WaitObject tiWaitObject;
	private WaitObject toWaitObject;
	
	/**
	 * 解锁读进程，读进程再唤醒写进程
	 */
	public synchronized void tiAndToStart() {
		// Opens only the reader's gate; the reader itself then opens the writer's gate and the
		// update gate.
		tiWaitObject.start();
	}
	

	private void tiWaitForStart() {
		tiWaitObject.waitForStart();
	}

	private void toWaitForStart() {
		toWaitObject.waitForStart();
	}
	
	/**
	 * 终止正在连接新的socket
	 */
	public boolean isConnectCancle() {
		// socketConnect checks this before each attempt and after each failure, so a cancel takes
		// effect between attempts, not during a connect that can last up to 120 s.
		return connectCancle;
	}

	public void setConnectCancle(boolean connectCancle) {
		this.connectCancle = connectCancle;
	}
	
	/**
	 * Created in the constructor with clientEventQueue and set to null by reset.
	 */
	public IGoNetCommand		go;

	/**
	 * 退出大厅
	 */
	@Override
	public boolean hallExit(int hallSamllNumber) throws RemoteException
	{
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type= 43;
		clientRequest.hallSmallNumber = hallSamllNumber;
		return put(clientRequest);
	}
	
	/**
	 * 进入房间座位
	 */
	@Override
	public boolean enterRoomSeat(int hallNumber, int enterRoomNumber,
			int enterSeatNumber) throws RemoteException
	{
		ClientRequest clientRequest=new ClientRequest();
		clientRequest.type= 40;
		clientRequest.enterRoomNumber = enterRoomNumber;
		// As in outRoomSeat, the hall number comes from the panel's current hall rather than from
		// the hallNumber argument.
		clientRequest.enterHallNumber = parent.mGoRoomPanel.house.getCurHall().getHallNumber();
		clientRequest.enterSeatNumber = enterSeatNumber;
		return put(clientRequest);
	}

	/**
	 * 获取各大厅用户数
	 */
	@Override
	public boolean getHallsUserCount() throws RemoteException
	{
		ClientRequest clientRequest = new ClientRequest();
		clientRequest.type = 85;
		return put(clientRequest);
	}

	/**
	 * 创建小厅
	 */
	@Override
	public boolean buildHallSmall(int hallType, String smallName,
			String imageFilePath) throws RemoteException
	{
		ClientRequest clientRequest = new ClientRequest();
		clientRequest.type = 90;
		clientRequest.hallType = hallType;
		clientRequest.hallSmallName = smallName;
		// The image is loaded from the file path and re-encoded as PNG in memory; an image that
		// cannot be loaded returns false before anything is queued.
		Bitmap bmp = BitmapUtils.getBitmap(imageFilePath);
		if (null == bmp) {
			return false;
		}
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
		byte [] buffer = bos.toByteArray();
		clientRequest.hallSmallImage = buffer;
		return put(clientRequest);
	}

	@Override
	public boolean searchHallSmallById(int hallNumber) throws RemoteException
	{
		ClientRequest clientRequest = new ClientRequest();
		clientRequest.type = 91;
		clientRequest.hallSmallNumber = hallNumber;
		return put(clientRequest);
	}

	@Override
	public boolean joinHallSmallById(int hallNumber) throws RemoteException
	{
		ClientRequest clientRequest = new ClientRequest();
		clientRequest.type = 94;
		// Hall requests nest a HallClientRequest with its own type inside a type 94 request.
		clientRequest.hallRequest = new HallClientRequest();
		clientRequest.hallRequest.type = 4;
		clientRequest.hallRequest.hallNumber = hallNumber;
		return put(clientRequest);
	}

	@Override
	public boolean loadUserAllInfo(String targetUserName) throws RemoteException
	{
		ClientRequest clientRequest = new ClientRequest();
		clientRequest.type = 93;
		clientRequest.destUserName = targetUserName;
		return put(clientRequest);
	}

	/**
	 * 检测对应的服务是否正在运行
	 * 
	 * @param strServiceName
	 *            服务全路径名
	 * @return true为运行状态，反之为停止状态
	 */
	public boolean isServiceRunning(String strServiceName)
	{
		// Scans every running service the activity manager reports and matches the full class name
		// exactly, returning true on the first match.
		boolean serviceRunning = false;
		// 获取Activity管理器
		ActivityManager activityManager = (ActivityManager) parent.mApplication
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 获取当前系统中所有正在运行的服务，设置最大数量
		List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
			// 获取每个所运行服务名
			String allServiceName = serviceInfo.service.getClassName();
			if (allServiceName.equals(strServiceName)) {
				serviceRunning = true;
				return serviceRunning;
			}
		}

		return serviceRunning;
	}
	
	/**
	 * 收到PingPangAction1广播时，启动一次守护轮询
	 */
	public class Ping_PangReceive extends BroadcastReceiver
	{
		private static final int IDLE_REQUEST = 0;

		/**
		 * Each PingPangAction1 broadcast cancels the pending tick and runs one NoopSender on a new
		 * lowest-priority thread. That tick posts its successor on the handler, so the normal 40 s
		 * cycle resumes from here.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("PingPangAction1")) 
			{
				noopSenderStop();
				noopSender = new NoopSender();
				Thread thread = new Thread(noopSender);
				thread.setPriority(Thread.MIN_PRIORITY);
				thread.start();
			}
		}

	}
	
	

}
