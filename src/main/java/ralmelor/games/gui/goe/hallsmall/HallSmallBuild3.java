/*
 * Last step: shows the head image and lets the user replace it, then sends the build request
 * through the bound service and waits for the answer. GoServiceConnection fills mGoRoomPanel and
 * mNetResponse and registers a HallSelectListener. The send job calls buildHallSmall, then waits
 * on builtWaitObject until the listener starts it or 30 s pass. On success it clears HallSmallType
 * and returns to HallSelectActivity.
 */
package ralmelor.games.gui.goe.hallsmall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.example.cropimage.CropHelper;
import com.example.utils.BackgroundJob;
import com.example.utils.BitmapUtils;
import com.example.utils.MonitoredActivity;
import com.example.utils.OSUtils;
import com.example.utils.StringUtils;
import com.example.utils.ZXB;

import java.util.List;

import ralmelor.games.gui.goe.hall.HallSelectActivity;
import ralmelor.games.gui.goe.hall.HallSelectListItem;
import ralmelor.games.gui.goe.hall.IHallSelectListener;
import ralmelor.games.net.client.INetResponse;

public class HallSmallBuild3 extends MonitoredActivity {
	public static final String SDCARD_NOT_EXISTS = "SD卡不存在，无法设置头像";

	private static final String TAG = "HallSmallBuild3";

	private static final boolean _DEBUGE = false;

