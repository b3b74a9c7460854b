/*
 * Shows one small hall, passed in by HallSmallSearch1 as the "hallIndex" extra, and lets the user
 * ask to join it. onCreate fills the name and info views, binds the remote service, and loads the
 * hall image through ImageFileCacheLoad, with a rounded default avatar as fallback. The join
 * button sends joinHallSmallById from a background job. The job then waits on joinWaitObject for
 * up to CONNECT_TIME for the listener to store a result code in returnJoin. That code picks either
 * a toast or, on success, a switch to HallSelectActivity.
 */
package ralmelor.games.gui.goe.hallsmall;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.utils.ImageFileCacheLoad;
import com.jalderia.appqq.utils.ImageId;
import com.example.utils.BackgroundJob;
import com.example.utils.MonitoredActivity;
import com.example.utils.ZXB;

import ralmelor.games.gui.goe.hall.HallSelectActivity;
import ralmelor.games.gui.goe.hall.IHallSmallJionListener;
import ralmelor.games.net.client.INetResponse;
import ralmelor.games.net.server.HallIndex;

public class HallSmallSearch2 extends MonitoredActivity
{

	private static final String TAG = "HallSmallSearch2";
	private static final boolean _DEBUGE = false;
	@SuppressWarnings("unused")
	private HallIndex hallIndex;
	private Button buttonClose1;
	private Button hsJoin;
	private TextView hsName;
	private TextView hsInfo;
	private ImageView hsImage;
	private ImageFileCacheLoad imageFileCacheLoad;
	private boolean mBinded;
	private IHallSmallJionListener mHallSmallJionListener;
	private  IGoRoomPanel mGoRoomPanel;
	private  INetResponse mNetResponse;
	/**
	 * Rounded default avatar, shown when loadImage returns no bitmap.
	 */
	private Bitmap tempBitmap;
	/**
	 * Reset and waited on by the join job, and signalled from the binder callback
	 * returnJoinHallSmall after it stores returnJoin.
	 */
	public ZXB.WaitObjectTime joinWaitObject = ZXB.getInstance().new WaitObjectTime();
	private static final Intent SERVICE_INTENT = new Intent();
	static
	{
		SERVICE_INTENT.setComponent(new ComponentName(
				"com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}
	private ServiceConnection mConn = new ralmelor.games.gui.goe.hallsmall.HallSmallSearch2.GoServiceConnection();
	private class GoServiceConnection implements ServiceConnection
	{
		private IXmppFacade mXmppFacade;

		@Override
		public void onServiceConnected(ComponentName className, IBinder embeddedService)
		{
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected." );
			mXmppFacade = IXmppFacade.Stub.asInterface(embeddedService);
			try
			{
				mGoRoomPanel = mXmppFacade.getGoRoomPanel();
				mNetResponse = mXmppFacade.getNetResponse();
				if(mHallSmallJionListener == null){
					mHallSmallJionListener = new HallSmallJionListener();
				}
				if(mGoRoomPanel !=null ){
					try {
						mGoRoomPanel.addHallSmallJionListener(mHallSmallJionListener);
					}catch (RemoteException e) {
						ZXB.LogMy(_DEBUGE, TAG, e.getMessage() );
					}
				}
			}
			catch (RemoteException e)
			{
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage() );
			}
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected." );
		}
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			mXmppFacade = null;
			mBinded = false;
			try {
				if (mGoRoomPanel != null) {
					mGoRoomPanel.removeHallSmallJionListener(mHallSmallJionListener);
				}
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage() );
			}
		}
	}
	/**
	 * Only the join reply is used here. returnJoin is written before start(), so the waiting job
	 * reads the new code.
	 */
	public class HallSmallJionListener extends IHallSmallJionListener.Stub {
		@Override
		public void returnJoinHallSmall(int returnJoin) throws RemoteException {
			HallSmallSearch2.this.returnJoin = returnJoin;
			joinWaitObject.start();
		}
		@Override
		public void returnHallSmallIndex(HallIndex hallIndex) throws RemoteException {
		}
	}
	Handler mHandler = new Handler();
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hall_small_search2);
		hallIndex = (HallIndex) this.getIntent().getParcelableExtra("hallIndex");
		hsImage = (ImageView) this.findViewById(R.id.hsImage);
		hsName = (TextView) this.findViewById(R.id.hsName);
		hsInfo = (TextView) this.findViewById(R.id.hsInfo);
		hsJoin = (Button) this.findViewById(R.id.hsJoin);
		hsJoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HallSmallSearch2.this.onClick();
			}
		});
		// Shown as the title and the hall number, separated by one space.
		hsName.setText(hallIndex.title + " " + hallIndex.getHallNumber());
		hsInfo.setText(hallIndex.info);
		buttonClose1=(Button)this.findViewById(R.id.close_btn);
		buttonClose1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (!mBinded)
		{
			// Flag 1 is Context.BIND_AUTO_CREATE; the application context is used for both bind
			// and unbind.
			getApplicationContext().bindService(SERVICE_INTENT, mConn, 1);
			mBinded = true;
		}
		// 图片加载
		tempBitmap = ZXB.getInstance().ReadBitMap(R.drawable.default_avatar);
		// Scaled to a USER_IMAGE_WIDTH square, then rounded with radius USER_IMAGE_R; a loaded
		// hall image goes through the same two steps.
		tempBitmap = ZXB.CreatMatrixBitmap(tempBitmap, ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
		tempBitmap = ZXB.getRoundedCornerBitmap(tempBitmap, ZXB.USER_IMAGE_R);
		
		imageFileCacheLoad = new ImageFileCacheLoad(this);
		imageFileCacheLoad.setmOnLoadImageListener(new MyOnLoadImageListener());
		Bitmap bitmap;
		// Position 1 tags this request as the hall image, which is the only position the listener
		// acts on.
		bitmap = imageFileCacheLoad.loadImage(new MyImageId(hallIndex.imagePath, 1));
		if(bitmap == null){
			hsImage.setImageBitmap(tempBitmap);
		}else{
			bitmap = ZXB.CreatMatrixBitmap(bitmap, ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
			bitmap = ZXB.getRoundedCornerBitmap(bitmap, ZXB.USER_IMAGE_R);
			hsImage.setImageBitmap(bitmap);
		}
	}
	/**
	 * Image request whose URL is the "image_server" preference (or its built-in default), then
	 * "/images/", then the relative path. For server S and path "a/b.png", the URL becomes
	 * S/images/a/b.png.
	 */
	private class MyImageId extends ImageId{

		int position = -1;
		public MyImageId(String url, int position) {
			super(url);
			this.setUrl(PreferenceManager.getDefaultSharedPreferences(HallSmallSearch2.this).getString("image_server", "http://127.0.0.1:7780") + "/images/" + url);
			this.position = position;
		}
	}

	public class MyOnLoadImageListener implements ImageFileCacheLoad.OnLoadImageListener{

		@Override
		public boolean onLoadImage(String url, Bitmap bitmap, ImageId imageId) {
			if(imageId != null){
				MyImageId myImageId = (MyImageId) imageId;
				if(myImageId.position == 1 ) {
					bitmap = ZXB.CreatMatrixBitmap(bitmap, ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
					final Bitmap bitmap1 = ZXB.getRoundedCornerBitmap(bitmap, ZXB.USER_IMAGE_R);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							hsImage.setImageBitmap(bitmap1);
						}
					});
				} 
			}
			return true;
		}

		@Override
		public String getFileName(String url) {
			String aa = url.substring(0, url.lastIndexOf('/'));
			return  aa.substring(aa.lastIndexOf('/')+1);
		}
	}
	
	
	/**
	 * 30 seconds, three times the wait used by the search screen.
	 */
	public static final int CONNECT_TIME = 30000;// 连接超时时间
	public static final int SUCCED = 0;// 成功且有该小厅
	public static final int NO_NUMBER = 1;// 没有小厅编号
	public static final int ERROR = 2;// 其他错误
	/**
	 * Result code from the service, compared with SUCCED, NO_NUMBER and ERROR; any other value
	 * shows no toast.
	 */
	int returnJoin;
	private void onClick(){
		// Disabled so a second join cannot start while one is pending; the job's last step
		// re-enables it.
		hsJoin.setEnabled(false);
		BackgroundJob.startBackgroundJob(this, null, "请等待...", new Runnable() {
			public void run() {
				joinWaitObject.stop();
				try {
					if (mNetResponse != null) {
						// Skipped while the service is not connected; the job then waits the full
						// 30 seconds and reports a timeout.
						mNetResponse.joinHallSmallById(hallIndex.getHallNumber());
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				joinWaitObject.waitForStart(CONNECT_TIME);
				if(!joinWaitObject.getStatus()){
					ZXB.getInstance().Toast("未收到服务器信息，通讯超时！", 1);
				}else if(returnJoin == SUCCED){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Intent mIntent = new Intent();
							mIntent.setClass(HallSmallSearch2.this, HallSelectActivity.class);
							startActivity(mIntent);
							finish();
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									ZXB.getInstance().Toast("加入小厅申请已经成功提交！", 1);
								}
							}, 10000);
						}
					});
				}else if(returnJoin == NO_NUMBER){
					ZXB.getInstance().Toast("没有该小厅编号！", 1);
				}else if(returnJoin == ERROR){
					ZXB.getInstance().Toast("加入小厅失败！", 1);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						hsJoin.setEnabled(true);
					}
				});
			}
		}, mHandler);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy." );
		if (mGoRoomPanel != null)
		{
			try {
				mGoRoomPanel.removeHallSmallJionListener(mHallSmallJionListener);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage() );
			}
		}
		if (mBinded)
		{
			getApplicationContext().unbindService(mConn);
			mBinded = false;
		}
		// The panel reference is cleared only after the listener removal above, because that
		// removal needs it.
		mConn = null;
		mGoRoomPanel = null;
		ZXB.LogMy(_DEBUGE, TAG, "END onDestroy." );
	}
	
}
