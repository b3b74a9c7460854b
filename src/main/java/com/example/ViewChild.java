/*
 * Callbacks a child screen implements for destroy, focus gain and focus loss.
 */
package com.example;

/***
 * 子界面的一个链接
 * 
 */
public interface ViewChild {
	public void CallonDestroy();
	/***
	 * 获得焦点
	 */
	public void GetFocus();
	public void LostFocus();
}
