/*
 * Shows a two-button alert as its own activity, configured through Builder's static fields.
 * Callers set the title, message, captions, listeners, wait time and the button to auto-select,
 * then call show() to start the activity. onCreate and onStart copy that static state into the
 * pop_alert_dialog layout and hide any button that has no listener. When the wait time is
 * positive, onCreate also posts CloseMe on the handler. CloseMe calls the listener chosen by
 * defeatButton, finishes the activity and starts the wait object; a button click removes the
 * pending CloseMe first. Because the configuration is static, every Builder shares one set of
 * settings.
 */
package ralmelor.games.gui.goe.hallmain;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

@SuppressWarnings("deprecation")
public final class AlertDialogMy extends Activity implements DialogInterface
{
    private static final String TAG = "AlertDialogMy";
    private static final boolean _DEBUGE = true;

    private Button PositiveButton;
    private Button NegativeButton;

    /**
     * Created with the activity on its creating thread; it posts CloseMe in onCreate and removes
     * it in delCloseMe.
     */
    public Handler handler = new Handler();

    /**
     * A single runnable instance, so removeCallbacks in delCloseMe matches exactly the one posted
     * in onCreate.
     */
    private CloseMe closeMe = new CloseMe();

	public static class Builder
    {
        /**
         * Assigned in onCreate; close() dereferences it, so close() needs a created dialog
         * activity.
         */
        public static AlertDialogMy instance;
		public static View mTextEntryView;
		
        public Context mContext;
        /**
         * Static, so the most recent setTitle/setMessage from any Builder is what the next dialog
         * shows.
         */
        private static CharSequence Title;
        private static CharSequence Message;

        /**
         * defeatButton selects what CloseMe does on timeout: 0 fires the positive listener, 1 the
         * negative one, and any other value fires neither but still closes.
         */
        public static int getDefeatButton()
		{
            return defeatButton;
        }

        public void setDefeatButton(int defeatButton)
		{
            Builder.defeatButton = defeatButton;
        }

        private static String PositiveButtonCaption;
        public static OnClickListener PositiveButtonListener;
        private static String NegativeButtonCaption;
        public static OnClickListener NegativeButtonListener;

        private static Button PositiveButton;
        private static Button NegativeButton;

        /**
         * Delay in milliseconds before CloseMe runs; 10000 gives ten seconds, and zero or a
         * negative value skips the auto-close entirely.
         */
        private static int waitTime = 10000;
        private static int defeatButton = 1;

        public static ZXB.WaitObject waitObject = null;

        /**
         * Resets title and message to empty and clears both listeners, but leaves captions,
         * waitTime, defeatButton and waitObject at whatever earlier Builders set.
         */
        public Builder(Context context)
		{
            mContext = context;
            Title = "";
            Message = "";
            PositiveButtonListener = null;
            NegativeButtonListener = null;

        }

        public void create() {
		}

        public CharSequence setMessage(String Msg)
        {
            Message = Msg;
            return Message;
        }

        public void setNegativeButton(String ButtonCaption, OnClickListener ClickListener)
        {
            NegativeButtonCaption = ButtonCaption;
            NegativeButtonListener = ClickListener;
        }

        public void setPositiveButton(String ButtonCaption, OnClickListener ClickListener)
        {
            PositiveButtonCaption = ButtonCaption;
            PositiveButtonListener = ClickListener;
        }

        public CharSequence setTitle(String Msg)
        {
            Title = Msg;
            return Title;
        }

        /**
         * NEW_TASK lets a non-activity context start it. SINGLE_TOP and REORDER_TO_FRONT reuse a
         * running instance, and when the dialog is already on top Android does not call onCreate
         * again, so captions and the timer are not set up again.
         */
        public void show()
        {
            Intent i = new Intent(mContext, AlertDialogMy.class);
            i.setFlags(
                 Intent.FLAG_ACTIVITY_NEW_TASK |
                 Intent.FLAG_ACTIVITY_SINGLE_TOP |
                 Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(i);
        }

        public void close()
        {
            instance.finish();
        }

        public static int getWaitTime()
        {
            return waitTime;
        }

        public void setWaitTime(int waitTime)
        {
            Builder.waitTime = waitTime;
        }

        public ZXB.WaitObject getWaitObject()
        {
            return waitObject;
        }

        public void setWaitObject(ZXB.WaitObject waitObject)
        {
            Builder.waitObject = waitObject;
        }
    }

