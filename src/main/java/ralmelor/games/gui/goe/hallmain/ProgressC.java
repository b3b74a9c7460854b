/*
 * Activity that shows a determinate progress bar, a text label and a cancel button for one
 * ProcessReport, driven by handler messages. Codes 6 and 7 set the bar's max and progress, 8 sets
 * the label, 9 runs finishMy and 10 queues a report. It shares the same static claim flag, FIFO
 * queue and instance pattern as the other progress windows. The report being shown is taken from
 * the queue when the activity is created.
 */
package ralmelor.games.gui.goe.hallmain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import java.util.Vector;

import ralmelor.games.net.update.ProcessReport;

public class ProgressC extends Activity {
	private static final String TAG = "ProgressC";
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
			case 8:
				if (text != null) {
					text.setText((CharSequence)(msg.obj));
				}
				break;
			case 9:
				handler.post(myRunnableFinish);
				break;
			case 10:
				putToInQueue((ProcessReport)(msg.obj));
				break;
			}
        }
    };
    private Button btCancle;
    /**
     * The report this window cancels. It has already been removed from the queue, so finishMy only
     * sees reports queued after it.
     */
    private ProcessReport curProcessReport;
    public static boolean isIAmIN;
    private static Vector<ProcessReport> inQueue = new Vector<ProcessReport>();
	private static ProgressC instance;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_progress_c);
    	
		updateProgressDialog = (ProgressBar)findViewById(R.id.progressBar1);
		text = (TextView)findViewById(R.id.textView1);
		btCancle = (Button) findViewById(R.id.exitBtn0);
		updateProgressDialog.setIndeterminate(false);
		updateProgressDialog.setMax(100);
		updateProgressDialog.setProgress(0);
		// Takes the oldest queued report at creation time. The result is null if nothing was
		// queued before the activity started.
		curProcessReport = get();
		btCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(curProcessReport != null){
					// Cancelling reports the download as completed with a true flag and an empty
					// message, letting the report's owner end its work.
					curProcessReport.downloadCompleted(true,"");
				}
				text.setText("准备退出...");
				// Disabling the button keeps a second tap from calling downloadCompleted again.
				btCancle.setEnabled(false);
			}
		});
		
		//保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
		ZXB.LogMy(_DEBUGE,TAG, "END onCreate.");
    }
    @Override
    protected void onStart() {
    	super.onStart();
        
    }
    @Override
    public void onResume() {
        super.onResume();
        instance = this;
    }
    
    public static ProgressC getInstance(){
    	return instance;
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
        ZXB.LogMy(_DEBUGE, TAG, "onDestroy.");
    }


	/**
	 * Removes and returns the oldest report, or returns null if the queue is empty.
	 */
	public synchronized static ProcessReport get(){
		ProcessReport re = null;
		if (inQueue != null && !inQueue.isEmpty()) {
			re = inQueue.firstElement();
			inQueue.remove(re);
		}
		return re;
	}
	
	/**
	 * Rejects reports with false while the window is unclaimed; a null report while claimed
	 * returns true without being queued.
	 */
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
	 * Test-and-set; only the caller that sets the flag receives true.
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
	 * Releases the claim only when no reports are pending.
	 */
	public static boolean setIAmOut(){
		boolean retu = false;
		if (inQueue == null || inQueue.isEmpty()) {
			isIAmIN = false;
			retu = true;
		}
		return retu;
	}
	
	
	@SuppressLint("HandlerLeak")
	public static class MyRunnableFinish implements Runnable {
		// run()方法里写下载完毕后要执行的任务。
		public void run() {
			finishMy();
		}
	}
	
	private static MyRunnableFinish myRunnableFinish = new MyRunnableFinish();
	
	/**
	 * Makes up to three attempts with a one-second sleep between them. The oldest report is
	 * resumed with goOn, or, when the queue is empty, the claim is released and the window is
	 * finished.
	 */
	private static void finishMy(){
		ZXB.LogMy(_DEBUGE,TAG, "BEGIN finishMy.");
		 //启动前面等待的下载包的线程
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
		    ZXB.getInstance();
			ZXB.sleepSec(1);
		}
	}
   
}
