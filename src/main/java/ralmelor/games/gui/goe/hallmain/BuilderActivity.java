/*
 * Activity form of a two-button alert. Setters store the title, message, captions and listeners in
 * instance fields. onCreate inflates pop_alert_dialog, labels both buttons, wires each one to its
 * listener with which = 0 or 1, and records itself in the static instance field. onDestroy clears
 * that field only if it still points to this object. cancel drops both listeners so later clicks
 * do nothing, and dismiss also finishes the activity.
 */
package ralmelor.games.gui.goe.hallmain;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalderia.appqq.R;

public class BuilderActivity extends Activity implements DialogInterface
{
    public Context mContext;
    
    private CharSequence Title;
    private CharSequence Message;
    private String PositiveButtonCaption;
    private OnClickListener PositiveButtonListener;
    private String NegativeButtonCaption;
    private OnClickListener NegativeButtonListener;
    
    private Button PositiveButton;
    private Button NegativeButton;
    
    /**
     * Points at the latest created instance; onDestroy compares before clearing, so an older
     * instance being destroyed does not erase a newer one.
     */
    public static BuilderActivity instance;

    public BuilderActivity(Context context){	
		mContext = context;
        setContentView(R.layout.pop_alert_dialog);
    }

    @Override
    public void setTitle(CharSequence Msg){
        Title = Msg;
    }

    public void setMessage(CharSequence Msg){
        Message = Msg;
    }

    public void setPositiveButton(String ButtonCaption, OnClickListener ClickListener){
        PositiveButtonCaption = ButtonCaption;
        PositiveButtonListener = ClickListener;
    }

    public void setNegativeButton(String ButtonCaption, OnClickListener ClickListener){
        NegativeButtonCaption = ButtonCaption;
        NegativeButtonListener = ClickListener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_alert_dialog);
        instance = this;


        PositiveButton = (Button) findViewById(R.id.exitBtn0);
        NegativeButton = (Button) findViewById(R.id.exitBtn1);
        
        PositiveButton.setText(PositiveButtonCaption);
        NegativeButton.setText(NegativeButtonCaption);
        
        PositiveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // After cancel() the listener is null and the click is ignored.
                if (PositiveButtonListener != null){
                    PositiveButtonListener.onClick(BuilderActivity.this, 0);
                }
            }
        });
        
        NegativeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (NegativeButtonListener != null)
                    NegativeButtonListener.onClick(BuilderActivity.this, 1);
            }
        });
    }



    @Override
    protected void onDestroy()
    {
        // Identity check keeps a newer instance registered when an older one is destroyed after it
        // was created.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void dismiss()
    {
        cancel();
        finish();
    }

    /**
     * Disconnects the callbacks without closing the activity; dismiss() adds the finish.
     */
    @Override
    public void cancel() {
        PositiveButtonListener = null;
        NegativeButtonListener = null;
    }
}
