/*
 * Holds an item's metadata and serialises it field by field, with readMeat following writeMeat's
 * order exactly. setTitle and setAuthor cap the length, cutting longer input and returning false
 * when they cut it or ignore it.
 */
package ralmelor.games.base.commonbbs;

import java.io.IOException;

import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;

public class CommonBbsItemInfo  extends Root{
	
	@Override
	public void writeMeat(TyBaseOutput dos) throws IOException {
		dos.writeInt( itemNumber);
		dos.writeUTF(author);
		dos.writeLong(createTime);
		dos.writeUTF(title);
		dos.writeInt(readCounter);
		dos.writeUTF(flag);
		dos.writeInt(size);
	}
	@Override
	public void readMeat(TyBaseInput dis) throws IOException {
		itemNumber =dis.readInt();
		author =dis.readUTF();
		createTime =dis.readLong();
		title=dis.readUTF();
		readCounter= dis.readInt();
		flag=dis.readUTF();
		size= dis.readInt();
	}
	
	
	public  static final int AUTHOR_MAX_LENGTH = 20; 
	public  static final int TITLE_MAX_LENGTH = 60;
	public int itemNumber=0;
	public String author="";
	public long createTime=0;
	public String title="";
	public int readCounter=0;
	public String flag="";
	public int size=0;
	/**
	 * These four bytes are neither written nor read, so their values are not carried over the
	 * stream.
	 */
	public  byte extendItem1=0;
	public  byte extendItem2=0;
	public  byte extendItem3=0;
	public  byte extendItem4=0;

	public boolean setTitle(String title) {
		boolean hasSet=false;
		// A null or empty title becomes two spaces, which fits, so the method returns true.
		if (title==null||title.isEmpty()) {
			title= "  ";
		}
		// Example: a 75-character title is cut to its first 60 characters and the method returns
		// false.
		if (title.length()<=TITLE_MAX_LENGTH) {
			this.title = title;
			hasSet=true;
		}else {
			this.title = title.substring(0, TITLE_MAX_LENGTH);
		}
		return hasSet;
	}
	
	public boolean setAuthor(String author) {
		boolean hasSet=false;
		// A null author leaves the current value unchanged and returns false.
		if (author==null) {
			return hasSet;
		}
		if (author.length()<=AUTHOR_MAX_LENGTH) {
			this.author = author;
			hasSet=true;
		}else {
			this.author = author.substring(0, AUTHOR_MAX_LENGTH);
		}
		return hasSet;
	}


	
}
