package com.jalderia.appqq.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.jalderia.appqq.R;

/**
 * The board settings. Each check box writes its board_* key to the default shared preferences,
 * which GoPlayActivity and GoEditorActivity read at start and follow while they run.
 */
public class Settings extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.preferences);
	}
}
