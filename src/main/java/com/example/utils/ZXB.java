/*
 * Keeps process-wide state in one instance built by init, and fills static screen sizes from the
 * display metrics while that instance is built. Worker threads use the inner lock classes to block
 * until another thread opens them. The progress reports drive the ProgressA or ProgressC window by
 * posting numbered messages to that window's handler, and they queue behind whichever report holds
 * the window. The loading dialog lives in a static field, so WaitClose closes whatever
 * createLoadingDialog built last. The remaining static helpers decode, scale, round and clip
 * bitmaps, read memory figures and delete directory trees.
 */
package com.example.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalderia.appqq.JaldeRiaApplication;
import com.jalderia.appqq.R;
import com.jalderia.appqq.ui.Login;
import com.jalderia.qq.SimpleQQUserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;

import org.json.JSONObject;

import ralmelor.games.gui.goe.hallmain.ProgressA;
import ralmelor.games.gui.goe.hallmain.ProgressC;
import ralmelor.games.net.update.ProcessReport;

/**
 * 全局单例：日志、字符串与提示、图片工具、等待锁、运行状态和QQ登录状态。
 * JaldeRiaApplication 启动时建立。
 */
public class ZXB {
	/**
	 * Log tag for BaseApiListener's error lines.
	 */
	private static final String TAG = "ZXB";

	/**
	 * running_state holds one of these; JaldeRiaService skips its background reconnect while the
	 * state is LOGINING.
	 */
	public enum RUNNING_MODE {
		NORMAL, LOGINING, ASYNC_LOGINING, AUTOMATIC, CLOSE_FRONT, CLOSE_ALL, CLOSE_UNUSUAL
	}

	/**
	 * The application keeps one of these as the reason for the last failed login, starting at
	 * NORMAL.
	 */
	public enum MODE_LOGIN_FAIL {
		NORMAL, FIRST_LOGIN, TOO_QUICK, PASSWD_WRONG
	}

	/** 列表的分页：全部、高于、低于、同级、好友、黑名单。 */
	public enum MODE_TABLELIST {
		ALL, ITEMUP, ITEMDOWN, ITEMSAME, FRIEND, DISLIKE;

		/** The number that stands for a page across the service binder: values()[getValue(m)] is m. */
		public static int getValue(MODE_TABLELIST mode) {
			// Reordering or inserting constants renumbers the pages; as declared, FRIEND is 4 and
			// DISLIKE is 5.
			return mode.ordinal();
		}
	}

	/**
	 * Shorter side of the display in pixels, so the value is the same in portrait and landscape;
	 * screenHeight is the longer side.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static int USER_IMAGE_WIDTH;
	public static int USER_IMAGE_SMALL_WIDTH;
	public static int USER_IMAGE_R;
	/**
	 * Static, but filled only by the constructor, so they stay null until init has run.
	 */
	public static DisplayMetrics mMetrics;
	public static Resources mRes;
	/** 1 while a first back press waits for the second one. */
	public static int quitFirst = 0;

	/**
	 * Replaced on every init call; getInstance returns the one built last.
	 */
	private static ZXB instance;
	/**
	 * Static, so only the dialog from the latest createLoadingDialog call is tracked and closed by
	 * WaitClose.
	 */
	private static Dialog loadingDialog;

	public JaldeRiaApplication mBeemApplication;
	/**
	 * Starts as the application; setContext can swap it, and displayIt and loginOut both go
	 * through whatever it holds.
	 */
	public Context mContext;
	public RUNNING_MODE running_state = RUNNING_MODE.NORMAL;
	public int versionCode;
	public String versionName;
	/** 总体控制标志：悬浮的前台窗口打开时为真。 */
	public boolean mOverall;
	/** 正在下载更新。 */
	public boolean isUpdateing;
	public QQToken mToken;
	public SimpleQQUserInfo mSimpleUserInfo1 = new SimpleQQUserInfo();

	private boolean update;
	private long goLastRequestTime;
	private int goeRoomId;
	private Handler mHandler;

