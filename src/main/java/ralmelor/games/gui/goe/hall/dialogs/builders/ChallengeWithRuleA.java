/*
 * Shows a dialog for sending a new Go game challenge or for answering one that came in, and turns
 * the dialog's widgets into a GoGameRule sent over a bound remote service. onCreate builds the
 * views through P1, reads the "mode" extra (1 create, 2 update) and binds the service. Only once
 * GoServiceConnection1 has fetched the remote interfaces does challengeWithRuleACreate or
 * challengeWithRuleAUpdate fill the widgets and attach the button handlers. Those handlers call
 * agree, refuse, or Send_Modify_function, which copies widget state into the shared result and
 * calls challenge. Avatar images arrive through MyOnLoadImageListener and reach the ImageView
 * through mHandler.
 */
package ralmelor.games.gui.goe.hall.dialogs.builders;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.UserInfo;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppConnection;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.utils.ImageFileCacheLoad;
import com.jalderia.appqq.utils.ImageId;
import com.example.utils.ZXB;

import java.lang.ref.WeakReference;

import ralmelor.games.base.GoGameRule;
import ralmelor.games.base.UserBase;
import ralmelor.games.gui.goe.hallmain.MainHallActivity;
import ralmelor.games.net.client.IGoNetCommand;

public class ChallengeWithRuleA extends Activity {

	private static final String TAG = "ChallengeWithRuleA";
	private static final boolean _DEBUGE = false;

	/**
	 * Value of msg.what used when a loaded avatar bitmap is posted to mHandler; handleMessage
	 * ignores any other value.
	 */
	private static final int IMAGEVIEW_UPDATE = 1005;
	private Bitmap defeatBitmap;
	Button button0;
	Button button1;
	Button button2;
	private ImageView userimage;
	private int hallNumber;
	private int roomNumber;
	private ImageFileCacheLoad imageFileCacheLoad;

