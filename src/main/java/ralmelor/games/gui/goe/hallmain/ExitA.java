package ralmelor.games.gui.goe.hallmain;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalderia.appqq.R;

/**
 * Asks before quitting everything. Confirming quits through the main hall, which stops the
 * service; cancelling only closes this dialog.
 */
public class ExitA extends Activity implements View.OnClickListener
{
    private Button okButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_exit_dialog);

        okButton = (Button) findViewById(R.id.exitBtn0);
        okButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.exitBtn1);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v == okButton && MainHallActivity.instance != null) {
            MainHallActivity.instance.AllQuit();
        }
        finish();
    }
}