	private ZXB(JaldeRiaApplication application) {
		mBeemApplication = application;
		mContext = application;
		mRes = application.getResources();
		mMetrics = mRes.getDisplayMetrics();
		// Taking the min and the max gives the same sizes in either orientation: 1080x1920 and
		// 1920x1080 both give 1080 and 1920.
		screenWidth = Math.min(mMetrics.widthPixels, mMetrics.heightPixels);
		screenHeight = Math.max(mMetrics.widthPixels, mMetrics.heightPixels);
		// Avatar width is one eighth of the short side and its corner radius a tenth of that, with
		// integer division: 1080 gives 135 and 13.
		USER_IMAGE_WIDTH = screenWidth / 8;
		USER_IMAGE_SMALL_WIDTH = USER_IMAGE_WIDTH;
		USER_IMAGE_R = USER_IMAGE_WIDTH / 10;
		// If the package cannot be found, versionCode stays 0 and versionName stays null.
		try {
			PackageInfo pi = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Fills mSimpleUserInfo1 from the application's default settings.
		mSimpleUserInfo1.load(application.getSettings());
	}

	public static void init(JaldeRiaApplication application) {
		instance = new ZXB(application);
	}

	/** Null until JaldeRiaApplication has started. */
	public static ZXB getInstance() {
		return instance;
	}

	public JaldeRiaApplication getBeemApplication() {
		return mBeemApplication;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * String.valueOf turns a null msg into the text "null", so Log.d always receives a string.
	 */
	public static void LogMy(boolean debug, String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void sleepSec(int sec) {
		try {
			// Multiplying by 1000L does the math in long, so a large sec does not overflow int; an
			// interrupt just ends the sleep early.
			Thread.sleep(sec * 1000L);
		} catch (InterruptedException e) {
		}
	}

	public String getString(int resId) {
		return mRes.getString(resId);
	}

	/** 可在任何线程调用，提示在主线程显示。 */
	public void Toast(final String msg, final int duration) {
		// A new main-looper Handler is made on each call, and the toast uses the application
		// rather than mContext as its context.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				android.widget.Toast.makeText(mBeemApplication, msg, duration).show();
			}
		});
	}

	public void showResult(String base, String msg) {
		Toast(base + msg, android.widget.Toast.LENGTH_SHORT);
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public long getGoLastRequestTime() {
		return goLastRequestTime;
	}

	public void setGoLastRequestTime(long time) {
		goLastRequestTime = time;
	}

	/** 每个房间页面一个新编号。 */
	public synchronized int getGoeRoomId() {
		return ++goeRoomId;
	}

	// ** QQ 登录 **

	public boolean ready() {
		// composeCGIParams reads the token without a null check, so callers should test this
		// first.
		return mToken != null && mToken.getOpenId() != null;
	}

	/** 保存QQ令牌。 A QQ sign-in saved sets the account up for this run too; loginOut drops it. */
	public void QQTokenWrite() {
		SharedPreferences.Editor edit = mBeemApplication.getSettings().edit();
		// Without a token an empty string is stored in place of the saved access token.
		edit.putString("qq_access_token", mToken == null ? "" : mToken.getAccessToken());
		edit.commit();
		mBeemApplication.setAccountConfigured(mToken != null);
	}

	/** The QQ session ends too, so that the next Login signs in through QQ again. */
	public void loginOut() {
		// The token is cleared before the write, so QQTokenWrite stores an empty token and marks
		// the account as not configured.
		mToken = null;
		QQTokenWrite();
		if (Login.mTencent != null) Login.mTencent.logout(mContext);
	}

	/** 开放接口请求的公共参数。 */
	public Bundle composeCGIParams() {
		Bundle params = new Bundle();
		params.putString("format", "json");
		params.putString("access_token", mToken.getAccessToken());
		params.putString("openid", mToken.getOpenId());
		return params;
	}

	/** 开放接口请求的回答。 */
	public class BaseApiListener implements IUiListener {
		private final String mScope;

		/**
		 * The scope is used as the prefix of the error log line.
		 */
		public BaseApiListener(String scope, boolean needReAuth) {
			mScope = scope;
		}

		/**
		 * Subclasses override doComplete; the response is cast to JSONObject before it reaches
		 * them.
		 */
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject response) {
		}

		public void onError(UiError e) {
			LogMy(true, TAG, mScope + " onError: " + e.errorDetail);
		}

		public void onCancel() {
		}
	}

	/** 登录、分享界面的回答。 */
	public class BaseUiListener implements IUiListener {
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
		}

		public void onError(UiError e) {
		}

