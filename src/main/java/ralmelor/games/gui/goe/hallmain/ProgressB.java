/*
 * Activity that shows an indeterminate progress bar while queued ProcessReport objects are handled
 * one at a time. Like the other progress windows, it shares a static claim flag, a static FIFO
 * queue and a static instance through synchronized static methods. Message 11 posts finishMy,
 * which resumes the oldest report or, when none is left, releases the claim and closes the window.
 * Unlike ProgressA, reports can only be queued through putToInQueue, because the handler has no
 * enqueue code.
 */
package ralmelor.games.gui.goe.hallmain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import java.util.Vector;

import ralmelor.games.net.update.ProcessReport;

public class ProgressB extends Activity {
	private static final String TAG = "ProgressB";
	private static final boolean _DEBUGE = false;

	private ProgressBar updateProgressDialog;
	private static final int UPDATE_DOWNLOAD_SETTOTAL = 6;
	private static final int UPDATE_DOWNLOAD_REPORTCURRENT = 7;
	
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case UPDATE_DOWNLOAD_SETTOTAL:
        		if (updateProgressDialog != null) {
        			updateProgressDialog.setProgress(msg.arg1);
				}
        		break;
			case UPDATE_DOWNLOAD_REPORTCURRENT:
				if (updateProgressDialog != null) {
					updateProgressDialog.setMax(msg.arg1);
				}
				break;
			// Posting defers finishMy to a later turn of this handler's queue.
			case 11:
				handler.post(myRunnableFinish);
				break;
			}
        }
    };
    /**
     * Private here, so other code can only read or change it through the synchronized accessors
     * below.
     */
    private static boolean isIAmIN;
    private static Vector<ProcessReport> inQueue = new Vector<ProcessReport>();
	private static ProgressB instance;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_progress_b);
    	
		updateProgressDialog = (ProgressBar)findViewById(R.id.progressBar1);
		updateProgressDialog.setIndeterminate(true);
		// Assigned in onCreate, onStart and onResume, so getInstance is available as soon as the
		// activity is created.
		instance = this;
		if (inQueue == null) {
			inQueue = new Vector<ProcessReport>();
		}
		//保持屏幕常亮
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
		ZXB.LogMy(_DEBUGE,TAG, "BEGIN onCreate.");
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
        instance = this;
        ZXB.LogMy(_DEBUGE,TAG, "BEGIN onStart.");
    }
    @Override
    public void onResume() {
        super.onResume();
        instance = this;
        ZXB.LogMy(_DEBUGE,TAG, "BEGIN onResume.");
    }
    
    public static ProgressB getInstance(){
    	return instance;
    }
  
    @Override 
    public void onDestroy() {
        super.onDestroy();
        ZXB.LogMy(_DEBUGE,TAG, "BEGIN onDestroy.");
    }


	public synchronized static ProcessReport get(){
		ProcessReport re = null;
		if (inQueue != null && !inQueue.isEmpty()) {
			re = inQueue.firstElement();
			inQueue.remove(re);
		}
		return re;
	}
	
	public synchronized static Boolean putToInQueue(ProcessReport paramProcessReport){
		if (!isIAmIN) {
			return false;
		}
		if (paramProcessReport != null) {
			inQueue.add(paramProcessReport);
			ZXB.LogMy(_DEBUGE,TAG, " putToInQueue.");
		}		
		return true;
	}
	
	public synchronized static boolean isIAmIN(){
		return isIAmIN;
	}
	
	/**
	 * Test-and-set: returns true only to the caller that actually claims the window.
	 */
	public synchronized static boolean setIAmIN(){
		if (isIAmIN) {
			return false;
		}else{
			isIAmIN = true;
			return true;
		}
	}
	
	/**
	 * Succeeds only when the queue is empty or null; otherwise the claim stays in place for the
	 * pending reports.
	 */
	public synchronized static boolean setIAmOut(){
		boolean retu = false;
		if (inQueue == null || inQueue.isEmpty()) {
			isIAmIN = false;
			retu = true;
		}
		return retu;
	}
	
	public static class MyRunnableFinish implements Runnable {
		// run()方法里写下载完毕后要执行的任务。
		public void run() {
			finishMy();
		}
	}
	
	private static MyRunnableFinish myRunnableFinish = new MyRunnableFinish();
	
	/**
	 * Makes up to three immediate attempts with no pause between them. A queued report is resumed
	 * with goOn. An empty queue releases the claim and finishes the activity. A report that
	 * arrives between get and setIAmOut is picked up on the next attempt.
	 */
	public static void finishMy(){
		ZXB.LogMy(_DEBUGE,TAG, "BEGIN finishMy.");
		 //启动前面等待的下载包的线程
		for (int i = 0; i < 3; i++) {
			ProcessReport processReport = get();
		    if(processReport != null){
		    	processReport.goOn();
		    	ZXB.LogMy(_DEBUGE,TAG, "BEGIN goOn.启动前面等待的线程");
		    	break;
		    }else if(setIAmOut()){
			    //关闭窗口
		    	getInstance().finish();
		    	instance = null;
		    	ZXB.LogMy(_DEBUGE,TAG, "call finish.关闭窗口");
		    	break;
		    }
		}
	}
   
}
