/*
 * Holds editor-wide settings. init loads two property stores from fixed relative paths into static
 * fields that all instances share, and each instance keeps a flag for unsaved changes. Several
 * instance methods and all three constructors have empty bodies.
 */
package ralmelor.games.gui.goe.editor;

import org.miterix.util.MyProperties;
import org.miterix.util.RwProperties;

import ralmelor.games.gui.goe.editor.maptree.QiPu;

public class GoEditor {
	public static MyProperties lang;
	public static RwProperties paramter, paramterLang;
	/**
	 * Unsaved-changes flag, read and written only through the two accessors below.
	 */
	private boolean isNewDataUnSave;
	
	public void setBlackFlag(boolean b) {
		
	}
	
	public void insertSubTree() {
		
	}
	
	public void removeSubTree() {
		
	}
	
	public  MyProperties getLang() {
		return lang;
	}
	
	public RwProperties getParamter() {
		return paramter;
	}
	
	public void setNewDataUnSaveFlag(boolean b) {
		isNewDataUnSave = b;
	}
	
	public boolean getNewDataUnSaveFlag() {
		return isNewDataUnSave;
	}
	
	/**
	 * Loads the language parameters first, then the parameters. Any exception is printed and
	 * swallowed, so a failure stops the remaining steps and leaves the later fields as they were.
	 */
	public static void init(String path) {
		try {
			paramterLang = new RwProperties("./resource/properties/paramter_lang");
			paramterLang.readIn();
			paramterLang.getString("1_filename");
			paramter = new RwProperties("./resource/properties/paramter");
			paramter.readIn();
			
			styleSet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public  static void styleSet() {
	}
	
	
public GoEditor(QiPu qiPuInit) {
		
	}

	public GoEditor(QiPu qiPuInit, boolean b) {
	}

	public GoEditor() {
	}

	public void quit() {
		
	}

	public void clear() {
		
	}	
}
