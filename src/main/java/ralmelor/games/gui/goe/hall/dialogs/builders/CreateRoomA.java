/*
 * A form screen for creating a game room, with a title, a lock checkbox that controls a password
 * field, and radio groups for level and time. onCreate wires up the views and binds to a remote
 * service through a fixed explicit intent. When the service connects, the callback stores the
 * net-response interface and fills the title field with the user's nickname. The create button
 * gathers the fields, builds an info string of the form "level : time", blanks the password unless
 * the room is locked, sends a createRoom request and closes. onDestroy unbinds and drops the
 * interface.
 */
package ralmelor.games.gui.goe.hall.dialogs.builders;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.example.utils.ZXB;

import ralmelor.games.net.client.INetResponse;

public class CreateRoomA extends Activity {
    private static final String TAG = "Dialogs.Builders > CreateNewRoom";
    private static final boolean _DEBUGE = false;
    /**
     * An explicit intent shared by every instance; its component is set once in the static
     * initializer.
     */
    private static final Intent SERVICE_INTENT = new Intent();

    private Button button0;
    private Button button1;
    private EditText titleText;
    private EditText passwdText;
    private TextView passwd;
    private CheckBox isLocked;

    public RadioGroup mlevel;
    public RadioGroup mtime;
    public RadioButton level1;
    public RadioButton level2;
    public RadioButton level3;
    public RadioButton level4;
    public RadioButton time1;
    public RadioButton time2;
    public RadioButton time3;
    public RadioButton time4;

    public String roomTitle = "";
    public String roomInfo = "";
    public String roomPasswd = "";
    /**
     * Set to the negation of the lock checkbox each time it changes; nothing else in this class
     * writes it.
     */
    public boolean roomIsOpen = false;

    /**
     * Pairs bindService with unbindService: it is set right after binding in onCreate and cleared
     * after unbinding in onDestroy.
     */
    private boolean mBinded;

    /**
     * Null until the service connects and again after onDestroy; exitbutton0 checks for null
     * before calling it.
     */
    private INetResponse mNetResponse;
    private final ServiceConnection mConn = new GoServiceConnection1();

    public CreateRoomA() {
    }

