/*
 * Accepts GameReferenceIndex entries one at a time or from a Vector. Each entry becomes a row of
 * six values: number, start step, title, length, author and publish time. A popup action can be
 * created that forwards to sendGetReferenceCommand.
 */
package ralmelor.games.gui.goe.table;

import java.util.Iterator;
import java.util.Vector;

import ralmelor.games.base.GameReferenceIndex;

public class GameReferenceTable{

	public GameReferenceTable(){
	}
	/**
	 * Visits the elements in Vector order, one addALine per element. A null vector throws
	 * NullPointerException.
	 */
	public void add(Vector<GameReferenceIndex> gameReferenceIndex){
		for (Iterator<GameReferenceIndex> iterator = gameReferenceIndex.iterator(); iterator.hasNext();) {
			GameReferenceIndex i = (GameReferenceIndex) iterator.next();
			addALine(i);
		}
	}
	public void add(GameReferenceIndex gameReferenceIndex){
		addALine(gameReferenceIndex);
	}
	private void addALine(GameReferenceIndex gameReferenceIndex){
		Vector<Object> adder = new Vector<Object>();
		adder.add(gameReferenceIndex.number);
		adder.add(gameReferenceIndex.startStep);
		adder.add(gameReferenceIndex.title);
		adder.add(gameReferenceIndex.length);
		adder.add(gameReferenceIndex.author);
		adder.add(gameReferenceIndex.publishTime);
	}
	public void del(int i){
	}
	public void setPopupMenu(){
		// seeAction stays null until this method runs.
		seeAction = new SeeReferenceAction();
	}
	protected SeeReferenceAction seeAction;
	class SeeReferenceAction extends AbstractAction{
		public void actionPerformed(ActionEvent actionevent) {
			sendGetReferenceCommand();
		}
	}
	private void sendGetReferenceCommand(){
	}
	private void setAllSize(){
	}
	private int getSelectNumber(){
		return -1;
	}
}
