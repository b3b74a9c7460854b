/*
 * Reinterprets text between GBK and ISO-8859-1 by encoding with one charset and decoding the bytes
 * with the other. GBToUnicode reverses unicodeToGB, and null or blank input comes back unchanged.
 */
package org.miterix.util;

import java.io.UnsupportedEncodingException;

/**
 * 中英文的乱码转换
 */
public class GbUnicode {

	/**unicode to gb*/
	public static String unicodeToGB(String str) {
		
		String ret = null;
		
		if (str == null || str.trim().equals("")) {
			ret = str;

		} else {
			try {
				ret = new String(str.getBytes("GBK"), "ISO8859_1");
			} catch (UnsupportedEncodingException e) {
			}
		}

		return ret;
	}

	/**gb to unicode.*/
    public static String GBToUnicode(String str)
    {
    	String ret = null;
    	
    	if (str == null || str.trim().equals("")) {
			ret = str;
    	} else {
        	try
        	{
        		ret = new String(str.getBytes("ISO8859_1"), "GBK");
        	}
        	catch (Exception e) {
        	}
		}
        return ret;
    }
    
    
}