    static {
        // Naming the package and class makes bindService target that service directly rather than
        // resolve it by action.
        SERVICE_INTENT.setComponent(new ComponentName(
                "com.jalderia.appqq",
                "com.jalderia.appqq.JaldeRiaService"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_greateroom);

        titleText = (EditText) findViewById(R.id.create_georoom_title);
        isLocked = (CheckBox) findViewById(R.id.isLocked);
        isLocked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CheckBox item = (CheckBox) buttonView;
                String text = item.getText() + " is " + isChecked;
                ZXB.LogMy(false, "Test", text);
                // Checking the box gives roomIsOpen false, and the branch below then enables the
                // password label and field; unchecking disables them.
                roomIsOpen = !isChecked;
                if (!roomIsOpen) {
                    passwdCompEnabled(true);
                    ZXB.LogMy(_DEBUGE, TAG, "true");
                } else {
                    passwdCompEnabled(false);
                    ZXB.LogMy(_DEBUGE, TAG, "false");
                }
            }
        });

        passwd = (TextView) findViewById(R.id.passwd);
        passwdText = (EditText) findViewById(R.id.roomPasswd);
        // The password widgets start disabled, and only the lock checkbox listener enables them.
        passwd.setEnabled(false);
        passwdText.setEnabled(false);

        mlevel = (RadioGroup) findViewById(R.id.level);
        level1 = (RadioButton) findViewById(R.id.level1);
        level2 = (RadioButton) findViewById(R.id.level2);
        level3 = (RadioButton) findViewById(R.id.level3);
        level4 = (RadioButton) findViewById(R.id.level4);

        mtime = (RadioGroup) findViewById(R.id.time);
        time1 = (RadioButton) findViewById(R.id.time1);
        time2 = (RadioButton) findViewById(R.id.time2);
        time3 = (RadioButton) findViewById(R.id.time3);
        time4 = (RadioButton) findViewById(R.id.time4);

        setTitle(R.string.user_greateroom_dialog_title_big);

        button0 = (Button) findViewById(R.id.exitBtn0);
        button1 = (Button) findViewById(R.id.exitBtn1);
        button0.setText(R.string.pop_greateroom_greateroom);
        button1.setText(R.string.CancelButton);

        if (!mBinded) {
            // Binds on the application context, and onDestroy unbinds on the same context, as the
            // platform requires.
            getApplicationContext().bindService(SERVICE_INTENT,
                    mConn, Context.BIND_AUTO_CREATE);
            ZXB.LogMy(_DEBUGE, TAG, "bindService onStart.");
            mBinded = true;
        }

    }

    public void exitbutton0(View v) {
        roomPasswd = new String(passwdText.getText().toString());
        roomTitle = new String(titleText.getText().toString());
        // Reads the current radio selections at the moment of the click, not a value cached
        // earlier.
        roomInfo = collectInfo();
        if (!isLocked.isChecked())
            roomPasswd = "";

        try {
            // Skipped when the service has not connected yet. The activity finishes whether or
            // not the request goes through.
            if (mNetResponse != null)
                mNetResponse.createRoom((byte) 1, roomTitle, roomInfo, roomPasswd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        finish();

    }

    /**
     * For the positive button, builds the same request as exitbutton0 but leaves the activity
     * open; other buttons do nothing.
     */
    class DialogClickListener implements android.content.DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                roomPasswd = new String(passwdText.getText().toString());
                roomTitle = new String(titleText.getText().toString());
                roomInfo = collectInfo();
                if (!isLocked.isChecked())
                    roomPasswd = "";

                try {

                    mNetResponse.createRoom((byte) 1, roomTitle, roomInfo, roomPasswd);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void exitbutton1(View v) {
        finish();
    }

    /**
     * Takes the label of the first checked button in each group, checked in order 1 to 4. With
     * labels A and B checked it returns "A : B"; if a group has nothing checked, that side is
     * empty, so with no selection at all the result is " : ".
     */
    private String collectInfo() {
        StringBuffer localStringBuffer = new StringBuffer();
        if (level1.isChecked())
            localStringBuffer.append(level1.getText());
        else if (level2.isChecked())
            localStringBuffer.append(level2.getText());
        else if (level3.isChecked())
            localStringBuffer.append(level3.getText());
        else if (level4.isChecked())
            localStringBuffer.append(level4.getText());

        localStringBuffer.append(" : ");
        if (time1.isChecked())
            localStringBuffer.append(time1.getText());
        else if (time2.isChecked())
            localStringBuffer.append(time2.getText());
        else if (time3.isChecked())
            localStringBuffer.append(time3.getText());
        else if (time4.isChecked())
            localStringBuffer.append(time4.getText());

        return localStringBuffer.toString();
    }

    private void passwdCompEnabled(boolean paramBoolean) {
        passwd.setEnabled(paramBoolean);
        passwdText.setEnabled(paramBoolean);
    }

    private RadioGroup.OnCheckedChangeListener mChangeRadio =
            new RadioGroup.OnCheckedChangeListener() {
                /**
                 * Called when the checked radio button has changed. When the
                 * selection is cleared, checkedId is -1.
                 *
                 * @param group     the group in which the checked radio button has changed
                 * @param checkedId the unique identifier of the newly checked radio button
                 */
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == level1.getId()) {
                    } else if (checkedId == level2.getId()) {
                    }
                }
            };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");
        if (mBinded) {
            // Runs only when the bind flag is set, so the unbind call is not repeated.
            getApplicationContext().unbindService(mConn);
            mBinded = false;
        }
        // Clearing the reference makes any later exitbutton0 call skip the network request.
        mNetResponse = null;
        ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
    }

    /**
     * Receives the binder for the bound service and exposes it to the activity through
     * mNetResponse.
     */
    private final class GoServiceConnection1 implements ServiceConnection {
        private IXmppFacade mXmppFacade;

        public GoServiceConnection1() {
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");
            // Turns the raw binder into a typed proxy; calls on that proxy can throw
            // RemoteException.
            mXmppFacade = IXmppFacade.Stub.asInterface(service);
            try {
                // If this call throws, mNetResponse stays null and the title is not filled in. If
                // only the nickname lookup below throws, mNetResponse is already set and requests
                // can still go out.
                mNetResponse = mXmppFacade.getNetResponse();

                // Overwrites whatever the user has typed in the title field so far with the
                // nickname.
                titleText.setText(mXmppFacade.createConnection().getUserInfo().nickName);

            } catch (RemoteException e) {
                ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
            }
            ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
        }

        public void onServiceDisconnected(ComponentName name) {
            ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceDisconnected.");

            mXmppFacade = null;
            ZXB.LogMy(_DEBUGE, TAG, "END onServiceDisconnected.");
        }
    }

}
