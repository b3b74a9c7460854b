/*
 * Holds a user's profile fields, fills them by splitting a response text on commas and colons
 * rather than parsing it, and moves them through a Parcel or SharedPreferences. getInfo depends on
 * a fixed field order in that text. writeToParcel and the Parcel constructor must keep the same
 * order of six fields; province and city are neither parcelled nor saved.
 */
package com.jalderia.qq;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

public class SimpleQQUserInfo implements Parcelable{

	public String nickname;
	public String gender;
	public String figureurl_qq_1;
	public String figureurl_qq_2;
	public String openId;
	public String qqNumber;
	public String province;
	public String city;
	
	public SimpleQQUserInfo() {
		
	}
	
	/**
	 * s is split on every comma, so a value containing a comma shifts every later index; most
	 * fields take the text after the first colon with its first and last characters, the quotes,
	 * cut off, so "nickname":"Bob" gives Bob.
	 */
	public void getInfo(String s,String openId){
		this.openId = openId;
		String[] aa = s.split("\\,");
		
		// the field order depends on whether the response starts with a "ret" key
		String[] bb = aa[0].split("\\:");
		String ret = bb[0];
		// Dropping the first two characters and the last one leaves the bare first key: {"ret":0
		// gives ret.
		ret = ret.substring(2, ret.length()-1);
		if(ret.equals("ret")){
			nickname = aa[3].split("\\:")[1];
			nickname = nickname.substring(1, nickname.length()-1);
			gender= aa[4].split("\\:")[1];
			gender = gender.substring(1, gender.length()-1);
			province = aa[5].split("\\:")[1];
			province = province.substring(1, province.length()-1);
			city = aa[6].split("\\:")[1];
			city = city.substring(1, city.length()-1);
			
			// Splitting on the first two ':' also splits "http:", so index 2 is the text after the
			// scheme, a port included. For example, "k":"http:\/\/h:80\/a" gives \/\/h:80\/a". The
			// closing quote and the backslashes are then removed, and "http:" is added back.
			figureurl_qq_1 = aa[10].split("\\:", 3)[2];
			figureurl_qq_1 = figureurl_qq_1.substring(0, figureurl_qq_1.length()-1);
			figureurl_qq_1 = "http:"+figureurl_qq_1.replaceAll("\\\\", "");
			
			figureurl_qq_2= aa[11].split("\\:", 3)[2];
			figureurl_qq_2 = figureurl_qq_2.substring(0, figureurl_qq_2.length()-1);
			figureurl_qq_2 = "http:"+figureurl_qq_2.replaceAll("\\\\", "");
		} else {
			nickname = aa[4].split("\\:")[1];
			nickname = nickname.substring(1, nickname.length()-1);
			gender= aa[15].split("\\:")[1];
			gender = gender.substring(1, gender.length()-1);
			province = aa[13].split("\\:")[1];
			province = province.substring(1, province.length()-1);
			city = aa[8].split("\\:")[1];
			city = city.substring(1, city.length()-1);
			
			figureurl_qq_1 = aa[2].split("\\:", 3)[2];
			figureurl_qq_1 = figureurl_qq_1.substring(0, figureurl_qq_1.length()-1);
			figureurl_qq_1 = "http:"+figureurl_qq_1.replaceAll("\\\\", "");
			
			figureurl_qq_2 = aa[3].split("\\:", 3)[2];
			figureurl_qq_2 = figureurl_qq_2.substring(0, figureurl_qq_2.length()-1);
			figureurl_qq_2 = "http:"+figureurl_qq_2.replaceAll("\\\\", "");
		}
	}

	
	/**
	 * Rebuilds instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<SimpleQQUserInfo> CREATOR = new Creator<SimpleQQUserInfo>(){

		@Override
		public SimpleQQUserInfo createFromParcel(Parcel source) {
			return new SimpleQQUserInfo(source);
		}

		@Override
		public SimpleQQUserInfo[] newArray(int size) {
			return new SimpleQQUserInfo[size];
		}
		
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(openId);
		dest.writeString(nickname);
		dest.writeString(gender);
		dest.writeString(figureurl_qq_1);
		dest.writeString(figureurl_qq_2);
		dest.writeString(qqNumber);
	}
	
	/**
	 * Reads in the order writeToParcel writes; province and city stay null.
	 */
	public SimpleQQUserInfo(Parcel in){
		openId = in.readString();
		nickname = in.readString();
		gender = in.readString();
		figureurl_qq_1 = in.readString();
		figureurl_qq_2 = in.readString();
		qqNumber = in.readString();
	}

	/**
	 * Blanks the six persisted fields and saves at once, so a later load gives empty strings;
	 * province and city keep their values.
	 */
	public void setDisabled(SharedPreferences settings) {
		openId = "";
		nickname="";
		gender="";
		figureurl_qq_1="";
		figureurl_qq_2="";
		qqNumber="";
		save(settings);
	}
	
	public void save(SharedPreferences settings){
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("qq_openid", openId);
		edit.putString("qq_nickname", nickname);
		edit.putString("qq_gender", gender);
		edit.putString("qq_figureurl_qq_1", figureurl_qq_1);
		edit.putString("qq_figureurl_qq_2", figureurl_qq_2);
		edit.putString("qq_number", qqNumber);
		edit.commit();
	}
	
	public void load(SharedPreferences settings){
		// Missing keys read as empty strings and each value is trimmed, so load never leaves these
		// six fields null.
		openId = settings.getString("qq_openid", "").trim();
		nickname = settings.getString("qq_nickname", "").trim();
		gender = settings.getString("qq_gender", "").trim();
		figureurl_qq_1 = settings.getString("qq_figureurl_qq_1", "").trim();
		figureurl_qq_2 = settings.getString("qq_figureurl_qq_2", "").trim();
		qqNumber = settings.getString("qq_number", "").trim();
	}
}
