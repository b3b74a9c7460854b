/*
 * Pairs an item's metadata (info) with its text body (data). The setters create either part on
 * first use, while the getters and writeMeat expect both parts to exist already. writeMeat sends
 * info and then the body, and readMeat rebuilds both in that same order. readBody and writeBody
 * move only the body.
 */
package ralmelor.games.base.commonbbs;

import java.io.IOException;

import ralmelor.games.base.Root;
import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;

public class CommonBbsItem extends Root {

	public CommonBbsItemInfo info;
	public CommonBbsItemBody data;
	
	public String getTitle() {
		return info.title;
	}
	
	/**
	 * Assigns info.title directly, so the 60-character cap in CommonBbsItemInfo.setTitle is not
	 * applied.
	 */
	public void setTitle(String title) {
		if (info==null){
			info=new CommonBbsItemInfo();
		}
		info.title = title;
	}

	/**
	 * Assigns info.author directly, bypassing the 20-character cap in CommonBbsItemInfo.setAuthor.
	 */
	public void setAuthor(String author) {
		if (info==null){
			info=new CommonBbsItemInfo();
		}
		info.author = author;
	}
	
	public void setBody(String body){
		if(data==null){
			data=new CommonBbsItemBody(); 
		}
		data.meatData = body;
		// size tracks the body's character count, e.g. "hello" sets size 5; a null body throws at
		// body.length() after meatData is already set.
		if (info==null){
			info=new CommonBbsItemInfo();
		}
		info.size= body.length();
	}
	
	public String getBody(){
		return data.meatData;
	}


	public int getNumber(){
		return info.itemNumber;
	}
	
	public CommonBbsItemInfo getInfo(){
		return info;
	}

	@Override
	public void writeMeat(TyBaseOutput os) throws IOException {
		info.write(os);
		data.write(os);
	}

	@Override
	public void readMeat(TyBaseInput is) throws IOException {
		info= new CommonBbsItemInfo();
		info.read(is);
		data= new CommonBbsItemBody();
		data.read(is);
	}

	/**
	 * Replaces only data; info is left untouched.
	 */
	public void readBody(TyBaseInput is) throws IOException {
		data= new CommonBbsItemBody();
		data.read(is);
	}


	public void writeBody(TyBaseOutput os) throws IOException {
		data.write(os);
	}
}
