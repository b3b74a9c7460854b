/*
 * Shows a small action menu for a user picked from a list and reports the chosen action back to
 * the caller as the activity result code. The caller passes two intent extras: an isMe flag, which
 * hides the invitation row and the QQ button, and a QQ number, which hides the QQ row when it is
 * null or empty. Each of the four action buttons sets its own result code and then finishes. The
 * cancel button and any touch that no view consumes finish without setting a code. Every finish
 * plays the close animations read from the theme in onCreate.
 */
package ralmelor.games.gui.goe.hall;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalderia.appqq.R;

public class UserListlClick extends Activity{

	/**
	 * The codes start at 1, so they never equal RESULT_OK (-1) or RESULT_CANCELED (0). Cancel and
	 * outside touches leave RESULT_CANCELED, which lets the caller tell a dismissal from a choice.
	 */
	public final static int RESULT_USERLIST_CLICK_INVENTION = 1;
	public final static int RESULT_USERLIST_CLICK_DETAIL = 2;
	public final static int RESULT_USERLIST_CLICK_QIPU = 3;
	public final static int RESULT_USERLIST_CLICK_QQ = 4;

	private TextView buttonInvention; 
	private TextView buttonDetail; 
	private TextView buttonQiPu; 
	private TextView buttonQQ; 
	private TextView buttonCancle; 
	
	private LinearLayout linearInvention;
	private LinearLayout linearQQ;
	
	/**
	 * These are filled in onCreate from the theme's window animation style and passed to
	 * overridePendingTransition in finish. A value of 0 means the theme defined no such animation,
	 * so no animation plays for that side.
	 */
	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_list_click);
	    
		// The lookup takes two steps: first the theme's windowAnimationStyle id, then the close
		// enter and exit animations inside that style. Each TypedArray is recycled before the
		// variable is reused for the next one.
		int[] attrsAnimation = new int[] {
			android.R.attr.windowAnimationStyle
			};
		TypedArray typedArrayAnimation = getTheme().obtainStyledAttributes(attrsAnimation);
		int windowAnimationStyleResId = typedArrayAnimation.getResourceId(0, 0);
		typedArrayAnimation.recycle();
		          
		typedArrayAnimation = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
			new int[] {
			    android.R.attr.activityCloseEnterAnimation,
			    android.R.attr.activityCloseExitAnimation
			});
		activityCloseEnterAnimation = typedArrayAnimation.getResourceId(0, 0);
		activityCloseExitAnimation = typedArrayAnimation.getResourceId(1, 0);
		typedArrayAnimation.recycle();
		
		
		
		this.buttonInvention = (TextView) findViewById(R.id.userlist_click_invention);
		this.buttonInvention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserListlClick.this.setResult(RESULT_USERLIST_CLICK_INVENTION);
				UserListlClick.this.finish();
			}
		});
		this.linearInvention = (LinearLayout) findViewById(R.id.userlist_click_invention_line);
		
		
		
		
		this.buttonDetail = (TextView) findViewById(R.id.userlist_click_detail);
		this.buttonDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserListlClick.this.setResult(RESULT_USERLIST_CLICK_DETAIL);
				UserListlClick.this.finish();
			}
		});
		
		
		
		this.buttonQiPu = (TextView) findViewById(R.id.userlist_click_qipu);
		this.buttonQiPu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserListlClick.this.setResult(RESULT_USERLIST_CLICK_QIPU);
				UserListlClick.this.finish();
			}
		});
		
		
		
		
		this.buttonQQ = (TextView) findViewById(R.id.userlist_click_qq);
		this.buttonQQ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserListlClick.this.setResult(RESULT_USERLIST_CLICK_QQ);
				UserListlClick.this.finish();
			}
		});
		this.linearQQ = (LinearLayout) findViewById(R.id.userlist_click_qq_line);
		
		
		
		
		// Cancel finishes without calling setResult, so the caller sees the same RESULT_CANCELED
		// as when the user taps outside the buttons.
		this.buttonCancle = (TextView) findViewById(R.id.hallsmall_click_cancle);
		this.buttonCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserListlClick.this.finish();
			}
		});
		
		
		
		
		
		
		
		
		//这里判断控制一些东西显示还是不显示的问题
		//自己，则不显示邀请和QQ按钮
		boolean isMe = this.getIntent().getBooleanExtra("isMe", false);
		
		//如果没有QQ号码，这按钮也不显示
		String QQNumber = this.getIntent().getStringExtra("mQQNumber");
		
		if ( isMe ){
			this.buttonInvention.setVisibility(View.GONE);
			this.linearInvention.setVisibility(View.GONE);
			this.buttonQQ.setVisibility(View.GONE);
		}

		if ( QQNumber == null || "".equals(QQNumber) ){
			this.buttonQQ.setVisibility(View.GONE);
			this.linearQQ.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Only touches that no child view consumed reach this method, such as those around the
	 * buttons. They close the menu with no result code.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
    public void finish(){
        super.finish();        
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }
}
