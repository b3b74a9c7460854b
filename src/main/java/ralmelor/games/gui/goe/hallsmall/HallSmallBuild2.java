/*
 * Second step: the user enters the hall name, prefilled from HallSmallType, and Next stays
 * disabled until the text passes checkUsername. Next stores the typed name through HallSmallType
 * and opens HallSmallBuild3, which sends that name in the build request. The close button ends the
 * screen.
 */
package ralmelor.games.gui.goe.hallsmall;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

public class HallSmallBuild2 extends Activity {
	private final HsNmaeTextWatcher hsNameTextWatcher = new HsNmaeTextWatcher();
	
	private EditText etHsName;
	private Button qqNext;
	private Button buttonClose1;
	private HallSmallType hsProprety;

	/**
	 * Result of the last checkUsername call, read right after each call to enable or disable Next.
	 */
	private boolean mValidJid;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.hall_small_build2);
		
		hsProprety = new HallSmallType(this);

		etHsName = (EditText) findViewById(R.id.hallName);
		etHsName.setText(hsProprety.getHallSmallName());
		
		qqNext = (Button) findViewById(R.id.next_btn);
		qqNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hsProprety.saveHallSmallName(etHsName.getText().toString());
				ZXB.open(HallSmallBuild2.this, HallSmallBuild3.class, false);
			}
		});
		// The watcher is added after setText, so the prefill does not reach it; checkUsername is
		// called directly below for that first text.
		etHsName.addTextChangedListener(hsNameTextWatcher);
		checkUsername(hsProprety.getHallSmallName());
		qqNext.setEnabled(mValidJid);
		
		buttonClose1 = (Button) findViewById(R.id.close_btn);
		buttonClose1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HallSmallBuild2.this.finish();
			}
		});
	}
	
	/**
	 * 
	 * <p>Title:校验用户名</p>
	 *
	 */
	private void checkUsername(String username) {
		// Null or empty text is invalid, one character is invalid, and two or more are valid: "a"
		// disables Next, while "ab" enables it.
		if(TextUtils.isEmpty(username)){
			mValidJid = false;
		}else if(username.length() < 2){
			mValidJid = false;
		}else{
			mValidJid = true;
		}
	}

	private class HsNmaeTextWatcher implements TextWatcher {
		public HsNmaeTextWatcher() {
		}

		public void afterTextChanged(Editable s) {
			// Checked again after every edit, so Next always matches the current text.
			checkUsername(s.toString());
			qqNext.setEnabled(mValidJid);
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// do nothing
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// do nothing
		}
	}
}
