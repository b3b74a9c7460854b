/*
 * Callbacks a surface view implements: refresh plus pause, resume, start and stop hooks.
 */
package ralmelor.games.gui.goe.goeroom.qp;

public interface SurfaceViewMy {
	
	/**
	 * 向SurfaceView发送观察信息
	 */
	public void Refresh() ;
	
	
	public void onPauseMy();
	
	public void onResumeMy();
	
	
	public void onStartMy();
	
	public void onStopMy();

}
