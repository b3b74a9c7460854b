/*
 * Wraps ActivityGroup to forward its create, start, stop and destroy events to registered
 * listeners. It reads the theme's close animations at creation and plays them on finish. A
 * CrossBroadcastReceiver for "BeemConnectionClosed" is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.example.utils;

import android.app.ActivityGroup;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;

import com.jalderia.appqq.CrossBroadcastReceiver;

import java.util.ArrayList;

//监听生命周期的动画
public class MonitoredActivityGroup extends ActivityGroup {

	/**
	 * addLifeCycleListener skips a listener already present by equals, so each one is notified
	 * once per event.
	 */
	private final ArrayList<LifeCycleListenerGroup> mListeners = new ArrayList<LifeCycleListenerGroup>();
	private final CrossBroadcastReceiver mBroadcastReceiver = new CrossBroadcastReceiver();

	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;

	public void addLifeCycleListener(LifeCycleListenerGroup listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeLifeCycleListener(LifeCycleListenerGroup listener) {
		mListeners.remove(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Two-step lookup: first the resource id of the theme's window animation style, then the
		// close animations from that style, with 0 when an attribute is absent. Each TypedArray is
		// recycled once read.
		TypedArray ta = getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowAnimationStyle });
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

		// Only listeners added before onCreate receive onActivityCreated.
		for (LifeCycleListenerGroup listener : mListeners) {
			listener.onActivityCreated(this);
		}

		registerReceiver(mBroadcastReceiver, new IntentFilter(
				"BeemConnectionClosed"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Iterates over a copy so a listener can remove itself during this callback.
		for (LifeCycleListenerGroup listener : new ArrayList<LifeCycleListenerGroup>(mListeners)) {
			listener.onActivityDestroyed(this);
		}

		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Iterates the live list, so a listener must not add or remove listeners from inside this
		// callback.
		for (LifeCycleListenerGroup listener : mListeners) {
			listener.onActivityStarted(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (LifeCycleListenerGroup listener : mListeners) {
			listener.onActivityStopped(this);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applies the theme's close animations to this finish; if the theme lacks them both ids
		// are 0, meaning no animation.
		overridePendingTransition(activityCloseEnterAnimation,
				activityCloseExitAnimation);
	}

	/**
	 * Empty implementations, so a subclass overrides only the events it needs.
	 */
	public static class LifeCycleAdapter implements LifeCycleListenerGroup {

		public void onActivityCreated(MonitoredActivityGroup activity) {
		}

		public void onActivityDestroyed(MonitoredActivityGroup activity) {
		}

		public void onActivityStarted(MonitoredActivityGroup activity) {
		}

		public void onActivityStopped(MonitoredActivityGroup activity) {
		}
	}

	public static interface LifeCycleListenerGroup {
		public void onActivityCreated(MonitoredActivityGroup activity);

		public void onActivityDestroyed(MonitoredActivityGroup activity);

		public void onActivityStarted(MonitoredActivityGroup activity);

		public void onActivityStopped(MonitoredActivityGroup activity);
	}
}
