package ralmelor.games.gui.goe.hall.dialogs.builders;

import android.app.Activity;
import android.app.Application;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalderia.appqq.JaldeRiaApplication;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IXmppConnection;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.utils.ImageFileCacheLoad;
import com.jalderia.appqq.utils.ImageId;
import com.example.utils.ZXB;

import java.lang.ref.WeakReference;

import ralmelor.games.gui.goe.hallmain.MainHallActivity;
import ralmelor.games.net.client.IGoNetCommand;
import ralmelor.games.net.client.INetResponse;

public class BeChallengedNoRuleA extends Activity {

    Button button0;
    Button button1;
    Button cancleBtn;
    TextView title;
    TextView text;
    private boolean bfinish;
    int notificationid = -1;

    String challengeUser;
    String nickName;
    String userImageUrl;
    long when;
    int hallNumber;

    private Bitmap defeatBitmap;
    private ImageView userimage;

    private ImageFileCacheLoad imageFileCacheLoad;

    private static final String TAG = "BeChallengedNoRuleA";
    private static final boolean _DEBUGE = false;
    private static final Intent SERVICE_INTENT = new Intent();

    private boolean mBinded;
    private IXmppConnection mXmppConnection;

    private IGoNetCommand mGoNetCommand;
    private INetResponse mNetResponse;

    private final ServiceConnection mConn = new BeChallengedNoRuleAConnection();

    public Handler handler = new Handler();
    private CloseMe closeMe;

    public BeChallengedNoRuleA() {
    }

