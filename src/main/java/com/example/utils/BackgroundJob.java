/*
 * Runs a Runnable on a new thread while a progress dialog is showing, then closes the dialog on
 * the thread of the given Handler. The job registers itself as a lifecycle listener of either a
 * MonitoredActivity or a MonitoredActivityGroup, whichever is non-null. It hides the dialog on
 * stop and shows it again on start. When the job ends, a cleanup runnable is posted that
 * unregisters the listener and dismisses the dialog; if the screen is destroyed first, that
 * cleanup runs at once instead.
 */
package com.example.utils;

import android.app.ProgressDialog;
import android.os.Handler;

public class BackgroundJob extends MonitoredActivity.LifeCycleAdapter
		implements MonitoredActivityGroup.LifeCycleListenerGroup, Runnable {

	final MonitoredActivity mActivity;
	final MonitoredActivityGroup mActivityGroup;
	final ProgressDialog mDialog;
	private final Runnable mJob;
	private final Handler mHandler;
	/**
	 * Exactly one of mActivity and mActivityGroup is non-null, so this removes the listener from
	 * whichever host the constructor registered with.
	 */
	private final Runnable mCleanupRunner = new Runnable() {
		public void run() {
			if (mActivity != null)
				mActivity.removeLifeCycleListener(BackgroundJob.this);
			else
				mActivityGroup.removeLifeCycleListener(BackgroundJob.this);
			if (mDialog.getWindow() != null)
				mDialog.dismiss();
		}
	};

	public static void startBackgroundJob(MonitoredActivity activity, String title,
			String message, Runnable job, Handler handler) {
		// The dialog is indeterminate and not cancelable, so only the cleanup closes it.
		ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
		new Thread(new BackgroundJob(activity, null, job, dialog, handler)).start();
	}

	public static void startBackgroundJob(MonitoredActivityGroup activity, String title,
			String message, Runnable job, Handler handler) {
		ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
		new Thread(new BackgroundJob(null, activity, job, dialog, handler)).start();
	}

	private BackgroundJob(MonitoredActivity activity, MonitoredActivityGroup activityGroup,
			Runnable job, ProgressDialog dialog, Handler handler) {
		mActivity = activity;
		mActivityGroup = activityGroup;
		mDialog = dialog;
		mJob = job;
		mHandler = handler;
		if (activity != null)
			activity.addLifeCycleListener(this);
		else
			activityGroup.addLifeCycleListener(this);
	}

	public void run() {
		try {
			mJob.run();
		} finally {
			// The finally block posts the cleanup even when the job throws, so the dialog is never
			// left open. The dismiss then happens on the Handler's thread rather than on this
			// worker thread.
			mHandler.post(mCleanupRunner);
		}
	}

	public void onActivityDestroyed(MonitoredActivity activity) {
		// We get here only when the onDestroyed being called before
		// the mCleanupRunner. So, run it now and remove it from the queue
		mCleanupRunner.run();
		// Dropping the queued copy keeps the cleanup from running a second time after the
		// destroy-time run.
		mHandler.removeCallbacks(mCleanupRunner);
	}

	public void onActivityStopped(MonitoredActivity activity) {
		mDialog.hide();
	}

	public void onActivityStarted(MonitoredActivity activity) {
		mDialog.show();
	}

	public void onActivityCreated(MonitoredActivityGroup activity) {
	}

	public void onActivityDestroyed(MonitoredActivityGroup activity) {
		// The cast selects the MonitoredActivity overload; without it this call would recurse into
		// itself.
		onActivityDestroyed((MonitoredActivity) null);
	}

	public void onActivityStopped(MonitoredActivityGroup activity) {
		mDialog.hide();
	}

	public void onActivityStarted(MonitoredActivityGroup activity) {
		mDialog.show();
	}
}
