/*
 * Mutable float screen point; the no-argument constructor leaves both at 0.
 */
package ralmelor.games.gui.goe.goeroom.qp;

public class PointGo{
    public float x;
    public float y;
    
    public PointGo(float x,float y){
        this.x = x;
        this.y = y;
    }
    public PointGo(){
    }
}