    static {
        SERVICE_INTENT.setComponent(new ComponentName(
                "com.jalderia.appqq",
                "com.jalderia.appqq.JaldeRiaService"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_be_challenged_no_rule);

        notificationid = (int) getIntent().getIntExtra("notificationid", 0);
        challengeUser = getIntent().getStringExtra("userName");

        nickName = getIntent().getStringExtra("nickName");
        userImageUrl = getIntent().getStringExtra("userImageUrl");
        when = getIntent().getLongExtra("when", 0);
        // Defaults when the extra is absent: hallNumber -1, notificationid 0.
        hallNumber = (int) getIntent().getIntExtra("hallNumber", -1);
        button0 = (Button) findViewById(R.id.exitBtn0);
        button1 = (Button) findViewById(R.id.exitBtn1);
        cancleBtn = (Button) findViewById(R.id.cancleBtn);

        title = (TextView) findViewById(R.id.Challenge_title);
        text = (TextView) findViewById(R.id.exit_text);

        title.setText(R.string.BeChallengedNoRule_title);
        text.setText(nickName + getString(R.string.BeChallengedNoRule_invention));
        button0.setText(R.string.BeChallengedNoRule_agree);
        button1.setText(R.string.BeChallengedNoRule_refuse);
        cancleBtn.setText(R.string.BeChallengedNoRule_cancle);

        userimage = (ImageView) findViewById(R.id.userlistimage);
        // The default avatar gets the same square scaling and radius-10 rounding as loaded images,
        // so both look alike.
        defeatBitmap = ZXB.getInstance().ReadBitMap(R.drawable.default_avatar);
        defeatBitmap = ZXB.CreatMatrixBitmap(defeatBitmap, ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
        defeatBitmap = ZXB.getRoundedCornerBitmap(defeatBitmap, 10);
        imageFileCacheLoad = new ImageFileCacheLoad(this);
        imageFileCacheLoad.setmOnLoadImageListener(new MyOnLoadImageListener());
        setQQImage(userimage, userImageUrl, defeatBitmap, ZXB.USER_IMAGE_WIDTH); // 加载头像

        if (!mBinded) {
            // Bound on the application context, so onDestroy must unbind on that same context.
            // mBinded keeps it to one bind per activity.
            getApplicationContext().bindService(SERVICE_INTENT, mConn, Context.BIND_AUTO_CREATE);
            mBinded = true;
        }

        closeMe = new CloseMe();
        handler.postDelayed(closeMe, 1000 * 25); // 25秒钟后自动退出
    }

    public void setQQImage(ImageView userimage, String imagePath, Bitmap defeatBitmap, int USER_IMAGE_WIDTH) {
        // A null or empty URL skips loading and shows the default avatar.
        if (imagePath != null && !"".equals(imagePath)) {
            ImageId imageId = new MyImageId(imagePath, 0);
            // On a cache miss the default avatar is shown now, and the loaded image arrives later
            // through MyOnLoadImageListener.
            Bitmap bm = imageFileCacheLoad.loadImage(imageId);
            if (bm == null) {
                userimage.setImageBitmap(defeatBitmap);
            } else {
                bm = ZXB.CreatMatrixBitmap(bm, USER_IMAGE_WIDTH, USER_IMAGE_WIDTH);
                bm = ZXB.getRoundedCornerBitmap(bm, 10);
                userimage.setImageBitmap(bm);
            }
        } else {
            userimage.setImageBitmap(defeatBitmap);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super skips the activity's default touch handling, which
        // can finish a dialog-style activity on an outside touch; the challenge then ends only
        // through a button or the 25-second timeout.
        return true;
    }

    public void exitbutton0(View v) {
        // bfinish makes the reply one-shot: it is set before any remote call, so a second tap or
        // the timer does nothing. Taps made before the service connects (mGoNetCommand still null)
        // are ignored but not consumed, so the user can tap again.
        if (!bfinish && mGoNetCommand != null) {
            bfinish = true;

            Application app = this.getApplication();
            if (app != null) {
                JaldeRiaApplication mBeemApplication = (JaldeRiaApplication) app;
                if (mBeemApplication.isForePartOpen()) {
                    if (ZXB.getInstance().mOverall) {
                        MainHallActivity.instance.OverallClick();
                    }
                } else {
                    try {
                        // Only when the hall is not in front, and only when the user's state is
                        // asleep, is a new house requested before accepting.
                        if (mNetResponse != null && mXmppConnection.getUserInfo() != null && mXmppConnection.getUserInfo().userState.isSleep()) {
                            mNetResponse.getNewHouse();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Waits 3 seconds after opening the hall or requesting a new house, before the
            // acceptance is sent.
            ZXB.sleepSec(3);// 等待3秒钟
            try {
                mGoNetCommand.agreeInvention(challengeUser, (int) hallNumber);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            if (!ZXB.getInstance().mBeemApplication.isForePartOpen()) {
                Intent intent = new Intent(this, ralmelor.games.gui.goe.hallmain.MainHallActivity.class);
                startActivity(intent);
            }

            try {
                mXmppConnection.deleteNotification(notificationid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            bfinish = true;
            // Cancels the pending auto-close so it cannot send a second reply after this one.
            handler.removeCallbacks(closeMe);
            finish();
        }
    }

    public void exitbutton1(View v) {
        if (!bfinish && mGoNetCommand != null) {
            bfinish = true;
            try {
                // Both calls share one try. If refuse throws, the notification is not deleted, but
                // the dialog still closes.
                mGoNetCommand.refuse(challengeUser, (int) hallNumber);
                mXmppConnection.deleteNotification(notificationid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            bfinish = true;
            handler.removeCallbacks(closeMe);
            finish();
        }
    }

    public void cancleBtn(View v) {
        if (!bfinish && mGoNetCommand != null) {
            bfinish = true;
            try {
                mGoNetCommand.noanswerChallengeOffline(challengeUser);
                mXmppConnection.deleteNotification(notificationid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            bfinish = true;
            handler.removeCallbacks(closeMe);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");

        if (mBinded) {
            getApplicationContext().unbindService(mConn);
            mBinded = false;
        }
        mGoNetCommand = null;

        bfinish = true;
        ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
    }

    private class BeChallengedNoRuleAConnection implements ServiceConnection {
        private IXmppFacade mXmppFacade;

        public BeChallengedNoRuleAConnection() {
        }

        public void onServiceConnected(ComponentName className, IBinder service) {
            mXmppFacade = IXmppFacade.Stub.asInterface(service);
            try {
                mXmppConnection = mXmppFacade.createConnection();
                mGoNetCommand = mXmppFacade.getGoNetCommand();
                mNetResponse = mXmppFacade.getNetResponse();
            } catch (RemoteException e) {
                ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
            }
            ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
        }

        public void onServiceDisconnected(ComponentName className) {
            ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceDisconnected.");
            mXmppFacade = null;
            mXmppConnection = null;
            ZXB.LogMy(_DEBUGE, TAG, "END onServiceDisconnected.");
        }
    }

    private class CloseMe implements Runnable {
        public CloseMe() {
        }

        @Override
        public void run() {
            // Same reply as the cancel button, sent when nobody answers within 25 seconds. After
            // onDestroy, bfinish is true and mGoNetCommand is null, so a late run does nothing.
            if (!bfinish && mGoNetCommand != null) {
                bfinish = true;
                try {
                    mGoNetCommand.noanswerChallengeOffline(challengeUser);
                    mXmppConnection.deleteNotification(notificationid);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                finish();
            }
        }
    }

    private static final int IMAGEVIEW_UPDATE = 1005;        // 加载图片结束
    MyHandler mHandler = new MyHandler(this);

    static class MyHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a finished activity alive. A null
         * referent drops the update.
         */
        WeakReference<BeChallengedNoRuleA> mActivity;

        MyHandler(BeChallengedNoRuleA activity) {
            mActivity = new WeakReference<BeChallengedNoRuleA>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BeChallengedNoRuleA theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    case IMAGEVIEW_UPDATE: {
                        Bitmap bmp = (Bitmap) msg.obj;
                        if (bmp != null) {
                            theActivity.userimage.setImageBitmap(bmp); // 加载图片
                        }
                    }
                    break;
                }
            }
        }
    }

    private class MyImageId extends ImageId {

        private int position = -1;

        public MyImageId(String imgUrl, int position) {
            super(imgUrl);
            this.position = position;
        }

    }

    public class MyOnLoadImageListener implements ImageFileCacheLoad.OnLoadImageListener {

        @Override
        public boolean onLoadImage(String url, Bitmap bitmap, ImageId imageId) {
            if (imageId != null) {
                // The cast holds because setQQImage only creates MyImageId ids for this loader.
                // position is always 0 here, and MyHandler does not read arg1.
                MyImageId myImageId = (MyImageId) imageId;
                bitmap = ZXB.CreatMatrixBitmap(bitmap, ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
                bitmap = ZXB.getRoundedCornerBitmap(bitmap, 10);
                Message msg = new Message();
                msg.what = IMAGEVIEW_UPDATE;
                msg.arg1 = myImageId.position;
                msg.obj = bitmap;
                // The handler was created with the activity, on the main thread, so the bitmap is
                // applied on the UI thread whatever thread delivers this callback.
                mHandler.sendMessage(msg);
            }
            return true;
        }

        @Override
        public String getFileName(String url) {
            String aa = url.substring(0, url.lastIndexOf('/'));
            return aa.substring(aa.lastIndexOf('/') + 1);
        }
    }
}
