package org.miterix.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;

/***
 * <p>
 * <ul>
 * 解决中英文显示需要2个字节
 * </ul>
 */
public class MyProperties extends PropertyResourceBundle {
	public MyProperties(InputStream supportFile) throws IOException {
		super(supportFile);
	}

    /**得到值如果值是"true" 将会返回true*/
	public boolean getBoolean(String key) {

		// getString throws MissingResourceException for an absent key. Only the exact,
		// case-sensitive value "true" gives true.
		return getString(key).equals("true");
	}

    /**
     * 得到string类型的值已经转码过可以直接使用
     * */
	public String getKey(String key) {
		String keyStr = getString(key);
		return GbUnicode.GBToUnicode(keyStr);
	}

    /**
     * 按字节转码的旧方法
     * */
	public String getKeyOld(String key) {
		// Each char is cut to its low byte. An ASCII char takes one byte; any other char is copied
		// together with the following char, if any, as a two-byte pair. The bytes are then decoded with the
		// platform default charset.
		String keyStr = getString(key);
		if (keyStr != null) {
			int count = 0;
			for (int i = 0; i < keyStr.length(); i++) {
				int value = (int) keyStr.charAt(i);
				if (value >= 0 && value <= 127) {
					count++;
				} else {
					i++;
				}

			}
			byte[] keyBytes = new byte[keyStr.length() + count];
			int index = 0;
			for (int i = 0; i < keyStr.length(); i++) {
				int value = (int) keyStr.charAt(i);
				if (value <= 127 && value >= 0) {
					keyBytes[index] = (byte) keyStr.charAt(i);
					index++;

				} else {
					keyBytes[index++] = (byte) keyStr.charAt(i);
					if (i + 1 < keyStr.length()) {
						keyBytes[index++] = (byte) keyStr.charAt(++i);
					}
				}
			}
			return new String(keyBytes, 0, index);
		}
		return null;
	}

	/**
	 * 获得数据 为int
	 * 
	 * @param key:
	 *            键值
	 * @return
	 */
	public int getInt(String key) {
		try {
			String tempTime = getString(key);
			StringBuffer temp = new StringBuffer();
			for (int i = 0; i < tempTime.length(); i++) {
				// Keeps only the digits 0–9, so "-5" reads as 5 and "1,000" as 1000. A value with
				// no digits, or a missing key, prints a stack trace and returns 0.
				if ((tempTime.charAt(i) >= 48 && tempTime.charAt(i) <= 57)) {
					temp.append(tempTime.charAt(i));
				}
			}
			Integer tempInteger = new Integer(temp.toString());
			return tempInteger.intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

}
