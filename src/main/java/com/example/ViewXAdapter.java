/*
 * Abstract list adapter that also provides titles, adding a default view id, set by constructor or
 * setter, plus a default view and a clear operation that subclasses supply.
 */
package com.example;

import android.view.View;
import android.widget.BaseAdapter;

/***
 * 视图切换要用的适配器
 */
public abstract class ViewXAdapter extends BaseAdapter implements TitleProvider {

    protected int defaultViewID = 0;

    public int getDefaultViewID() {
		return defaultViewID;
	}

	public void setDefaultViewID(int defaultViewID) {
		this.defaultViewID = defaultViewID;
	}

    public abstract View getDefaultView();

    /***
     * 通过传递参数，布局构造方法
     *
     * @param defaultviewID
     */
    public ViewXAdapter(int defaultviewID) {
        defaultViewID = defaultviewID;
    }

    /***
	 * 清除所有要用的View
	 */
	public abstract void Clear();

}
