/*
 * Dialog that collects a title and summary and hands them, together with fixed link, image, app
 * name, type and flag values, to a listener as a Bundle. onCreate inflates the layout, finds the
 * two text views and wires both buttons to onClick. Commit builds the Bundle, notifies the
 * listener if one was given, then dismisses; cancel only dismisses.
 */
package com.jalderia.qq;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalderia.appqq.R;

public class GetShareToQQParamsDialog extends Dialog implements android.view.View.OnClickListener {
	
	private int shareType = 1;
	private int mExtarFlag = 0x00;
	ShareToQQParamsListener paramsListener;
	TextView title;
	TextView summary;
	
	public GetShareToQQParamsDialog(Context context, ShareToQQParamsListener listener) {
		super(context);
		paramsListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The text views are looked up in onCreate, so this relies on clicks coming only after it;
		// shareType and mExtarFlag never change here, so req_type is 1 and cflag 0.
		if(v.getId()==R.id.shareqq_commit){
			Bundle params = new Bundle();
			params.putString("title", title.getText().toString());
			params.putString("targetUrl", "http://203.0.113.10/goclient/JaldeRia.apk");
			params.putString("summary", summary.getText().toString());
			params.putString("imageUrl", "http://203.0.113.10/goclient/bebo5.png");
			params.putString("appName", "手谈围棋");
			params.putInt("req_type", shareType);
			params.putInt("cflag", mExtarFlag);
			if(paramsListener!=null){
				paramsListener.onComplete(params);
			}
			dismiss();
		} else if(v.getId()==R.id.shareqq_cancle){
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_shareqq_params_dialog);
		setTitle("说点什么");
		title = (TextView)findViewById(R.id.shareqq_title);
		summary = (TextView)findViewById(R.id.shareqq_summary);
		findViewById(R.id.shareqq_commit).setOnClickListener(this);
		findViewById(R.id.shareqq_cancle).setOnClickListener(this);
	} 
	
	public interface ShareToQQParamsListener {
        public void onComplete(Bundle params);
    }

}
