/*
 * Lets the user type a small-hall number, sends a search for it through a bound remote service
 * and, when a hall comes back, opens HallSmallSearch2 with it. onCreate binds the service, and the
 * connection callback fetches the room-panel and net-response interfaces and registers a listener.
 * Pressing next runs a background job that sends the search, then blocks on searchWaitObject until
 * the listener stores the reply in hallIndex and signals, or until 10 seconds pass. onDestroy
 * removes the listener and unbinds.
 */
package ralmelor.games.gui.goe.hallsmall;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.example.utils.BackgroundJob;
import com.example.utils.MonitoredActivity;
import com.example.utils.ZXB;

import ralmelor.games.gui.goe.hall.IHallSmallJionListener;
import ralmelor.games.net.client.INetResponse;
import ralmelor.games.net.server.HallIndex;

public class HallSmallSearch1 extends MonitoredActivity
{

	private static final String TAG = "HallSmallSearch1";
	private static final boolean _DEBUGE = false;
	@SuppressWarnings("unused")
	private HallSmallType hsProprety;
	private EditText etHsName;
	private HallIndex hallIndex;
	private Button buttonClose1;
	private Button qqNext;
	/**
	 * Result of the latest checkUsername call; it decides whether the next button is enabled.
	 */
	private boolean mValidJid;
	private boolean mBinded;
	private IHallSmallJionListener mHallSmallJionListener;
	private  IGoRoomPanel mGoRoomPanel;
	private  INetResponse mNetResponse;
	/**
	 * Shared by two threads: the background job in onClick resets it and waits on it, and the
	 * binder callback returnHallSmallIndex signals it.
	 */
	public ZXB.WaitObjectTime searchWaitObject = ZXB.getInstance().new WaitObjectTime();
	private static final Intent SERVICE_INTENT = new Intent();
	static
	{
		SERVICE_INTENT.setComponent(new ComponentName(
				"com.jalderia.appqq",
				"com.jalderia.appqq.JaldeRiaService"));
	}
	private ServiceConnection mConn = new ralmelor.games.gui.goe.hallsmall.HallSmallSearch1.GoServiceConnection();
	private class GoServiceConnection implements ServiceConnection
	{
		private IXmppFacade mXmppFacade;

		/**
		 * Takes the two service interfaces the search needs and registers one listener instance.
		 * The instance is created only if none exists yet, so a reconnect reuses it.
		 */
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
		}
	}
	/**
	 * Service callbacks; only the hall-index reply is used here. The reply is stored before
	 * start(), so the waiting job can read the hall once it wakes.
	 */
	public class HallSmallJionListener extends IHallSmallJionListener.Stub {
		@Override
		public void returnJoinHallSmall(int returnJoin) throws RemoteException {
		}
		@Override
		public void returnHallSmallIndex(HallIndex hallIndex) throws RemoteException {
			HallSmallSearch1.this.hallIndex = hallIndex;
			searchWaitObject.start();
		}
	}
	private class HsNmaeTextWatcher implements TextWatcher{
		
		public HsNmaeTextWatcher() {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Re-validates on every edit and toggles the next button to match.
			checkUsername(s.toString());
			qqNext.setEnabled(mValidJid);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}
	}
	private final HsNmaeTextWatcher hsNameTextWatcher = new HsNmaeTextWatcher();
	Handler mHandler = new Handler();
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hall_small_search1);
		
		hsProprety = new HallSmallType(this);
		
		etHsName = (EditText) this.findViewById(R.id.hallName);
		qqNext = (Button) this.findViewById(R.id.next_btn);
		qqNext.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				HallSmallSearch1.this.onClick();
			}
		});
		etHsName.addTextChangedListener(hsNameTextWatcher);
		// The first enabled state comes from the name saved in HallSmallType preferences, not from
		// the EditText's text.
		checkUsername(hsProprety.getHallSmallName());
		qqNext.setEnabled(mValidJid);
		
		
		buttonClose1=(Button)this.findViewById(R.id.close_btn);
		buttonClose1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (!mBinded)
		{
			// Flag 1 is Context.BIND_AUTO_CREATE. Binding goes through the application context, so
			// onDestroy unbinds through it too.
			getApplicationContext().bindService(SERVICE_INTENT, mConn, 1);
			mBinded = true;
		}
	}
	/**
	 * Accepts any string of two or more characters: null, "" and "7" give false, while "12" and
	 * "ab" give true. Digits are not checked here, so a non-numeric entry still enables the button
	 * and only fails later in parseInt.
	 */
	private void checkUsername(String username){
		if(TextUtils.isEmpty(username)){
			mValidJid = false;
		}else if(username.length() < 2){
			mValidJid = false;
		}else{
			mValidJid = true;
		}
	}
	private void onClick(){
		// The runnable blocks while it waits for the reply, so it runs as a BackgroundJob with a
		// please-wait message, and mHandler is passed along for UI work.
		BackgroundJob.startBackgroundJob(this, null, "请等待...", new Runnable() {
			public void run() {
				// Reset before sending, so the wait below covers this request's reply.
				searchWaitObject.stop();
				try {
					if (mNetResponse != null) {
						// If the service is not connected yet, nothing is sent, but the job still
						// waits the full 10 seconds and then shows the timeout toast.
						mNetResponse.searchHallSmallById(Integer.parseInt(etHsName.getText().toString()));
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					ZXB.getInstance().Toast("小厅编号未找到", 1);
					return;
				}
				// Blocks for up to 10000 ms; a false status afterwards is treated as no reply.
				searchWaitObject.waitForStart(10000);
				if(!searchWaitObject.getStatus()){
					ZXB.getInstance().Toast("未收到服务器信息，通讯超时！", 1);
				}else if(searchWaitObject.getStatus() && hallIndex == null){
					ZXB.getInstance().Toast("小厅编号未找到", 1);
				}else{
					// Posted to mHandler so the activity switch runs on the UI thread. The hall
					// travels as the Parcelable extra "hallIndex", which HallSmallSearch2 reads.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Intent mIntent = new Intent();
							mIntent.setClass(HallSmallSearch1.this, HallSmallSearch2.class);
							mIntent.putExtra("hallIndex", (Parcelable) hallIndex);
							startActivity(mIntent);
							finish();
						}
					});
				}
			}
		}, mHandler);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy." );
		if (mGoRoomPanel != null) {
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