		public void onCancel() {
		}
	}

	// ** 等待锁 **

	/** 不限时的等待锁，开锁后一直开着。 */
	public class WaitObject {
		/**
		 * Never reset: once start has run, every later waitForStart returns at once.
		 */
		boolean startFlag = false;

		public synchronized void waitForStart() {
			// The loop re-checks the flag after each wakeup and after a swallowed interrupt, so
			// only start can release a waiter.
			while (!startFlag) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
		}

		public synchronized void start() {
			startFlag = true;
			notifyAll();
		}
	}

	/**
	 * 带超时的等待锁，未开锁时最多等待waitTime毫秒
	 */
	public class WaitObjectTime {
		/**
		 * 52 seconds, the default waitTime.
		 */
		private static final long REFRESH_INTERVAL = 1000 * 52;
		boolean startFlag = false;
		/**
		 * Remains true until start runs, so a waiter that returns with it still true ran out of
		 * time rather than being opened.
		 */
		boolean timeOut = true; // 超时侦测标志
		long waitTime = REFRESH_INTERVAL;

		public WaitObjectTime()
		{

		}
		public WaitObjectTime(long waitTime) {// 设置等待时间
			this.waitTime = waitTime;
		}

		public void setWaitTime(long waitTime)
		{
			this.waitTime=waitTime;
		}
	
		public synchronized void waitForStart()
		{
			waitForStart(waitTime);
		}
		
		/**
		 * Waits once at most: it returns after a notify, a timeout or a spurious wakeup, and only
		 * an interrupt makes it wait the full time again. It returns at once if already started,
		 * and a waitTime of 0 waits until notified.
		 */
		public synchronized void waitForStart(long waitTime) 
		{
			while (true) {
				try {
					if (!startFlag) {
						super.wait(waitTime);
					}
					return;
				} catch (InterruptedException e) {
					
				}
			}
		}
	
		/**
		 * Closes the lock again for reuse: the next wait blocks, and it counts as a timeout unless
		 * start follows.
		 */
		public synchronized void stop()
		{
			startFlag = false;
			timeOut = true;
		}
		
		public synchronized void start()
		{
			startFlag = true;
			timeOut = false;
			super.notifyAll();
		}
		
		public boolean getStatus() {
			return startFlag;
		}
		
		public boolean isTimeOut() {
			return timeOut;
		}
	}

	// ** 进度窗口 **

	/**
	 * Shows a worker thread's progress in the ProgressA window. A report that finds the window
	 * taken waits in its queue until the holder hides it. On the main thread nothing is shown.
	 */
	public class IProcessReportA implements ProcessReport {
		/**
		 * This report's own lock: displayIt blocks on it while queued, and goOn opens it.
		 */
		private final WaitObjectTime turn = new WaitObjectTime();
		/**
		 * True while the window is ours; send drops every message while it is false.
		 */
		private boolean shown;
		/**
		 * Set when the queued wait timed out, so goOn passes the window on at once instead of
		 * waking anyone.
		 */
		private boolean gaveUp;
		boolean cancle;

		/**
		 * window, claim, queue, release and windowClass are the hooks IProcessReportC overrides to
		 * run the same flow against ProgressC.
		 */
		Handler window() {
			ProgressA a = ProgressA.getInstance();
			// Null until the window's instance exists; displayIt polls this to learn that the
			// window is up.
			return a == null ? null : a.handler;
		}

		boolean claim() {
			return ProgressA.setIAmIN();
		}

		boolean queue() {
			return ProgressA.putToInQueue(this);
		}

		void release() {
			ProgressA.setIAmOut();
		}

		Class<?> windowClass() {
			return ProgressA.class;
		}

		public void displayIt() {
			// The sleeps and waits below would block the main thread, so there nothing is shown
			// and every later report is dropped.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				return;
			}
			// A true claim means the window was free and is now ours: it is launched, and this
			// thread waits up to 30 x 100 ms = 3 s for its handler. If the handler never appears,
			// the claim is handed back.
			if (claim()) {
				mContext.startActivity(new Intent(mContext, windowClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				for (int i = 0; i < 30 && window() == null; i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}
				shown = window() != null;
				if (!shown) {
					release();
				}
			} else if (queue()) {
				// goOn takes the same lock, so it sees gaveUp only after the waiter has decided;
				// wait releases the lock while it blocks, up to 52 s by default.
				synchronized (turn) {
					turn.waitForStart();
					shown = !turn.isTimeOut();
					gaveUp = !shown;
				}
			}
		}

		/**
		 * Numbers in what: 6 sets the total, 7 the current value, 8 the caption and 9 hides; the
		 * number rides in arg1.
		 */
		private void send(int what, int arg1, Object obj) {
			Handler h = window();
			if (shown && h != null) {
				h.obtainMessage(what, arg1, 0, obj).sendToTarget();
			}
		}

		public void setCaption(String str) {
			send(8, 0, str);
		}

		public void setTotal(long len) {
			// The value must fit an int, because the cast keeps only its low 32 bits.
			send(6, (int) len, null);
		}

		public void reportCurrent(long current) {
			send(7, (int) current, null);
		}

		/**
		 * A percentage is sent as total 100 and current n, so 40 shows as 40 of 100.
		 */
		public void reportCurrentPrecent(int currentPresent) {
			setTotal(100);
			reportCurrent(currentPresent);
		}

		/** Hands the window to the next waiting report, or closes it. */
		public void hideIt() {
			// Message 9 goes out only while the window is ours; after that, later reports are
			// dropped until a new turn.
			send(9, 0, null);
			shown = false;
		}

		public void closeDisplay() {
			hideIt();
		}

		/** Our turn: a report that stopped waiting passes the window on. */
		public void goOn() {
			synchronized (turn) {
				if (gaveUp) {
					shown = true;
					hideIt();
				} else {
					// Still waiting: opening turn lets displayIt return with the window shown.
					turn.start();
				}
			}
		}

		public void downloadCompleted(Boolean ok, CharSequence errMsg) {
			cancle = ok;
		}
	}

	/** The same in the ProgressC window, whose cancel button this report answers. */
	public class IProcessReportC extends IProcessReportA {
		Handler window() {
			ProgressC c = ProgressC.getInstance();
			return c == null ? null : c.handler;
		}

		boolean claim() {
			// Queued before the window opens, so the window takes it as the one to cancel.
			return ProgressC.setIAmIN() && ProgressC.putToInQueue(this);
		}

		boolean queue() {
			return ProgressC.putToInQueue(this);
		}

		void release() {
			ProgressC.get();
			ProgressC.setIAmOut();
		}

		Class<?> windowClass() {
			return ProgressC.class;
		}

		public boolean isCancle() {
			return cancle;
		}
	}

	// ** 加载等待框 **

	public static Dialog createLoadingDialog(Context context, String msg) {
		// Each call builds a new non-cancelable dialog with its image already animating and
		// overwrites the static field; the caller must show it.
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		((TextView) v.findViewById(R.id.tipTextView)).setText(msg);
		loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(v);
		return loadingDialog;
	}

	/** 关掉加载等待框。 */
	public void WaitClose() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			try {
				loadingDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// its activity has already gone, and its window with it
			}
		}
		// Cleared even when the dialog was not showing, so a second call does nothing.
		loadingDialog = null;
	}

	// ** 界面 **

	public static void open(Activity activity, Class<?> cls, boolean finish) {
		// The new screen is started before the current one finishes.
		activity.startActivity(new Intent(activity, cls));
		if (finish) {
			activity.finish();
		}
	}

	/** 进入大界面前释放内存。 */
	public static void clear(Context context) {
		// System.gc is only a request; the VM may skip it.
		System.gc();
	}

	/**
	 * A fresh MemoryInfo is filled on each call, so each figure is read at the moment it is asked
	 * for.
	 */
	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
		return mi;
	}

	public static String getAvailMemory(Context context) {
		return Formatter.formatFileSize(context, memoryInfo(context).availMem);
	}

	public static String getTotalMemory(Context context) {
		return Formatter.formatFileSize(context, memoryInfo(context).totalMem);
	}

	/** Deletes the directory and all it holds. */
	public static boolean deleteDirCache(File dir) {
		// Recurses depth first so that every directory is empty before its own delete; listFiles
		// returns null for a plain file, which is then deleted directly. The first failure stops
		// the walk and returns false, leaving the rest in place.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (!deleteDirCache(child)) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	// ** 图片 **

	public static Bitmap ReadBitMap(Context context, int resId) {
		// Null when the resource cannot be decoded.
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public Bitmap ReadBitMap(int resId) {
		return ReadBitMap(mContext, resId);
	}

	/**
	 * Draws an opaque rounded rectangle, then draws the source with SRC_IN, so only pixels inside
	 * the shape keep the picture and the corners stay transparent; roundPx is the corner radius in
	 * pixels, such as USER_IMAGE_R.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap CreatMatrixBitmap(Bitmap bitmap, float width, float height) {
		Matrix matrix = new Matrix();
		// Float division gives the scale factors: 200x100 to 50x50 gives 0.25 and 0.5.
		matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap generateBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public Bitmap getNewBitmap(Bitmap bitmap, int width, int height) {
		return generateBitmap(bitmap, width, height);
	}

	public static Bitmap drawable2Bitmap(Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The bounds make the drawable fill the whole new bitmap.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable) {
		// Drawables without a size, such as a plain color, report -1, and createBitmap rejects
		// sizes below 1.
		return drawable2Bitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

	/** 画一块地图砖。 */
	public void DrawMapTile(int viewId, Canvas canvas, Paint paint, Bitmap tileImage, float x, float y,
			int tileWidth, int tileHeight) {
		// Draws the top-left tileWidth x tileHeight block of the tile image at x,y.
		DrawClipImage(canvas, paint, tileImage, x, y, 0, 0, tileWidth, tileHeight);
	}

	/** 取出src_x,src_y为基点，宽dx 高dy 的长方形块，画在x,y处。 */
	public void DrawClipImage(Canvas canvas, Paint paint, Bitmap bitmap, float x, float y, float src_x,
			float src_y, float src_dx, float src_dy) {
		canvas.save();
		// The clip keeps only the target rectangle, and the whole bitmap is shifted so that
		// src_x,src_y lands at x,y: x=100 and src_x=32 draw it at 68, so its column 32 appears at
		// 100. save and restore keep the clip off later drawing.
		canvas.clipRect(x, y, x + src_dx, y + src_dy);
		canvas.drawBitmap(bitmap, x - src_x, y - src_y, paint);
		canvas.restore();
	}
}
