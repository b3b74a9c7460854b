/*
 * Screen that shows one user's profile and game counts, for the user named by the "userName"
 * intent extra. onCreate clears the views and binds to the service. When the connection arrives,
 * the room panel and network response objects are fetched, a UserDetailListener is registered, and
 * onClick requests the info on a background job. That job blocks for up to 30 seconds on
 * loadUserAllInfoWaitObject. The listener stores the returned UserAllInfo and releases the wait.
 * The views are then filled on the main thread through mHandler. onDestroy unregisters the
 * listener and unbinds.
 */
package ralmelor.games.gui.goe.hall;

import android.app.Service;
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

import ralmelor.games.base.UserAllInfo;
import ralmelor.games.net.client.INetResponse;

public class UserDetailActivity extends MonitoredActivity
{

    private TextView fail,play,seeplay,win;

    private TextView userDetailName, userDetailMoney, userDetailQQNumber;
    
    private ImageView userDetailImage;
    
    private Button buttonClose;
    
	/**
	 * The default avatar, scaled and rounded once in onCreate. It is shown when the cached image
	 * load returns null.
	 */
	private Bitmap tempBitmap;
    
    private static final String TAG = "UserDetailActivity";
    
    private static final boolean _DEBUGE = true;
    
    private String userName;
    
	/**
	 * This object is shared by the background job, which waits on it, and the binder listener,
	 * which starts it when the reply arrives.
	 */
	public ZXB.WaitObjectTime loadUserAllInfoWaitObject = ZXB.getInstance().new WaitObjectTime();

    /**
     * Written on the binder thread by UserDetailListener, then read by the background job and the
     * posted UI runnable.
     */
    UserAllInfo mUserAllInfo;
    
    private static final Intent SERVICE_INTENT = new Intent();

    static
    {
        // An explicit component makes the bind target that service class in that package.
        SERVICE_INTENT.setComponent(new ComponentName("com.jalderia.appqq", "com.jalderia.appqq.JaldeRiaService"));
    }
    /**
     * Guards against binding twice, and against unbinding in onDestroy when no bind was made.
     */
    private boolean mBinded;
    private IGoRoomPanel mGoRoomPanel;

	private INetResponse mNetResponse;

	private ImageFileCacheLoad imageFileCacheLoad;

    private ServiceConnection mConn = new GoServiceConnection();
    
