/*
 * Index entry describing a stored game record by number, start step, length, title, author and
 * publish time. readMeat reads the fields in exactly the order writeMeat writes them.
 */
package ralmelor.games.base;

import java.io.IOException;

public class GameReferenceIndex extends Root{

	public int number;
	public int startStep;
	public int length;
	public String title;
	public String author;
	public long publishTime;
	
	public void readMeat(TyBaseInput in) throws IOException {
		this.number = in.readShort();
		this.startStep = in.readShort();
		this.length = in.readShort();
		this.title = in.readUTF();
		this.author = in.readUTF();
		this.publishTime = in.readLong();
	}

	public void writeMeat(TyBaseOutput out) throws IOException {
		out.writeShort(this.number);
		out.writeShort(this.startStep);
		out.writeShort(this.length);
		out.writeUTF(this.title);
		out.writeUTF(this.author);
		out.writeLong(this.publishTime);
	}

}