	private static final Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}

	/**
	 * Shared by the send job, which stops it and waits on it, and by
	 * HallSelectListener.buildHallSmall, which starts it from the service callback.
	 */
	public ZXB.WaitObjectTime builtWaitObject = ZXB.getInstance()
			.new WaitObjectTime();

	private Button buttonClose1;
	private Button upLoad;
	private Button btnSend;
	private ImageView headImage;
	private HallSmallType hsProprety;

	private CropHelper mCropHelper;

	/**
	 * Created with the activity on the UI thread, so runnables posted from the background job run
	 * there.
	 */
	Handler mHandler = new Handler();

	private IHallSelectListener mHallSelectListener;

	private ServiceConnection mConn = new GoServiceConnection();
	private boolean mBinded;
	private IGoRoomPanel mGoRoomPanel;
	private INetResponse mNetResponse;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.hall_small_build3);

		hsProprety = new HallSmallType(this);

		headImage = (ImageView) findViewById(R.id.headImage);
		// Crops are saved to myHead.png on the SD card, so a head cropped earlier shows again when
		// this screen reopens.
		Bitmap head = BitmapUtils.getBitmap(OSUtils.getSdCardDirectory()
				+ "/myHead.png");
		if (head != null) {
			headImage.setImageBitmap(head);
		}
		mCropHelper = new CropHelper(HallSmallBuild3.this, OSUtils
				.getSdCardDirectory()
				+ "/head.png");

		buttonClose1 = (Button) findViewById(R.id.close_btn);
		buttonClose1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HallSmallBuild3.this.finish();
			}
		});

		btnSend = (Button) findViewById(R.id.send_btn);
		btnSend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Runnable runnable = new Runnable() {
					public void run() {
						// While the service has not connected yet or no name is stored, nothing is
						// sent and the job just ends.
						if (mNetResponse == null
								|| StringUtils.isEmpty(hsProprety
										.getHallSmallName())) {
						} else {
							hsProprety.saveHallSmallImagePath(OSUtils
									.getSdCardDirectory()
									+ "/myHead.png");

							// Stopped before sending, so the wait below watches for start() from
							// HallSelectListener.buildHallSmall.
							builtWaitObject.stop();
							try {
								mNetResponse.buildHallSmall(hsProprety
										.getHallSmallType(), hsProprety
										.getHallSmallName(), hsProprety
										.getHallSmallImagePath());
							} catch (RemoteException e) {
								// A failed remote call is only printed, and the job still goes on
								// to wait.
								e.printStackTrace();
							}

							// wait up to 30 s for the server to confirm the new hall
							builtWaitObject.waitForStart(30000);

							// If getStatus() is false, no start() came within the wait: the user
							// sees a timeout toast and stays on this screen.
							if (!builtWaitObject.getStatus()) {
								ZXB
										.getInstance()
										.Toast("未收到服务器信息，通讯超时！",
												Toast.LENGTH_LONG);
							} else {
								// Posted to the UI thread because this runnable runs as a
								// background job.
								mHandler.post(new Runnable() {
									public void run() {
										hsProprety.clear();
										Intent intent = new Intent();
										intent.setClass(HallSmallBuild3.this,
												HallSelectActivity.class);
										intent
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										HallSmallBuild3.this.finish();

										ZXB.getInstance().Toast("新建小厅成功！",
												Toast.LENGTH_LONG);
									}
								});
							}
						}
					}
				};
				BackgroundJob.startBackgroundJob(HallSmallBuild3.this, null,
						"请等待...", runnable, mHandler);
			}
		});

		upLoad = (Button) findViewById(R.id.upLoad);
		upLoad.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (OSUtils.ExistSDCard()) {
					Intent i = new Intent(HallSmallBuild3.this,
							HallSmallBuild3Upload.class);
					startActivityForResult(i, 1);
				} else {
					showToast(SDCARD_NOT_EXISTS);
				}
			}
		});

		// mBinded prevents binding twice and tells onDestroy whether to unbind.
		if (!mBinded) {
			getApplicationContext().bindService(SERVICE_INTENT, mConn,
					Context.BIND_AUTO_CREATE);
			mBinded = true;
		}

	}

	/**
	 * Swallows touches that no view consumes, so unlike HallSmallBuild1 this screen does not close
	 * on them.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("onActivityResult", requestCode + "**" + resultCode);
		// Request code 1 is the upload button's reply from HallSmallBuild3Upload: result 1 starts
		// the camera and result 2 the album; any other result does nothing.
		if (requestCode == 1) {
			switch (resultCode) {
			case 1:
				mCropHelper.startCamera();
				break;
			case 2:
				mCropHelper.startAlbum();
				break;
			}
		} else {
			// The logs mark 2107 as a camera picture and 2106 as an album picture, and 2108
			// carries the cropped bitmap in the "data" extra.
			switch (requestCode) {
			case 2107:
				mCropHelper.getDataFromCamera(data);
				Log.e("onActivityResult", "接收到拍照图片");
				break;

			case 2106:
				mCropHelper.getDataFromAlbum(data);
				Log.e("onActivityResult", "接收到图库图片");
				break;
			case 2108:
				// A cancelled or empty crop returns early and leaves the shown head and myHead.png
				// unchanged.
				if (data == null)
					return;
				if (data.getParcelableExtra("data") == null)
					return;
				// 裁切结束，保存用户头像数据
				mCropHelper.savePhoto(data, OSUtils.getSdCardDirectory()
						+ "/myHead.png");
				Bitmap photo = (Bitmap) data.getParcelableExtra("data");
				photo = ZXB.CreatMatrixBitmap(photo, ZXB.USER_IMAGE_WIDTH,
						ZXB.USER_IMAGE_WIDTH);
				photo = ZXB.getRoundedCornerBitmap(photo, ZXB.USER_IMAGE_R);

				headImage.setImageBitmap(photo);
			}
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");

		if (mBinded) {
			getApplicationContext().unbindService(mConn);
			mBinded = false;
		}

		if (mGoRoomPanel != null) {
			try {
				mGoRoomPanel.removeHallSelectListener(mHallSelectListener);
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
		}
		mConn = null;

		mGoRoomPanel = null;

		ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
	}

	/**
	 * Links the bound service to this activity: on connect it fills mGoRoomPanel and mNetResponse,
	 * which the send job needs, and registers one HallSelectListener.
	 */
	private class GoServiceConnection implements ServiceConnection {
		private IXmppFacade mXmppFacade;

		public void onServiceConnected(ComponentName name, IBinder service) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");

			mXmppFacade = IXmppFacade.Stub.asInterface(service);

			try {
				mGoRoomPanel = mXmppFacade.getGoRoomPanel();
				mNetResponse = mXmppFacade.getNetResponse();

				// Created once and reused, so a reconnect registers the same listener that
				// onDestroy removes.
				if (mHallSelectListener == null) {
					mHallSelectListener = new HallSelectListener();
				}
				if (mGoRoomPanel != null) {
					try {
						mGoRoomPanel.addHallSelectListener(mHallSelectListener);
					} catch (RemoteException e) {
						ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
					}
				}

			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}

			ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
		}

		public void onServiceDisconnected(ComponentName name) {
			mXmppFacade = null;
			if (mGoRoomPanel != null) {
				try {
					mGoRoomPanel.removeHallSelectListener(mHallSelectListener);
				} catch (RemoteException e) {
					ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
				}
			}
		}
	}

	/**
	 * Receives hall callbacks from the service; only buildHallSmall does anything, and the other
	 * three are empty.
	 */
	public class HallSelectListener extends IHallSelectListener.Stub {

		@Override
		public void setHallsUserCount(List hallIDList, List hallUserCountList)
				throws RemoteException {
		}

		@Override
		public void addHallSmall(HallSelectListItem hallSelectListItem)
				throws RemoteException {
		}

		@Override
		public void returnHallExit(int hallExitStatus) throws RemoteException {
		}

		@Override
		public void buildHallSmall(HallSelectListItem hallSelectListItem)
				throws RemoteException {
			// A null item shows an error toast and leaves the wait object unstarted, so the send
			// job ends with the timeout toast after 30 s.
			if (hallSelectListItem == null) {
				ZXB.getInstance().Toast("新建小厅错误！", Toast.LENGTH_LONG);
			} else {
				builtWaitObject.start();
			}
		}
	}
}
