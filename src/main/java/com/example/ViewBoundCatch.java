/*
 * Abstract holder of a view, id, type and extra object; the constructor sets only type and id.
 */
package com.example;

import android.view.View;

/**
 * 要捕获View边界的类
 * 
 */
public abstract class ViewBoundCatch {
	/***
	 * 所附加的ActivityView
	 */
	View activityView;

	/**
	 * 所附加的Activity的ID
	 */
	int activityId;

	/***
	 * Activity要捕获的View的类型
	 */
	int type;

	/**
	 * 传递一些需要的对象
	 */
	Object obj;

	public ViewBoundCatch(int type, int activityId) {
		this.type = type;
		this.activityId = activityId;
	}
}
