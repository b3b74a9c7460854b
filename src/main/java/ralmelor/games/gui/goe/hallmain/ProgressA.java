/*
 * Activity that shows a determinate progress bar and a text label, driven by messages sent to its
 * handler. A static test-and-set flag, a static FIFO queue of ProcessReport objects and a static
 * instance are shared through synchronized static methods. A caller claims the window with
 * setIAmIN, and only while it is claimed does putToInQueue accept reports. When message 9 arrives,
 * finishMy either resumes the oldest queued report or, if the queue is empty, clears the flag and
 * closes the activity.
 */
package ralmelor.games.gui.goe.hallmain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import java.util.Vector;

import ralmelor.games.net.update.ProcessReport;

public class ProgressA extends Activity {
	private static final String TAG = "ProgressA";
	private static final boolean _DEBUGE = false;

	private ProgressBar updateProgressDialog;
	private TextView text;
	private static final int UPDATE_DOWNLOAD_SETTOTAL = 6;
	private static final int UPDATE_DOWNLOAD_REPORTCURRENT = 7;
	
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case UPDATE_DOWNLOAD_SETTOTAL:
        		if (updateProgressDialog != null) {
        			updateProgressDialog.setMax(msg.arg1);
				}
        		break;
			case UPDATE_DOWNLOAD_REPORTCURRENT:
				if (updateProgressDialog != null) {
					updateProgressDialog.setProgress(msg.arg1);
				}
				break;
			// Codes 8 and 10 cast msg.obj, to a CharSequence for the label and to a ProcessReport
			// for the queue, so senders must attach the matching type.
			case 8:
				if (text != null) {
					text.setText((CharSequence)(msg.obj));
				}
				break;
			case 9:
				// Posting queues finishMy as a separate step on this same handler instead of
				// running it inside handleMessage.
				handler.post(myRunnableFinish);
				break;
			case 10:
				putToInQueue((ProcessReport)(msg.obj));
				break;
			}
        }
    };
    public static boolean isIAmIN;
    private static Vector<ProcessReport> inQueue = new Vector<ProcessReport>();
	private static ProgressA instance;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_progress_a);
    	
    	// NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it.
    	// WATCH_OUTSIDE_TOUCH still delivers those touches here as ACTION_OUTSIDE.
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    	
		updateProgressDialog = (ProgressBar)findViewById(R.id.progressBar1);
		text = (TextView)findViewById(R.id.textView1);
		updateProgressDialog.setIndeterminate(false);
		updateProgressDialog.setMax(100);
		updateProgressDialog.setProgress(0);
		if (inQueue == null) {
			inQueue = new Vector<ProcessReport>();
		}
		
		//保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
		ZXB.LogMy(_DEBUGE,TAG, "END onCreate.");
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// 点击窗口外部时 true 拦截,
    	if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
    		return true;
    	}
    	return super.onTouchEvent(event);
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
        
    }
    @Override
    public void onResume() {
        super.onResume();
        // The static instance is assigned only on resume, so getInstance returns null until the
        // activity has first resumed; finishMy calls finish through it.
        instance = this;
    }
    
    public static ProgressA getInstance(){
    	return instance;
    }
    
    @Override 
    public void onDestroy() {
        super.onDestroy();
        ZXB.LogMy(_DEBUGE, TAG, "onDestroy.");
    }


	/**
	 * Removes and returns the oldest report, or returns null when the queue is empty.
	 */
	public static synchronized ProcessReport get(){
		ProcessReport re = null;
		if (inQueue != null && !inQueue.isEmpty()) {
			re = inQueue.firstElement();
			inQueue.remove(re);
		}
		return re;
	}
	
	/**
	 * Returns false and enqueues nothing while the window is unclaimed. A null report while
	 * claimed returns true but adds nothing.
	 */
	public static synchronized Boolean putToInQueue(ProcessReport paramProcessReport){
		if (!isIAmIN) {
			return false;
		}
		if (paramProcessReport != null) {
			inQueue.add(paramProcessReport);
			ZXB.LogMy(_DEBUGE,TAG, " putToInQueue.");
		}		
		return true;
	}
	
	public static synchronized boolean isIAmIN(){
		return isIAmIN;
	}
	
	/**
	 * Test-and-set: only the caller that flips the flag from false to true gets true, so a second
	 * caller learns the window is already taken.
	 */
	public static synchronized boolean setIAmIN(){
		if (isIAmIN) {
			return false;
		}else{
			isIAmIN = true;
			return true;
		}
	}
	
	/**
	 * Releases the claim only when nothing is queued; with reports still pending it returns false
	 * and the flag stays set.
	 */
	public static synchronized boolean setIAmOut(){
		boolean retu = false;
		if (inQueue == null || inQueue.isEmpty()) {
			isIAmIN = false;
			retu = true;
		}
		return retu;
	}
	@SuppressLint("HandlerLeak")
	public static class MyRunnableFinish implements Runnable {
		@Override
		// run()方法里写下载完毕后要执行的任务。
		public void run() {
			finishMy();
		}
	}
	
	private static MyRunnableFinish myRunnableFinish = new MyRunnableFinish();
	
	/**
	 * Makes up to three attempts, one second apart. Example: with one queued report, the first get
	 * returns it, goOn is called and the loop stops. With an empty queue, setIAmOut clears the
	 * flag and the activity is finished. If a report arrives between get and setIAmOut, setIAmOut
	 * fails and the next attempt picks that report up.
	 */
	private static void finishMy(){
		ZXB.LogMy(_DEBUGE,TAG, "BEGIN finishMy.");
		 //启动前面等待的线程
		int cnt = 0;
		while (cnt++ < 3) {
			ProcessReport processReport = get();
		    if(processReport != null){
		    	processReport.goOn();
		    	ZXB.LogMy(_DEBUGE,TAG, "BEGIN goOn.");
		    	break;
		    }else if(setIAmOut()){
			    //关闭窗口
		    	getInstance().finish();
		    	instance = null;
		    	ZXB.LogMy(_DEBUGE,TAG, "call finish.");
		    	break;
		    }
		    ZXB.sleepSec(1);
		}
	}
   
}
