/*
 * Properties map saved to one file path. readIn loads the file into the map, and writeOut saves
 * the whole map back with an appconfig header; both ignore IO errors. The typed getters and
 * setters store every value as text.
 */
package org.miterix.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/***
 * PC程序里面处理配置文件的方法
 */
public class RwProperties extends Properties {

	private String fileName = "";

	private Context	context =null;
	/**
	 * 构造函数
	 * @param fileName;配置文件
	 */
	public RwProperties(String fileName) {
		this.fileName = fileName;
		this.context =context;
	}

	/**读配置文件*/
	public void readIn() {
		// A missing or unreadable file is skipped without error, and loaded keys are merged into
		// the entries already present.
		try {
			FileInputStream in = new FileInputStream(fileName);
			try {
				this.load(in);
			} finally {
				in.close();
			}
		} catch (IOException ioe) {
		}
	}

	/**把property写入配置文件*/
	public void writeOut() {
		// fileName用来标明配置文件或xml文件
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			try {
				this.store(out, "appconfig");
			} finally {
				out.close();
			}
		} catch (IOException ioe) {
		}
	}

	/** 
	 * 把和键名对应的一个键值加入到property，
 * 如果与键名对应的键值已存在于
	property中，把新键值覆盖已存在的旧键值 */
public void setKey(String keyName, String keyValue) {
	setProperty(keyName, keyValue);
}

	/** 通过键名获取与其对应的键值 */
public String getString(String keyName) {
	return getProperty(keyName);
}

/*** 支持布尔类型的设置和获取*/
public boolean getBoolean(String keyName) {

	// A missing key makes getProperty return null, so this throws NullPointerException; any value
	// other than exactly "true" gives false.
	return getProperty(keyName).equals("true");
}

public void setBoolean(String str, boolean canCall) {

	if (canCall) {
		setProperty(str, "true");
	} else {
		setProperty(str, "false");
	}
}

public void setInt(String str, int a) {
	setKey(str, a + "");
}

public int getInt(String str) {
	// Throws NumberFormatException when the value is missing or not numeric.
	Integer tempInteger = new Integer(getString(str));
	return tempInteger.intValue();
}

public void setLong(String str, long a) {
	setKey(str, a + "");
}

public long getLong(String str) {

	Long tempLong = new Long(getString(str));
	return tempLong.longValue();
}
}
