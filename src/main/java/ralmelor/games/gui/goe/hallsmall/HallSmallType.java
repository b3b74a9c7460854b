/*
 * Stores the small-hall type, name and image path in the app's default SharedPreferences under
 * three fixed keys. The getters fall back to HALL_SMALL_QQ and empty strings, clear writes those
 * same defaults back, and each save method commits its one key synchronously.
 */
package ralmelor.games.gui.goe.hallsmall;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class HallSmallType
{
	public final static int HALL_SMALL_QQ = 1;
	public final static int HALL_SMALL_AB = 2;
	private SharedPreferences mSettings;
	public HallSmallType(Context context)
	{
		super();
		mSettings = PreferenceManager.getDefaultSharedPreferences(context);
	}
	public void clear()
	{
		SharedPreferences.Editor mSettingsEditor = mSettings.edit();
		mSettingsEditor.putInt("hall_small_type", HALL_SMALL_QQ);
		mSettingsEditor.putString("hall_small_name", "");
		mSettingsEditor.putString("hall_small_image_path", "");
		mSettingsEditor.commit();
	}
	public int getHallSmallType()
	{
		return mSettings.getInt("hall_small_type", HALL_SMALL_QQ);
	}
	public String getHallSmallName()
	{
		return mSettings.getString("hall_small_name", "");
	}
	public String getHallSmallImagePath()
	{
		return mSettings.getString("hall_small_image_path", "");
	}
	/**
	 * Any int is stored as given, with no check against HALL_SMALL_QQ or HALL_SMALL_AB.
	 */
	public void saveHallSmallType(int hallSmallType)
	{
		SharedPreferences.Editor mSettingsEditor = mSettings.edit();
		mSettingsEditor.putInt("hall_small_type", hallSmallType);
		mSettingsEditor.commit();
	}
	public void saveHallSmallName(String hallSmallName)
	{
		SharedPreferences.Editor mSettingsEditor = mSettings.edit();
		mSettingsEditor.putString("hall_small_name", hallSmallName);
		mSettingsEditor.commit();
	}
	public void saveHallSmallImagePath(String hallSmallImagePath)
	{
		SharedPreferences.Editor mSettingsEditor = mSettings.edit();
		mSettingsEditor.putString("hall_small_image_path", hallSmallImagePath);
		mSettingsEditor.commit();
	}
	
}
