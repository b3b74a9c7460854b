/*
 * Sets the JVM-wide SOCKS proxy host and port system properties, which later socket connections
 * read.
 */
package org.miterix.util;

import java.util.Properties;

/***
 *此类为使用代理类
 */
public class Proxy {

	public void set(String Port, String Host) {
		Properties p = System.getProperties();
		p.put("socksProxyPort", Port);
		p.put("socksProxyHost", Host);

		System.setProperties(p);
	}
}
