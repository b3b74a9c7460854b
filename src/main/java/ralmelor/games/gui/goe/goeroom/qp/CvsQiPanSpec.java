/*
 * Declares what a board view must offer: accept a DispQiPan to draw, map screen coordinates to
 * board positions, report its step size, and switch display options such as coordinates, move
 * numbers, last-move marking and stone style.
 */
package ralmelor.games.gui.goe.goeroom.qp;

public interface CvsQiPanSpec {
    public boolean reSetQiPan();

	public void setDispQiPan(DispQiPan dqp);

	public QiPanPosition getPosition(int x,int y);

	public float getStep();

	public void setShowCoordinate(boolean isShowCoordinate) ;
	public void setShowTarget(boolean isShowCoordinate) ;
	public void updateboard();
	public void setNumberDisplay(boolean numberDisplay) ;
	public void setIdentifyLast(boolean identifyLast) ;
	public void setIdLastWithNumber(boolean idLastWithNumber) ;

	public void setWoodBoard(boolean isWoodBoard) ;
	public void setBigQiZi(boolean isBigQiZi);
	public void set3DQiZi(boolean is3DQiZi); 
}
