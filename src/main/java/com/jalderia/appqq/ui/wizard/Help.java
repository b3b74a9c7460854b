/*
 * Help screen of the setup wizard, with a checkbox that starts from the stored no-show setting and
 * a Next button. On create it puts the running state back to NORMAL. Next saves the no-show flag
 * as true only if the box is checked, opens MainHallActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes, so unchecking never clears an earlier true.
 */
package com.jalderia.appqq.ui.wizard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import ralmelor.games.gui.goe.hallmain.MainHallActivity;

public class Help extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private Button mNextButton;
	private CheckBox mNoShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wizard_help);

		mNoShow = (CheckBox) findViewById(R.id.checkBoxNoShow);
		mNoShow.setOnCheckedChangeListener(this);

		mNextButton = (Button) findViewById(R.id.next);
		mNextButton.setOnClickListener(this);	

		mNextButton.setEnabled(true);
		mNoShow.setChecked(ZXB.getInstance().mBeemApplication
				.isNoShow());
		
		ZXB.getInstance().running_state = ZXB.RUNNING_MODE.NORMAL;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	private void saveNoShow(boolean b) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = settings.edit();

		edit.putBoolean("no_show1", b);
		edit.commit();
	}

	@Override
	public void onClick(View v) {
		if (v == mNextButton) {
			if (mNoShow.isChecked() == true) {
				saveNoShow(true);
			}
			
			Intent intent = new Intent();
			intent.setClass(this, MainHallActivity.class);
			// CLEAR_TOP finishes any activities above an existing MainHallActivity in the task and
			// brings that instance forward.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			// Disabling the button stops a second click from starting the hall again while this
			// activity finishes.
			mNextButton.setEnabled(false);
			finish();
		}
	}
}
