/*
 * Shows an explanation text in its own screen. The text arrives in the "EXPLAIN" intent extra, and
 * both the close image button and the exit button finish the activity.
 */
package ralmelor.games.gui.goe.qipu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalderia.appqq.R;

public class ExplainActivity extends Activity implements View.OnClickListener {
	private Button btnExit;
	private ImageButton buttonTitile;
	private TextView tvExplain;
	private String explain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden while the explanation is shown.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// getStringExtra returns null when the caller did not put an "EXPLAIN" extra.
		explain = getIntent().getStringExtra("EXPLAIN");
		// The layout has to be set before any findViewById call, otherwise the lookups find no
		// views.
		setContentView(R.layout.activity_explain);
		buttonTitile = (ImageButton)findViewById(R.id.close_btn);
		buttonTitile.setOnClickListener(this);

		btnExit = (Button) findViewById(R.id.exitBtn0);
		btnExit.setOnClickListener(this);
		tvExplain = (TextView)findViewById(R.id.explain_textView);
		tvExplain.setText(explain);
	}

	public void onClick(View v) {
		// Both buttons share this listener, so the view identity tells them apart; clicks from any
		// other view are ignored.
		if(v == btnExit ||v == buttonTitile){
			finish();
		}
	}
}