	/**
	 * Expected values of the "mode" intent extra; with any other value neither setup method runs
	 * after the service connects, so the dialog keeps its layout defaults.
	 */
	private final static int CREATE_MODE = 1;
	private final static int UPDATE_MODE = 2;
	public UserBase dest;
	private GoGameRule goGameRule;
	private int mode;
	private UserBase userInfoUserBase;
	/**
	 * The rule that is finally sent or agreed to. In update mode it is replaced by the incoming
	 * rule, so edits and agree both work on that object.
	 */
	private GoGameRule result;
	/**
	 * Explicit component intent shared by every instance; onCreate binds to it and onDestroy
	 * unbinds from it.
	 */
	private static final Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName(
				"com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}
	private IGoRoomPanel mGoRoomPanel;
	private IGoNetCommand mGoNetCommand;
	private IXmppConnection mXmppConnection;
	/**
	 * Pairs bindService in onCreate with the single unbindService in onDestroy.
	 */
	private boolean mBinded;
	private final ServiceConnection mConn = new GoServiceConnection1();
	/**
	 * One-shot latch: in create and update mode, only the first click on any of the three buttons
	 * acts, so only one of agree, refuse or challenge is sent.
	 */
	public boolean Select = false;
	/**
	 * True while "no time" is chosen; it silences MyOnItemSelectedListener and makes
	 * Send_Modify_function overwrite the time fields.
	 */
	private boolean isNoTime = true;
	private TextView titleText;
	public RadioGroup timeSetGroup;
	public RadioButton quick; // 快棋
	public RadioButton normal;// 正常
	public RadioButton slow;// 慢棋
	public RadioButton notime;
	private LinearLayout timeLimitLayout;
	private Spinner timeLimitBox;

	private String[] timeLimitChoices;

	/**
	 * Paired by index with the strings in timeLimitChoices; collectTimeSetP1 maps string to value
	 * and setTimeSetP1 maps value back to spinner position, e.g. position 4 is 15.
	 */
	private int[] timeLimitChoicesValue = new int[] { 1, 3, 5, 10, 15, 20, 30,
			40, 50, 60, 90, 120, 180, 240, 300, 360, 420, 480, 10080 };
	public int timeLimit_min = 0;

	private LinearLayout timeSecLayout;
	private Spinner timeSecBox;
	private String[] timeSecChoices = new String[2];
	/**
	 * Paired by index with timeSecChoices: position 0 gives 30 and position 1 gives 60.
	 */
	private int[] timeSecChoiceValue = new int[] { 30, 60 };
	public int timeLimit_readSec = 30;

	private LinearLayout timeSecCountLayout;
	private Spinner timeSecCountBox;
	private String[] timeSecCountChoices = new String[3];
	/**
	 * Paired by index with timeSecCountChoices: positions 0, 1, 2 give 3, 5, 10.
	 */
	private int[] timeSecCountChoicesValue = new int[] { 3, 5, 10 };
	public int timeLimit_readTime = 10;

	private String[] rules = new String[2];
	/**
	 * Paired by index with rules, so choosing rules[0] sends ruleType 1 and choosing rules[1]
	 * sends 0.
	 */
	private int[] rulesValue = new int[] { 1, 0 };
	private Spinner rule;
	// 悔棋
	boolean canRegret;
	private CheckBox regret;
	// 选择模式
	private int[] selectGameModeValue = new int[] { 12, 10, 11, 1, 2, 3, 4, 5,
			6, 7, 8, 9 };
	private String[] selectGameMode;
	private Spinner selectGameModeBox;
	private Spinner selectColorBox;
	// 派级0
	private String[] selectGameModeP2;
	// 派级1-9
	private String[] selectGameModeP3 = new String[10];
	private int[] selectGameModeValueP3 = new int[] { 0, 1, 2, 3, 4, 5, 6, 7,
			8, 9 };
	// 棋手选择颜色
	private String[] selectColor = new String[2];
	/**
	 * Paired by position in the two-entry colour list that P3 builds: 0 gives 10, 1 gives 11.
	 */
	private int[] selectColorValue = new int[] { 10, 11 };
	// 对局模式
	public RadioGroup modeGroup;
	public RadioButton mode0;
	public RadioButton mode1;
	private LinearLayout Line_DJFS;
	/**
	 * Result of comparing the local player's level with the opponent's; P2 uses its absolute value
	 * to decide which colour choices appear.
	 */
	private int iLevelDifference;
	private Context context;
	// 黑贴目
	int blackTieMu;
	// 选择模式 派尔 -9 to +9
	int type;
	// 中国 日韩
	int ruleType;
	// /挑战者选择执先
	int challengerSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before P1, which reads resources through context.
		context = this;
		result = new GoGameRule();
		setContentView(R.layout.pop_challenge_rule_dialog);
		button0 = (Button) findViewById(R.id.exitBtn0);
		button1 = (Button) findViewById(R.id.exitBtn1);
		button2 = (Button) findViewById(R.id.exitBtn2);
		userimage = (ImageView) findViewById(R.id.userlistimage);
		// Fallback avatar, shown whenever the opponent has no image URL or the cache returns
		// nothing.
		defeatBitmap = ZXB.getInstance().ReadBitMap(R.drawable.defeat_qq);
		defeatBitmap = ZXB.CreatMatrixBitmap(defeatBitmap,
				ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
		defeatBitmap = ZXB.getRoundedCornerBitmap(defeatBitmap, 10.0F);
		P1();

		// Without the extra, mode is -1, so the service is still bound but no setup method runs
		// when it connects.
		mode = getIntent().getIntExtra("mode", -1);
		if (mode == UPDATE_MODE) {
			goGameRule = getIntent().getParcelableExtra("GoGameRule");
			// Returning here skips the image loader and the service binding, so the dialog stays
			// unfilled.
			if (goGameRule == null)
				return;
		} else if (mode == CREATE_MODE) {
			UserInfo userInfo = getIntent().getParcelableExtra("UserInfo");
			if (userInfo != null)
				userInfoUserBase = userInfo.getUserBase();
			else {
				ZXB.getInstance().Toast("本地用户为空", Toast.LENGTH_LONG);
				// finish does not stop this method; it goes on to read the room numbers and then
				// returns at the null check below without binding.
				finish();
			}
			roomNumber = getIntent().getIntExtra("roomNumber", -1);
			hallNumber = getIntent().getIntExtra("hallNumber", -1);
			if (userInfoUserBase == null)
				return;
		}
		imageFileCacheLoad = new ImageFileCacheLoad(this);
		imageFileCacheLoad
				.setmOnLoadImageListener(new MyOnLoadImageListener());
		if (!mBinded) {
			// Binds through the application context because onDestroy unbinds through the same
			// context; the two calls must use one context.
			getApplicationContext().bindService(
					SERVICE_INTENT, mConn, Context.BIND_AUTO_CREATE);
			ZXB.LogMy(_DEBUGE, TAG, "bindService onStart.");
			mBinded = true;
		}
		return;
	}

	/**
	 * 同意对局
	 **/
	public void exitbutton0(View view) {
		// Disabling the button blocks a second agree from repeated taps; the rule is agreed to as
		// it stands in result, without rereading the widgets.
		button0.setEnabled(false);
		try {
			mGoNetCommand.agree(result);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (!ZXB.getInstance().mBeemApplication.isForePartOpen())
			startActivity(new Intent(this, MainHallActivity.class));
		finish();
	}

	/**
	 * Runs from onServiceConnected, so the remote interfaces are already set. A null rule or null
	 * challenger closes the dialog at once.
	 */
	private void challengeWithRuleAUpdate(GoGameRule gameRule) {
		if (gameRule == null) {
			ZXB.getInstance().Toast("对局规则为空", Toast.LENGTH_LONG);
			finish();
			return;
		}
		if (gameRule.sourceUserBase == null) {
			ZXB.getInstance().Toast("邀请对局者为空", Toast.LENGTH_LONG);
			finish();
			return;
		}
		result = gameRule;
		isNoTime = gameRule.isNoTime;
		// 邀请对局者
		dest = gameRule.sourceUserBase;
		try {
			// If the remote call fails, iLevelDifference keeps its earlier value (0 at first), so
			// P2 offers the three even-level choices.
			iLevelDifference = mXmppConnection.getUserInfo().go.currentLevel
					.compare2(dest.level);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		// P2 has to build the colour list first, because setParamtersP2 inside initSetRule picks a
		// position in that list.
		P2(iLevelDifference);
		initSetRule(gameRule);
		createDialogTitleUpdate();
		this.setQQImage(userimage, dest.userImageUrl, defeatBitmap,
				ZXB.USER_IMAGE_WIDTH);
		button0.setText(R.string.Challenge_button_ok);
		button2.setText(R.string.Challenge_button_modify);
		button1.setText(R.string.Challenge_button_refuse);
		// Agree sends result, which is the incoming rule; widget edits reach the server only
		// through the modify button, which rebuilds result.
		button0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!Select) {
					Select = true;
					try {
						mGoNetCommand.agree(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					if (!ZXB.getInstance().mBeemApplication.isForePartOpen())
						startActivity(new Intent(ChallengeWithRuleA.this,
								MainHallActivity.class));
					finish();
				}
			}
		});
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!Select) {
					Select = true;
					Send_Modify_function();
					finish();
				}
			}
		});
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!Select) {
					Select = true;
					try {
						mGoNetCommand.refuse(dest.userName, -1);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					finish();
				}
			}
		});
	}

	/**
	 * The room and hall numbers are written into result here, before any send, because
	 * Send_Modify_function does not set them.
	 */
	private void challengeWithRuleACreate(UserBase userBase, int hallNumber,
			int roomNumber) {
		dest = userBase;
		result.roomNumber = roomNumber;
		result.hallNumber = hallNumber;
		try {
			iLevelDifference = mXmppConnection.getUserInfo().go.currentLevel
					.compare2(userBase.level);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		P2(iLevelDifference);
		createDialogTitleCreate();
		setQQImage(userimage, dest.userImageUrl, defeatBitmap,
				ZXB.USER_IMAGE_WIDTH);
		button0.setText(R.string.Challenge_button_send);
		button1.setText(R.string.Challenge_button_canel);
		button2.setVisibility(View.GONE);
		button0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!Select) {
					Select = true;
					Send_Modify_function();
					finish();
				}
			}
		});
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!Select) {
					Select = true;
					finish();
				}
			}
		});
		// 默认
		notime.setChecked(true);
		// Called directly as well, because checking an already checked radio button fires no
		// change event, so the listener alone might not hide the time rows.
		setTimeSetupEnabled(false);
	}

	/**
	 * Each value is found by matching the selected string against the choice array, then taking
	 * the same index from the value array. With distinct strings this equals using the position,
	 * e.g. position 2 gives timeLimit_min 5. If nothing matches, the field keeps its earlier
	 * value.
	 */
	private void collectTimeSetP1() {
		int i;
		int index = timeLimitBox.getSelectedItemPosition();
		String selected = timeLimitChoices[index];
		for (i = 0; i < timeLimitChoices.length; i++) {
			if (timeLimitChoices[i].equals(selected)) {
				timeLimit_min = timeLimitChoicesValue[i];
				break;
			}
		}

		index = timeSecBox.getSelectedItemPosition();
		selected = timeSecChoices[index];
		for (i = 0; i < timeSecChoices.length; i++) {
			if (timeSecChoices[i].equals(selected)) {
				timeLimit_readSec = timeSecChoiceValue[i];
				break;
			}
		}

		index = timeSecCountBox.getSelectedItemPosition();
		selected = timeSecCountChoices[index];
		for (i = 0; i < timeSecCountChoices.length; i++) {
			if (timeSecCountChoices[i].equals(selected)) {
				timeLimit_readTime = timeSecCountChoicesValue[i];
				break;
			}
		}
	}

	private void createDialogTitleCreate() {
		String name = "";
		try {
			// If the remote call fails, name stays empty and the title is only the resource
			// suffix.
			name = mXmppConnection.myNameWithGoLevel();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		StringBuffer title = new StringBuffer(name);
		title.append(context.getString(R.string.Challenge_title0));
		titleText.setText(title.toString());
	}

	private void createDialogTitleUpdate() {
		String name = dest.nameWithGoLevel();
		StringBuffer title = new StringBuffer(name);
		title.append(context.getString(R.string.Challenge_title1));
		titleText.setText(title.toString());
	}

	/**
	 * Carries a position through the image loader into msg.arg1; setQQImage always passes 0, and
	 * the handler does not read arg1.
	 */
	private class MyImageId extends ImageId {
		private int position = -1;

		public MyImageId(String url, int position) {
			super(url);
			this.position = position;
		}
	}

	/**
	 * A bitmap the cache returns at once is scaled to beforesmall square and rounded right here.
	 * Otherwise the fallback is shown and may later be replaced through MyOnLoadImageListener and
	 * mHandler.
	 */
	public void setQQImage(ImageView userimage, String userImageUrl,
			Bitmap defeatBitmap, int beforesmall) {
		if (userImageUrl != null && !"".equals(userImageUrl)) {
			MyImageId shellTaskId = new MyImageId(userImageUrl, 0);
			Bitmap qqbt = imageFileCacheLoad.loadImage(shellTaskId);
			if (qqbt == null)
				userimage.setImageBitmap(defeatBitmap);
			else {
				qqbt = ZXB.getRoundedCornerBitmap(
						ZXB.CreatMatrixBitmap(qqbt, beforesmall, beforesmall),
						10.0F);
				userimage.setImageBitmap(qqbt);
			}
		} else {
			userimage.setImageBitmap(defeatBitmap);
		}
	}

	public class MyOnLoadImageListener implements
			ImageFileCacheLoad.OnLoadImageListener {
		@Override
		public boolean onLoadImage(String imageUrl, Bitmap loadedImage,
				ImageId imageId) {
			// The cast holds because every ImageId this activity creates is a MyImageId. The
			// bitmap goes through mHandler, not straight onto the view, so the view is touched
			// only on the handler's thread.
			if (imageId != null) {
				MyImageId shellTaskId = (MyImageId) imageId;
				Bitmap qqbt = loadedImage;
				qqbt = ZXB.getRoundedCornerBitmap(
						ZXB.CreatMatrixBitmap(qqbt, ZXB.USER_IMAGE_WIDTH,
								ZXB.USER_IMAGE_WIDTH), ZXB.USER_IMAGE_R);
				Message msg = new Message();
				msg.what = IMAGEVIEW_UPDATE;
				msg.arg1 = shellTaskId.position;
				msg.obj = qqbt;
				mHandler.sendMessage(msg);
			}
			// 处理结束，不需要自动加到内存缓冲中
			return true;
		}

		@Override
		public String getFileName(String imageUrl) {
			// This needs a '/' in the url, or substring throws. Example: "x/abc1/img" gives
			// "x/abc1" and then "abc1".
			String newfile = imageUrl.substring(0, imageUrl.lastIndexOf('/'));
			String filename = newfile.substring(newfile.lastIndexOf('/') + 1);
			return filename;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so the handler is tied to the
	 * main looper.
	 */
	MyHandler mHandler = new MyHandler(this);

	/**
	 * Static with a weak reference so queued messages do not keep a finished activity alive; once
	 * it is collected, messages are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<ChallengeWithRuleA> mActivity;

		MyHandler(ChallengeWithRuleA activity) {
			mActivity = new WeakReference<ChallengeWithRuleA>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ChallengeWithRuleA theActivity = mActivity.get();

			if (theActivity != null) {
				switch (msg.what) {
				case IMAGEVIEW_UPDATE:
					final Bitmap qqt = (Bitmap) msg.obj;
					if (qqt != null)
						theActivity.userimage.setImageBitmap(qqt);
					break;
				}
			}
		}
	}

	private final class GoServiceConnection1 implements ServiceConnection {
		private IXmppFacade mXmppFacade;

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
			try {
				mGoRoomPanel = mXmppFacade.getGoRoomPanel();
				mGoNetCommand = mXmppFacade.getGoNetCommand();
				mXmppConnection = mXmppFacade.createConnection();
				if (mode == UPDATE_MODE) {
					challengeWithRuleAUpdate(goGameRule);
				} else if (mode == CREATE_MODE) {
					challengeWithRuleACreate(userInfoUserBase, hallNumber,
							roomNumber);
				}
			} catch (RemoteException e) {
				ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
			}
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceDisconnected.");
			// Only the facade is cleared; the three interfaces stay set until onDestroy.
			mXmppFacade = null;
			ZXB.LogMy(_DEBUGE, TAG, "END onServiceDisconnected.");
		}
	}

	private void P0() {
	}

	/**
	 * Finds every view, fills the spinners from resources and attaches the listeners. It must run
	 * before any other method here, since they all dereference these fields.
	 */
	private void P1() {
		timeLimitLayout = (LinearLayout) findViewById(R.id.timeLimitLayout);
		timeSecLayout = (LinearLayout) findViewById(R.id.timeSecLayout);
		timeSecCountLayout = (LinearLayout) findViewById(R.id.timeSecCountLayout);

		titleText = (TextView) findViewById(R.id.Challenge_title);

		selectGameMode = context.getResources().getStringArray(
				R.array.Challenge_game_mode);
		timeLimitChoices = context.getResources().getStringArray(
				R.array.Challenge_timeLimitChoices);

		timeSetGroup = (RadioGroup) findViewById(R.id.timeSetGroup);
		quick = (RadioButton) findViewById(R.id.quick); // 快棋
		normal = (RadioButton) findViewById(R.id.normal);// 正常
		slow = (RadioButton) findViewById(R.id.slow);// 慢棋
		notime = (RadioButton) findViewById(R.id.notime);
		timeSetGroup.setOnCheckedChangeListener(mtimeSetGroup);

		timeLimitBox = (Spinner) findViewById(R.id.timeLimitBox);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, timeLimitChoices);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeLimitBox.setAdapter(adapter);
		timeLimitBox.setOnItemSelectedListener(new MyOnItemSelectedListener());

		timeSecChoices[0] = context
				.getString(R.string.Challenge_timeSecChoice3);
		timeSecChoices[1] = context
				.getString(R.string.Challenge_timeSecChoice4);

		timeSecBox = (Spinner) findViewById(R.id.timeSecBox);
		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, timeSecChoices);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSecBox.setAdapter(adapter);

		timeSecCountChoices[0] = context
				.getString(R.string.Challenge_timeSecCountChoice2);
		timeSecCountChoices[1] = context
				.getString(R.string.Challenge_timeSecCountChoice3);
		timeSecCountChoices[2] = context
				.getString(R.string.Challenge_timeSecCountChoice4);

		timeSecCountBox = (Spinner) findViewById(R.id.timeSecCountBox);
		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, timeSecCountChoices);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSecCountBox.setAdapter(adapter);

		rules[0] = context.getString(R.string.Challenge_rule2);
		rules[1] = context.getString(R.string.Challenge_rule1);

		rule = (Spinner) findViewById(R.id.rule);
		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, rules);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rule.setAdapter(adapter);
		regret = (CheckBox) findViewById(R.id.regret);

		// Nine handicap entries: position 0 takes selectGameMode[12], positions 1 to 8 take
		// indices 4 to 11, so position p maps through selectGameModeValueP3 to p.
		selectGameModeP3 = new String[9];
		selectGameModeP3[0] = selectGameMode[12];// 不让
		selectGameModeP3[1] = selectGameMode[4];// 1子
		selectGameModeP3[2] = selectGameMode[5];// 2子
		selectGameModeP3[3] = selectGameMode[6];// 3子
		selectGameModeP3[4] = selectGameMode[7];// 4子
		selectGameModeP3[5] = selectGameMode[8];// 5子
		selectGameModeP3[6] = selectGameMode[9];// 6子
		selectGameModeP3[7] = selectGameMode[10];// 7子
		selectGameModeP3[8] = selectGameMode[11];// 8子

		selectGameModeBox = (Spinner) findViewById(R.id.selectGameModeBox);
		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, selectGameModeP3);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectGameModeBox.setAdapter(adapter);

		selectColorBox = (Spinner) findViewById(R.id.selectColorBox);
		Line_DJFS = (LinearLayout) findViewById(R.id.line_djfs);

		modeGroup = (RadioGroup) findViewById(R.id.mode);
		mode0 = (RadioButton) findViewById(R.id.mode0);
		mode1 = (RadioButton) findViewById(R.id.mode1);
		// Switching the mode radios rebuilds the colour spinner: mode0 through P2 with the current
		// level difference, mode1 through P3.
		modeGroup.setOnCheckedChangeListener(mmodeGroup);
	}

	/**
	 * Each timed preset clamps the total-time position and sets both countdown spinners. Quick
	 * caps it at 3, e.g. 5 becomes 3, which is value 10. Normal moves anything outside 3..9 to 6.
	 * Slow raises anything below 9 to 9. No time only hides the rows.
	 */
	private OnCheckedChangeListener mtimeSetGroup = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == quick.getId()) {
				setTimeSetupEnabled(true);
				if (timeLimitBox.getSelectedItemPosition() > 3) {
					timeLimitBox.setSelection(3, true);
				}
				timeSecBox.setSelection(0, true);
				timeSecCountBox.setSelection(0, true);
				isNoTime = false;
			} else if (checkedId == normal.getId()) {
				setTimeSetupEnabled(true);
				if (timeLimitBox.getSelectedItemPosition() < 3
						|| timeLimitBox.getSelectedItemPosition() > 9) {
					timeLimitBox.setSelection(6, true);
				}
				timeSecBox.setSelection(0, true);
				timeSecCountBox.setSelection(1, true);
				isNoTime = false;
			} else if (checkedId == slow.getId()) {
				setTimeSetupEnabled(true);
				if (timeLimitBox.getSelectedItemPosition() < 9) {
					timeLimitBox.setSelection(9, true);
				}
				timeSecBox.setSelection(1, true);
				timeSecCountBox.setSelection(2, true);
				isNoTime = false;
			} else if (checkedId == notime.getId()) {
				setTimeSetupEnabled(false);
				isNoTime = true;
			}
		}
	};
	private OnCheckedChangeListener mmodeGroup = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == mode0.getId()) {
				P2(iLevelDifference);
			} else if (checkedId == mode1.getId()) {
				P3();
			}
		}
	};

	/**
	 * The difference is clamped to 0..9. Zero gives three choices, selectGameMode[0..2]. Otherwise
	 * the single entry is selectGameMode[i+2]: a difference of -4 gives index 6, and 15 is clamped
	 * to 9, giving index 11.
	 */
	private void P2(int iLevelDifference) {
		int i = Math.abs(iLevelDifference);
		if (i > 9)
			i = 9;
		if (i == 0) {
			selectGameModeP2 = new String[3];
			// 挑战者选择
			selectGameModeP2[0] = selectGameMode[0];// 黑
			selectGameModeP2[1] = selectGameMode[1];// 白
			selectGameModeP2[2] = selectGameMode[2];// 猜
		} else {
			selectGameModeP2 = new String[1];
			selectGameModeP2[0] = selectGameMode[i + 2];
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, selectGameModeP2);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectColorBox.setAdapter(adapter);
		regret.setVisibility(View.VISIBLE);
		Line_DJFS.setVisibility(View.GONE);
	}

	/**
	 * Two fixed colour entries whose positions map through selectColorValue; regret is hidden
	 * because mode 1 always sends canRegret true.
	 */
	private void P3() {
		selectColor = new String[2];
		selectColor[0] = context.getString(R.string.Challenge_game_color1);
		selectColor[1] = context.getString(R.string.Challenge_game_color2);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, selectColor);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectColorBox.setAdapter(adapter);
		regret.setVisibility(View.GONE);
		Line_DJFS.setVisibility(View.VISIBLE);
	}

	/**
	 * Only while a timed preset is active, this keeps the radios matched to the total-time
	 * position: below 6 selects quick, above 8 selects slow, and 6 to 8 selects normal unless slow
	 * is already checked. For example, position 7 with quick checked switches to normal.
	 */
	public class MyOnItemSelectedListener implements
			AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			if (!(isNoTime)) {
				int currentValue = pos;
				if (currentValue < 6 && !quick.isChecked() && !isNoTime)
					quick.setChecked(true);
				else if (currentValue > 8 && !slow.isChecked() && !isNoTime)
					slow.setChecked(true);
				else if ((currentValue >= 6 && currentValue <= 8)
						&& !slow.isChecked() && !isNoTime)
					normal.setChecked(true);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * 发送对局/修改
	 **/
	private void Send_Modify_function() {
		try {
			// If this fails, sourceUserBase keeps its earlier value, which in update mode is the
			// player who sent the challenge.
			result.sourceUserBase = mXmppConnection.getUserInfo()
					.getUserBase();
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}// 挑战者
		result.destUserBase = dest;// 应战者
		result.isNoTime = isNoTime;
		// Both branches read the time spinners; mode 0 reads the regret box and level-based colour
		// list, mode 1 the handicap and colour spinners and forces canRegret true. blackTieMu is
		// copied from the field, which neither collect method sets.
		if (mode0.isChecked()) {
			result.mode = 0;
			collectTimeSetP1();// 第一个页面参数
			result.timeLimit_min = timeLimit_min;
			result.timeLimit_readSec = timeLimit_readSec;
			result.timeLimit_readTime = timeLimit_readTime;
			collectSetP2();// 第二个页面
			result.blackTieMu = blackTieMu;
			result.type = type;
			result.ruleType = ruleType;
			result.canRegret = canRegret;
			result.challengerSelect = challengerSelect;
		} else {
			result.mode = 1;
			collectTimeSetP1();// 第一个页面参数
			result.timeLimit_min = timeLimit_min;
			result.timeLimit_readSec = timeLimit_readSec;
			result.timeLimit_readTime = timeLimit_readTime;
			collectSetP3();// 第三个页面
			result.blackTieMu = blackTieMu;
			result.type = type;
			result.ruleType = ruleType;
			result.mode = 1;
			result.canRegret = true;
			result.challengerSelect = challengerSelect;
		}
		// Runs after the spinners have been read, so the no-time values replace whatever the
		// hidden spinners held.
		if (isNoTime) {
			// 无限制对局
			result.timeLimit_min = 0;// 不需要充裕总用时
			result.timeLimit_readSec = 259200;// 读秒72小时
			result.timeLimit_readTime = 1;// 读秒1次
		}
		try {
			mGoNetCommand.challenge(result);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reverse of collectTimeSetP1: each value is looked up in its table and the matching position
	 * is selected, e.g. 15 minutes selects position 4. A value missing from its table leaves that
	 * spinner where it was, though the field still holds the value.
	 */
	private void setTimeSetP1(int newTimeLimitMin, int newTimeLimitReadTime,
			int newTimeLimitReadSec) {
		int i;
		timeLimit_min = newTimeLimitMin;
		timeLimit_readTime = newTimeLimitReadTime;
		timeLimit_readSec = newTimeLimitReadSec;

		for (i = 0; i < timeLimitChoicesValue.length; i++) {
			if (timeLimit_min == timeLimitChoicesValue[i]) {
				timeLimitBox.setSelection(i);
				break;
			}
		}
		for (i = 0; i < timeSecChoiceValue.length; i++) {
			if (timeLimit_readSec == timeSecChoiceValue[i]) {
				timeSecBox.setSelection(i);
				break;
			}
		}
		for (i = 0; i < timeSecCountChoicesValue.length; i++) {
			if (timeLimit_readTime == timeSecCountChoicesValue[i]) {
				timeSecCountBox.setSelection(i);
				break;
			}
		}
	}

	/**
	 * The colour text is matched against the full selectGameMode array. Values 10, 11 and 12 count
	 * as the challenger's colour choice with type 0, and any other value becomes type. With no
	 * break, the last matching string wins. For example, a level difference of 4 leaves only
	 * selectGameMode[6], which gives type 4 and leaves challengerSelect unchanged.
	 */
	void collectSetP2() {
		canRegret = regret.isChecked();
		int position = rule.getSelectedItemPosition();
		ruleType = rulesValue[position];
		String value = (String) selectColorBox.getSelectedItem();
		for (int i = 0; i < selectGameMode.length; i++) {
			if (selectGameMode[i].equals(value)) {
				int v = selectGameModeValue[i];
				if (v == 10 || v == 11 || v == 12) {
					challengerSelect = v;
					type = 0;
				} else {
					type = v;
				}
			}
		}
	}

	/**
	 * Reads by position only, e.g. colour position 1 gives 11 and handicap position 3 gives 3.
	 */
	void collectSetP3() {
		int position = rule.getSelectedItemPosition();
		ruleType = rulesValue[position];// 规则
		position = selectColorBox.getSelectedItemPosition();
		challengerSelect = selectColorValue[position];// 选择颜色
		position = selectGameModeBox.getSelectedItemPosition();
		type = selectGameModeValueP3[position];// 让子数
	}

	/**
	 * Sets time visibility, checks the mode radio and then copies the rule into the widgets. A
	 * mode other than 0 or 1 only sets time visibility.
	 */
	void initSetRule(GoGameRule goGameRule) {
		// 对局时间模式
		if (goGameRule.isNoTime) {
			notime.setChecked(true);
			setTimeSetupEnabled(false);
		} else
			setTimeSetupEnabled(true);
		if (goGameRule.mode == 1) {
			mode1.setChecked(true);
			// 第一页参数
			setTimeSetP1(result.timeLimit_min, result.timeLimit_readTime,
					result.timeLimit_readSec);
			// 派级 9段
			setParamtersP3(goGameRule.blackTieMu, goGameRule.type,
					goGameRule.ruleType, goGameRule.challengerSelect);
		} else if (goGameRule.mode == 0) {
			mode0.setChecked(true);
			// 第一页参数
			setTimeSetP1(goGameRule.timeLimit_min, goGameRule.timeLimit_readTime,
					goGameRule.timeLimit_readSec);
			// 派级 1-8段
			setParamtersP2(goGameRule.blackTieMu, goGameRule.type, goGameRule.ruleType,
					goGameRule.canRegret, goGameRule.challengerSelect);
		}
	}

	void setParamtersP2(int blackTieMu, int type, int ruleType,
			boolean canRegret, int challengerSelect) {
		this.blackTieMu = blackTieMu;
		this.type = type;
		this.ruleType = ruleType;
		this.canRegret = canRegret;
		this.challengerSelect = challengerSelect;

		regret.setChecked(canRegret);

		int i, j;
		for (i = 0; i < rulesValue.length; i++) {
			if (rulesValue[i] == ruleType) {
				rule.setSelection(i);
				break;
			}
		}

		// For type 0 the colour choice is looked up instead. The index found is used directly as
		// the spinner position, which lines up only with the three-entry list P2 builds for an
		// even level, e.g. 11 is index 2 and so position 2. The count check skips the single-entry
		// list.
		j = type;
		if (type == 0) {
			j = challengerSelect;
		}
		for (i = 0; i < selectGameModeValue.length; i++) {
			if (selectGameModeValue[i] == j) {
				if (selectColorBox.getCount() > 1)
					selectColorBox.setSelection(i);
				break;
			}
		}
	}

	/** set parameters to component, according to sources. */
	void setParamtersP3(int blackTieMu, int type, int ruleType,
			int challengerSelect) {
		this.blackTieMu = blackTieMu;
		this.type = type;
		this.ruleType = ruleType;
		this.challengerSelect = challengerSelect;

		int i;
		for (i = 0; i < rulesValue.length; i++) {
			if (rulesValue[i] == ruleType) {
				rule.setSelection(i);
				break;
			}
		}
		for (i = 0; i < selectGameModeValueP3.length; i++) {
			if (selectGameModeValueP3[i] == type) {
				selectGameModeBox.setSelection(i);
				break;
			}
		}
		// Only 10 maps to position 0; any other value selects position 1.
		if (challengerSelect == 10)
			selectColorBox.setSelection(0);
		else
			selectColorBox.setSelection(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	/**
	 * 拒绝
	 **/
	public void exitbutton1(View view) {
		// Refusal names the opponent in dest, which is set only once the service has connected.
		button1.setEnabled(false);
		try {
			mGoNetCommand.refuse(dest.userName, -1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * 修改
	 **/
	public void exitbutton2(View view) {
		// Rebuilds result from the widgets and sends it as a challenge, then closes.
		button2.setEnabled(false);
		Send_Modify_function();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");
		// Unbinds only if onCreate bound, then drops the remote interfaces, so nothing keeps using
		// them after destruction.
		if (mBinded) {
			getApplicationContext().unbindService(mConn);
			mBinded = false;
		}
		mGoRoomPanel = null;
		mGoNetCommand = null;
		mXmppConnection = null;

		ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
	}

	/**
	 * GONE rather than INVISIBLE, so hidden time rows take no space in the layout.
	 */
	private void setTimeSetupEnabled(boolean visible) {
		(timeLimitLayout).setVisibility(visible ? View.VISIBLE : View.GONE);
		(timeSecLayout).setVisibility(visible ? View.VISIBLE : View.GONE);
		(timeSecCountLayout)
				.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
