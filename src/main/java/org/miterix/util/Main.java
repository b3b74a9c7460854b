/*
 * Exercises LogTool by writing four records to the console and testLog.txt: one at the default
 * FINE level, one at SEVERE, then two directly through the logger.
 */
package org.miterix.util;

import java.util.logging.Level;

/**
 * LogTool的测试程序
 */
public class Main {

	public static void main(String[] args) {
		testLogTool();
	}
	
	public static void testLogTool()
	{
	    LogTool tl = new LogTool("test", true, "testLog.txt", true, false, "", 0);

	    tl.appendLog("Hello , it is a test log1 !");
	    
	    tl.appendLog("Hello , it is a test log2 !",Level.SEVERE);
	    
	    tl.log.fine("psdfafa !");
	    tl.log.severe("pdfdafsdfafa !");
	}
}