    private IUserDetailListener mUserDetailListener;

    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_detail);
        
        userName = getIntent().getStringExtra("userName");

        userDetailImage = (ImageView) findViewById(R.id.user_detail_Image);
        userDetailName = (TextView) findViewById(R.id.user_detail_name);
        userDetailMoney = (TextView) findViewById(R.id.user_detail_money);
        userDetailQQNumber = (TextView) findViewById(R.id.user_detail_QQNumber);
        userDetailName.setText("");
        userDetailMoney.setText("");
        userDetailQQNumber.setText("");
        win = (TextView) findViewById(R.id.win);
        fail = (TextView) findViewById(R.id.fail);
        play = (TextView) findViewById(R.id.play);
        seeplay = (TextView) findViewById(R.id.seeplay);
        win.setText("");
        fail.setText("");
        play.setText("");
        seeplay.setText("");
        buttonClose = (Button)findViewById(R.id.exitBtn0);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        if(!mBinded)
        {
        	// The bind uses the application context, so the matching unbind in onDestroy also uses
        	// it. BIND_AUTO_CREATE starts the service if it is not running.
        	getApplicationContext().bindService(SERVICE_INTENT, mConn,
                    Service.BIND_AUTO_CREATE);
            mBinded = true;
        } 
        
        tempBitmap = ZXB.getInstance().ReadBitMap(R.drawable.default_avatar);
		tempBitmap = ZXB.CreatMatrixBitmap(tempBitmap,
				ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);		
		tempBitmap = ZXB.getRoundedCornerBitmap(tempBitmap, 
				ZXB.USER_IMAGE_R);
		// The listener receives images the loader fetches later, and can replace the default
		// avatar.
		imageFileCacheLoad=new ImageFileCacheLoad(this);
		imageFileCacheLoad.setmOnLoadImageListener(new MyOnLoadImageListener());
        
    }

    private void onClick()
    {
    	// Close stays disabled while the request runs. It is re-enabled on the main thread at the
    	// end of the job whatever the outcome.
    	buttonClose.setEnabled(false);
    	BackgroundJob.startBackgroundJob(this, null,
                "请等待...", new Runnable() {
				@Override
				public void run() {
		    		// Reset before sending, so that the start() triggered by this reply is what
		    		// waitForStart observes, even if the reply comes back quickly.
		    		loadUserAllInfoWaitObject.stop();
					try {
						mNetResponse.loadUserAllInfo(userName);
					} catch (RemoteException e) {
						e.printStackTrace();
						// On a failed call, starting the object ends the wait at once instead of
						// after 30 seconds. The null check below then decides whether anything is
						// shown.
						loadUserAllInfoWaitObject.start();
					}
		    		// 30 * 1000 = 30000 ms timeout.
		    		loadUserAllInfoWaitObject.waitForStart(30 * 1000);// 等待
		     		
		    		if (!loadUserAllInfoWaitObject.getStatus()) {
		    			ZXB.getInstance().Toast("未收到服务器信息，通讯超时！", 1);
		    		} else {
		    			if (mUserAllInfo != null) {
		    				// View updates are posted to the main thread because this code runs on
		    				// the background job's thread.
		    				mHandler.post(new Runnable() {
								@Override
								public void run() {// 如果在这里执行耗时操作则会导致界面停留在更新按钮上
									// Position 1 tags the request as the user image, so
									// MyOnLoadImageListener knows to update userDetailImage if the
									// image arrives later.
									Bitmap bitmap=imageFileCacheLoad.loadImage(new MyImageId(mUserAllInfo.info.figureurl_qq_1, 1));
									if(bitmap==null){									
										userDetailImage.setImageBitmap(tempBitmap);
									}else{
										bitmap = ZXB.CreatMatrixBitmap(bitmap,
												ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);		
										bitmap = ZXB.getRoundedCornerBitmap(bitmap, 
												ZXB.USER_IMAGE_R);
										userDetailImage.setImageBitmap(bitmap);
									}
									userDetailName.setText(mUserAllInfo.info.nameWithGoLevel());
									userDetailMoney.setText(mUserAllInfo.info.money+"贯");
									userDetailQQNumber.setText(mUserAllInfo.info.qqNumber);
									win.setText(mUserAllInfo.info.go.total.win+"胜");
									fail.setText(mUserAllInfo.info.go.total.fail+"败");
									play.setText(mUserAllInfo.tmpInfo.go.currentInGameTotal+"对弈");
									seeplay.setText(mUserAllInfo.tmpInfo.go.currentSeeGameTotal+"观战");
								}
							});

		    			}
		    		}
	    		// Posted in every case, including timeout and a missing reply, so the close button
	    		// never stays disabled.
	    		mHandler.post(new Runnable() {
					@Override
					public void run() {// 如果在这里执行耗时操作则会导致界面停留在更新按钮上
						buttonClose.setEnabled(true);
					}
				});

			}}, mHandler);
    	
    }

    
	/**
	 * Builds the full image URL from the image_server preference, or its built-in default,
	 * followed by "/images/" and the given path. position records which view the image belongs to.
	 */
	private class MyImageId extends ImageId {
		int position = -1;
		public MyImageId(String url,int position) {
			super( url);
			super.setUrl(PreferenceManager.getDefaultSharedPreferences(UserDetailActivity.this).getString("image_server", "http://127.0.0.1:7780") + "/images/"+url);
			this.position=position;
		}
	}
	
	/**
	 * 当有数据从网络加载时被调用，只针对图片
	 */
	public class MyOnLoadImageListener implements ImageFileCacheLoad.OnLoadImageListener {
		@Override
		public boolean onLoadImage(String url, Bitmap bitmap,
				final ImageId imageId) {
			
		    if(imageId!=null){
				// The cast holds because this activity only passes MyImageId objects to its
				// loader.
				final MyImageId tmpImageId=(MyImageId)imageId;
		    	if(tmpImageId.position==1){
				bitmap = ZXB.CreatMatrixBitmap(bitmap,
						ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);		
				final Bitmap finalBitmap = ZXB
						.getRoundedCornerBitmap(bitmap, ZXB.USER_IMAGE_R);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						userDetailImage.setImageBitmap(finalBitmap);
					}
				});
		    	}
			}			
			return true;
		}

		@Override
		public String getFileName(String url) {
				// Uses the second-to-last path segment as the file name. For example,
				// ".../images/abc/1" is cut at its last '/' to ".../images/abc", and then "abc" is
				// returned.
				String imageName=url.substring(0, url.lastIndexOf('/'));
				return imageName.substring(imageName.lastIndexOf('/')+1);
		}

	}
	
	
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");

        // Unregistering before the unbind stops the service from calling back into a destroyed
        // activity.
        if (mGoRoomPanel != null)
        {
            try
            {
                mGoRoomPanel.removeUserDetailListener(mUserDetailListener);
            }
            catch (RemoteException e)
            {
                ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
            }
        }
        
        if (mBinded)
        {
            getApplicationContext().unbindService(mConn);
            mBinded = false;
        }
        
        mConn = null;
        mGoRoomPanel = null;
        
        ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
    }

    private class GoServiceConnection implements ServiceConnection
    {

        private IXmppFacade mXmppFacade;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // Wraps the binder so that the remote facade can be called through its interface.
            mXmppFacade = IXmppFacade.Stub.asInterface(service);

            try
            {
                mGoRoomPanel = mXmppFacade.getGoRoomPanel();
                mNetResponse = mXmppFacade.getNetResponse();

                // The same listener object is reused across reconnections, so later removal calls
                // unregister the instance that was added.
                if (mUserDetailListener == null)
                    mUserDetailListener = new UserDetailListener();
                
                if (mGoRoomPanel != null)
                {
                    try
                    {
                        mGoRoomPanel.addUserDetailListener(mUserDetailListener);
                    }
                    catch (RemoteException e)
                    {
                        ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
                    }
                }

                // The request is sent only after mNetResponse is set, which onClick depends on. If
                // fetching the panel or response throws, no request is made and the fields stay
                // blank.
                onClick();
            }
            catch (RemoteException e)
            {
                ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
            }

            ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            mXmppFacade = null;
            try
            {
                mGoRoomPanel.removeUserDetailListener(mUserDetailListener);
            }
            catch (RemoteException e)
            {
                ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
            }
        }
    }

    public class UserDetailListener extends IUserDetailListener.Stub
    {
        @Override
        public void returnUserDetail(UserAllInfo userAllInfo)
                throws RemoteException
        {
        	// Storing the info before start() matters: the waiting thread reads mUserAllInfo as
        	// soon as it is released.
        	mUserAllInfo=userAllInfo;
        	loadUserAllInfoWaitObject.start();
        }
    }

}
