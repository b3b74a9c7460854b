/*
 * Activity base class that reports its created, started, stopped and destroyed events to
 * registered LifeCycleListeners. While it exists, it keeps a CrossBroadcastReceiver registered for
 * "BeemConnectionClosed", which finishes the screen when that broadcast arrives. At creation it
 * reads the theme's activity-close animations and applies them whenever the activity finishes.
 */
package com.example.utils;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;

import com.jalderia.appqq.CrossBroadcastReceiver;

import java.util.ArrayList;

//监听生命周期的动画
public class MonitoredActivity extends Activity {

	private final ArrayList<LifeCycleListener> mListeners = new ArrayList<LifeCycleListener>();
	private final CrossBroadcastReceiver mBroadcastReceiver = new CrossBroadcastReceiver();

	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;

	public void addLifeCycleListener(LifeCycleListener listener) {
		// Duplicates are skipped, so each listener hears each event only once.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeLifeCycleListener(LifeCycleListener listener) {
		mListeners.remove(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TypedArray ta = getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowAnimationStyle });
		// This is 0 when the theme sets no window animation style.
		int windowAnimationStyleResId = ta.getResourceId(0, 0);
		ta.recycle();
		ta = getTheme()
				.obtainStyledAttributes(
						windowAnimationStyleResId,
						new int[] {
								android.R.attr.activityCloseEnterAnimation,
								android.R.attr.activityCloseExitAnimation });
		activityCloseEnterAnimation = ta.getResourceId(0, 0);
		activityCloseExitAnimation = ta.getResourceId(1, 0);
		ta.recycle();

		// Only listeners added before this point hear the created event.
		for (LifeCycleListener listener : mListeners) {
			listener.onActivityCreated(this);
		}

		// The receiver is registered here and unregistered in onDestroy.
		registerReceiver(mBroadcastReceiver, new IntentFilter(
				"BeemConnectionClosed"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Iterating over a copy is needed because listeners such as BackgroundJob remove
		// themselves inside onActivityDestroyed; doing that while iterating the live list would
		// throw ConcurrentModificationException.
		for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(mListeners)) {
			listener.onActivityDestroyed(this);
		}

		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (LifeCycleListener listener : mListeners) {
			listener.onActivityStarted(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (LifeCycleListener listener : mListeners) {
			listener.onActivityStopped(this);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// A resource id of 0 from the theme means no animation for that side.
		overridePendingTransition(activityCloseEnterAnimation,
				activityCloseExitAnimation);
	}

	/**
	 * No-op implementation, so subclasses override only the events they need.
	 */
	public static class LifeCycleAdapter implements LifeCycleListener {

		public void onActivityCreated(MonitoredActivity activity) {
		}

		public void onActivityDestroyed(MonitoredActivity activity) {
		}

		public void onActivityStarted(MonitoredActivity activity) {
		}

		public void onActivityStopped(MonitoredActivity activity) {
		}
	}

	public static interface LifeCycleListener {
		public void onActivityCreated(MonitoredActivity activity);

		public void onActivityDestroyed(MonitoredActivity activity);

		public void onActivityStarted(MonitoredActivity activity);

		public void onActivityStopped(MonitoredActivity activity);
	}
}
