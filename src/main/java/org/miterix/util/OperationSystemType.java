/*
 * Classifies the host OS from the lowercased concatenation of the os.name, os.arch and os.version
 * properties. It tests for windows, linux, solaris or sunos, then mac, in that order, so the first
 * match wins. Text matching none of these yields OTHERS, so NONE is never returned.
 */
package org.miterix.util;

/**
 * 获取当前操作系统类型
 */
public class OperationSystemType {

	public static final byte NONE = 0;// 无法获取

	public static final byte WINDOWS = 1;// windows操作系统

	public static final byte LINUX = 2;// linux操作系统

	public static final byte SOLARIS = 3;// solaris操作系统

	public static final byte MACOS = 4;// 苹果操作系统

	public static final byte OTHERS = 5;// 其他操作系统

	/**
	 * 获取操作系统类型
	 */
	public static byte getOsType() {
		String name = System.getProperty("os.name");
		String architecture = System.getProperty("os.arch");
		String version = System.getProperty("os.version");
		String temp = name + architecture + version;
		byte result = NONE;
		temp = temp.toLowerCase();

		if (temp.contains("windows")) {
			result = WINDOWS;
		} else if (temp.contains("linux")) {
			result = LINUX;
		} else if (temp.contains("solaris") || temp.contains("sunos")) {
			result = SOLARIS;
		} else if (temp.contains("mac")) {
			result = MACOS;
		} else {
			result = OTHERS;
		}

		return result;
	}

}
