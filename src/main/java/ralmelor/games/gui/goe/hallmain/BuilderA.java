/*
 * Activity whose only behaviour is to show the pop_greateroom layout on creation; it holds no
 * state and handles no input.
 */
package ralmelor.games.gui.goe.hallmain;

import android.app.Activity;
import android.os.Bundle;

import com.jalderia.appqq.R;

public class BuilderA extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_greateroom);
    }

}
