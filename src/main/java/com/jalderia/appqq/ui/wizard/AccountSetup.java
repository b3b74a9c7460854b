/*
 * Activity that collects the player's QQ number, a level chosen from a spinner and a board mode,
 * and hands them back to the activity that started it. In onCreate it fills the spinner, shows any
 * stored nickname and gender, downloads the avatar on a background thread and binds the service
 * through LoginServiceConnection. The download thread posts the bitmap to mHandler, which sets it
 * on the UI thread. The Next button writes the mode and number to default preferences, pushes
 * level and number to the service connection, and finishes with RESULT_OK and both values as
 * extras.
 */
package com.jalderia.appqq.ui.wizard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IXmppConnection;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.ui.LoginAnim;
import com.example.utils.ZXB;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ralmelor.games.base.Level;

public class AccountSetup extends Activity implements View.OnClickListener {

	private static final String TAG = "AccountSetup";

	private static final boolean _DEBUGE = false;

	/**
	 * Explicit component intent, built once in the static block and reused by bindService in
	 * onCreate.
	 */
	private static final Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName(
				"com.jalderia.appqq",
				"com.jalderia.appqq" + ".JaldeRiaService"));
	}
	private Button mNextButton;

	private TextView mQQGender;
	private TextView mQQName;
	private ImageView mQQPicture;
	private EditText mQQNumber;

	private IXmppConnection mConnectionAdapter;
	private IXmppFacade mXmppFacade;
	private Spinner selectlevelBox;

	/**
	 * Display labels for the spinner, in the same order as levelValue: 4 down to 1, then -1 down
	 * to -18, with 0 skipped, 22 entries in all. Both arrays must change together, because a
	 * spinner position is turned back into a Level by indexing levelValue.
	 */
	private String[] levelStr = { new Level(4).toString(this),
			new Level(3).toString(this), new Level(2).toString(this),
			new Level(1).toString(this),

			new Level(-1).toString(this), new Level(-2).toString(this),
			new Level(-3).toString(this), new Level(-4).toString(this),
			new Level(-5).toString(this), new Level(-6).toString(this),
			new Level(-7).toString(this), new Level(-8).toString(this),
			new Level(-9).toString(this), new Level(-10).toString(this),
			new Level(-11).toString(this), new Level(-12).toString(this),
			new Level(-13).toString(this), new Level(-14).toString(this),
			new Level(-15).toString(this), new Level(-16).toString(this),
			new Level(-17).toString(this), new Level(-18).toString(this)
	};

	private Level[] levelValue = { new Level(4), new Level(3), new Level(2),
			new Level(1),

			new Level(-1), new Level(-2), new Level(-3), new Level(-4),
			new Level(-5), new Level(-6), new Level(-7), new Level(-8),
			new Level(-9), new Level(-10), new Level(-11), new Level(-12),
			new Level(-13), new Level(-14), new Level(-15), new Level(-16),
			new Level(-17), new Level(-18) };

	/**
	 * Level preselected in onCreate; getSpinner replaces it with the user's choice when Next is
	 * pressed.
	 */
	private Level Level_new = new Level(1);

	private boolean mBinded;

	private ServiceConnection mServConn = new LoginServiceConnection();

	/***************************************
	 * 配置信息
	 ***************************************/
	private boolean isIphoneMode = true;
	public RadioButton mode0;
	public RadioButton mode1;
	public RadioGroup modeGroup;

	/**
	 * Built during activity construction on the main thread, so handleMessage runs there and may
	 * touch the views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // 定义一个Handler，用于处理下载线程与UI间通讯
			// what 0 scales the bitmap to 300x300 and rounds its corners with radius 20 before
			// showing it.
			if (msg.what == 0) {
				int picType = msg.arg1;

				Bitmap bitmap = (Bitmap) msg.obj;

				bitmap = ZXB.getRoundedCornerBitmap(
						ZXB.CreatMatrixBitmap(bitmap, 300.0f, 300.0f), 20.0f);
				mQQPicture.setImageBitmap(bitmap);
			} else if (msg.what == 1) {
				Bitmap bitmap = (Bitmap) msg.obj;
				// getbitmap returns null when the download fails, so the current picture is kept
				// in that case.
				if (bitmap != null) {
					mQQPicture.setImageBitmap(bitmap);
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ZXB.LogMy(_DEBUGE, TAG, "onCreate start");
		setContentView(R.layout.wizard_account_seup);

		initSpinner();
		setSpinner(Level_new);

		mNextButton = (Button) findViewById(R.id.next);
		mNextButton.setOnClickListener(this);

		mQQGender = (TextView) findViewById(R.id.account_qqgender);
		mQQName = (TextView) findViewById(R.id.account_qqname);
		mQQPicture = (ImageView) findViewById(R.id.account_qqpicture);
		mQQNumber = (EditText) findViewById(R.id.input_qq);

		if (ZXB.getInstance().mSimpleUserInfo1 != null) {
			mQQName.setText(ZXB.getInstance().mSimpleUserInfo1.nickname);
			mQQGender.setText(ZXB.getInstance().mSimpleUserInfo1.gender);

			// The download runs on its own thread because Android forbids network I/O on the main
			// thread; the result reaches the UI only through mHandler.
			new Thread() {
				@Override
				public void run() {
					Bitmap drawable_face = null;
					if (ZXB.getInstance().mSimpleUserInfo1 != null) {
						drawable_face = getbitmap(ZXB.getInstance().mSimpleUserInfo1.figureurl_qq_2);

						Message msg = new Message();
						msg.what = 1;
						msg.obj = drawable_face;
						mHandler.sendMessage(msg);
					}

				}
			}.start();

		}

		modeGroup = (RadioGroup) findViewById(R.id.mode);
		mode0 = (RadioButton) findViewById(R.id.mode0);
		mode1 = (RadioButton) findViewById(R.id.mode1);
		modeGroup.setOnCheckedChangeListener(mmodeGroup);

		/* 得到当前屏幕的大小 */
		Display display = getWindowManager().getDefaultDisplay();
		int dw = display.getWidth();
		int dh = display.getHeight();

		// Stores the shorter side as width whatever the orientation, e.g. 1280x800 landscape gives
		// width 800 and height 1280.
		if (dw < dh) {
			ZXB.screenWidth = dw;
			ZXB.screenHeight = dh;
		} else {
			ZXB.screenWidth = dh;
			ZXB.screenHeight = dw;
		}

		// mmodeGroup is registered before this call, so checking mode1 also sets isIphoneMode to
		// false; screens 800 pixels wide or more default to that mode.
		if (ZXB.screenWidth >= 800) {
			mode1.setChecked(true);
		}

		if (!mBinded) {
			mBinded = bindService(SERVICE_INTENT, mServConn,
					Context.BIND_AUTO_CREATE);
			mBinded = true;
		}
	}

	/**
	 * Saves the board mode and the QQ number under fixed preference keys; commit writes
	 * synchronously before the activity finishes.
	 */
	private void configureAccount() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean("board_iphone_mode", this.isIphoneMode);
		edit.putString("qq_number", mQQNumber.getText().toString());

		edit.commit();
	}

	/**
	 * 通过指定图片URL，从网络获取图片 Bitmap 实例
	 * 
	 * @param imageUri
	 *            图片URL
	 * @return 图片，失败时为 null
	 */
	public static Bitmap getbitmap(String imageUri) {
		Log.v("AccountSetup", "getbitmap:" + imageUri);
		// 显示网络上的图片
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(imageUri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			Log.v("AccountSetup", "image download finished." + imageUri);
		} catch (IOException e) {
			e.printStackTrace();
			Log.v("AccountSetup", "getbitmap bmp fail---");
			return null;
		}
		return bitmap;
	}

	private void initSpinner() {
		// 事例化
		selectlevelBox = (Spinner) AccountSetup.this
				.findViewById(R.id.spinnerduan_wei1);
		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> selectlevelAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, levelStr);
		// 绑定 Adapter到控件
		selectlevelAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectlevelBox.setAdapter(selectlevelAdapter);
	}

	/**
	 * Linear search by value(); when no entry matches, the spinner keeps its current selection.
	 */
	private void setSpinner(Level level) {

		for (int i = 0; i < levelValue.length; i++) {
			if (level.value() == levelValue[i].value()) {
				selectlevelBox.setSelection(i);
				break;
			}
		}
	}

	private void getSpinner() {

		// The selected position indexes levelValue directly, relying on it running parallel to
		// levelStr.
		Level_new = levelValue[selectlevelBox.getSelectedItemPosition()];
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Marks the result as cancelled; the default back handling then finishes the activity.
			setResult(Activity.RESULT_CANCELED);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v == mNextButton) {
			// An empty number only shows a toast, so the user stays on this screen.
			if (mQQNumber.getText().toString().equals("")) {
				ZXB.getInstance().Toast("请输入QQ号，方便棋友间交流!", Toast.LENGTH_LONG);
			} else {// 能进入下一步

				// Must run before setLevel and putExtra so both use the chosen level rather than
				// the default.
				getSpinner();

				configureAccount();

				try {
					mConnectionAdapter.setLevel(Level_new.value());
					mConnectionAdapter.setQQNumber(mQQNumber.getText()
							.toString());
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				// The intent is only the result payload; the caller reads the "Level_new" and
				// "QQ_NUMBER" extras.
				Intent intent = new Intent(this, LoginAnim.class);
				intent.putExtra("Level_new", Level_new.value());
				intent.putExtra("QQ_NUMBER", mQQNumber.getText().toString());
				setResult(RESULT_OK, intent);
				this.finish();
				ZXB.LogMy(_DEBUGE, TAG, "onClick finish");
			}
		}

	}

	/**
	 * On connect, wraps the binder as IXmppFacade and asks it for a connection, which onClick
	 * uses. On disconnect, clears both references.
	 */
	private class LoginServiceConnection implements ServiceConnection {
		public LoginServiceConnection() {
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
			try {
				mConnectionAdapter = mXmppFacade.createConnection();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mXmppFacade = null;

			mConnectionAdapter = null;
		}
	}

	/**
	 * mode0 selects iPhone board mode and mode1 clears it; configureAccount saves the flag, which
	 * starts as true.
	 */
	private RadioGroup.OnCheckedChangeListener mmodeGroup = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// 获取变更后的选中项的ID
			int radioButtonId = checkedId;

			if (radioButtonId == mode0.getId()) {
				isIphoneMode = true;
			} else if (radioButtonId == mode1.getId()) {
				isIphoneMode = false;
			}
		}
	};

}