    /**
     * Timeout action: passes which = 0 or 1 to match the listener it calls, then closes the
     * dialog.
     */
    private class CloseMe implements Runnable
    {
        @Override
        public void run()
        {
            if (Builder.defeatButton == 0 && Builder.PositiveButtonListener != null)
			{
                Builder.PositiveButtonListener.onClick(AlertDialogMy.this, 0);
            }
			else if (Builder.defeatButton == 1 && Builder.NegativeButtonListener != null)
			{
                Builder.NegativeButtonListener.onClick(AlertDialogMy.this, 1);
            }

            finish();
            // Runs after finish() is requested, and only when a wait object was supplied through
            // the Builder.
            if (Builder.waitObject != null)
                Builder.waitObject.start();

			if (_DEBUGE)
				ZXB.LogMy(true, TAG, "自动关闭了对话窗口!");
        }
    }

    /**
     * Cancels a pending auto-close so a click and the timer cannot both fire a listener.
     */
    private void delCloseMe()
    {
        if (closeMe != null)
            handler.removeCallbacks(closeMe);
    }

    /**
     * Only drops the button references; it neither closes the activity nor clears the listeners.
     */
    @Override
    public void cancel()
	{
        PositiveButton = null;
        NegativeButton = null;
    }

    @Override
    public void dismiss()
	{
        cancel();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        setContentView(R.layout.pop_alert_dialog);

		// Registered before the views are filled, so Builder.close() can finish this instance.
		Builder.instance = this;
        PositiveButton = (Button) findViewById(R.id.exitBtn0);
        NegativeButton = (Button) findViewById(R.id.exitBtn1);

        // Captions come from the static Builder fields, so they must be set before show().
        PositiveButton.setText(Builder.PositiveButtonCaption);
        NegativeButton.setText(Builder.NegativeButtonCaption);
        // With the default 10000, CloseMe runs ten seconds after creation unless a click removes
        // it first.
        if (Builder.getWaitTime() > 0)
		{
            handler.postDelayed(closeMe, Builder.getWaitTime());
        }
    }

    @Override
    protected void onStart()
	{
        super.onStart();
		if (_DEBUGE)
			ZXB.LogMy(true, TAG, "onStart AlertDialogMy=");

        // Listeners are checked in onStart, so a button stays hidden whenever its listener is null
        // at that moment.
        if (Builder.PositiveButtonListener != null)
		{
  
            PositiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The timer is removed before the listener runs, so CloseMe cannot later fire
					// a second callback.
					delCloseMe();
					if (Builder.PositiveButtonListener != null)
					{
						Builder.PositiveButtonListener.onClick(AlertDialogMy.this, 0);
					}
					finish();
				}
            	
            	});
        }
		else
		{
            PositiveButton.setVisibility(View.GONE);
        }

        if (Builder.NegativeButtonListener != null)
		{
            NegativeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the pending auto-close, then reports which = 1 to the negative
					// listener.
					delCloseMe();
					if (Builder.NegativeButtonListener != null)
					{
						Builder.NegativeButtonListener.onClick(AlertDialogMy.this, 1);
					}
				}
            	});
        }
		else
		{
            NegativeButton.setVisibility(View.GONE);
        }

        // Title and message are rebound on every onStart from the current static Builder values.
        TextView title = (TextView) findViewById(R.id.alert_title);
        title.setText(Builder.Title);
        TextView text = (TextView) findViewById(R.id.alert_text);
        text.setText(Builder.Message);
    }

}
