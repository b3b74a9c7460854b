/*
 * Derives a machine code from hardware address values, and encrypts or decrypts licence parameters
 * with DESede. getMachineCode sums the values collected by getHardwareAddress into one hex number.
 * encrypt and decrypt each call restoreKey first, which stores a key built from keydata in the
 * static key field; encryptP and decryptP read that field, so they depend on that call order.
 * Ciphertext travels as a hexadecimal string produced through BigInteger.
 */
package ralmelor.games.net;

import java.math.BigInteger;
import java.net.NetworkInterface;
import java.security.Key;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 取机器硬件地址来做为本机的标识。
 */
public class GetNetInterface {
	
	private static   Key key;//"密钥对象
	private static final byte keydata[] = { //"定义加密密钥,长度必须是24字节
								0,0,0,0,
 								0,0,0,0,
 								0,0,0,0,
								0,0,0,0,
								0,0,0,0,
								0,0,0,0
	};
	
	
	public static void test() {
		
		Enumeration<NetworkInterface> allInterface=null;
		try {
			allInterface = NetworkInterface.getNetworkInterfaces();
		} catch (Exception e) {
		}
		if (allInterface!=null) {
			while (allInterface.hasMoreElements()){
				try {
					NetworkInterface	ni = (NetworkInterface)allInterface.nextElement();
					String niName = ni.getName();
					String niDispayName = ni.getDisplayName();
				} catch (Exception e) {
				}
		     }
		}
	}
	
	
	
	/*
	 取用户机器的硬件信息，即机器的物理地址。
	 *
	 */
	public static Vector<HardwareAddress> getHardwareAddress(){
		// Returns an empty Vector rather than null when the enumeration is unavailable or no
		// address has a value. An exception on one interface is printed, and the loop moves on to
		// the next.
		Enumeration<NetworkInterface> allInterface=null;
	    Vector<HardwareAddress> allHa = new Vector<HardwareAddress>();
		
		try {
			allInterface = NetworkInterface.getNetworkInterfaces();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		if (allInterface!=null) {
			while (allInterface.hasMoreElements()){
				try {
					NetworkInterface	ni = (NetworkInterface)allInterface.nextElement();
				      HardwareAddress ha = new HardwareAddress();
				      // Only entries with a non-null value are kept, so getMachineCode can pass
				      // each one straight to BigInteger.
				      if (ha.value!=null) {
				        allHa.add(ha);
				      }
				} catch (Exception e) {
					System.out.println(e.toString());
				}
		     }
		}
		else {
			System.out.println("allInterface ==null");
		}
		return allHa;
	}
	
	/**
	 * 对机器硬件地址进行本地特征化。
	 * 
	 */
	public static String getMachineCode() {
		Iterator it;
		// Starts at zero, so with no addresses the result is "0". Values that convert to 10 and 5
		// sum to 15, which is returned as "f".
		BigInteger siValue = new BigInteger("0");
		Vector allHa = getHardwareAddress();
		for (it=allHa.iterator();it.hasNext();) {
			HardwareAddress tempHa = (HardwareAddress) it.next();
			BigInteger tempSiValue = new BigInteger(tempHa.value);
			siValue = siValue.add(tempSiValue);
		}
		return siValue.toString(16);
	}
	
	
	
	/**
	 * 加密licence参数。
	 */
	public static String encrypt(final LicenceParamter lp) {
		restoreKey();
		String licenceData = lp.getCode();//把程序参数编码成字符串。
		String encLicenceCode = encryptP(licenceData);//加密它
		return encLicenceCode;
	}
	
	/**
	 * 解密licence参数。
	 */
	public static  LicenceParamter decrypt(final String enStr) {
		restoreKey();
		// decryptP returns a single space instead of throwing on bad input or a cipher error, so
		// prase always receives a string.
		String ls = decryptP(enStr);//解密licence程序参数字符串。
		LicenceParamter lp = new LicenceParamter();
		lp.prase(ls);//把licence字符串解析成程序参数对象。
		return lp;
	}
	
	/**
	 * 恢复加密密钥
	 */
	private static void restoreKey() {
		try {
			// Rebuilds the key object from the same bytes on every call and overwrites the static
			// field.
			Key secretKey=new SecretKeySpec(keydata,"DESede");
			key=secretKey;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(" " + e.toString());
		}
	}
	
	
	private static String encryptP(final String encryptingStr) {

		String encryptedString;

		// Null or empty input returns "" without touching the cipher.
		if (encryptingStr == null || encryptingStr.equals("")) {
			encryptedString = "";
		}
		else {
			try {
				Cipher cipher = Cipher.getInstance("DESede");//"获得实例对象
				cipher.init(Cipher.ENCRYPT_MODE, key);
				byte[] encryptedData = encryptingStr.getBytes("UTF8");
				byte[] encryptedResult = cipher.doFinal(encryptedData);
				//"用BigInteger做byte[]与显示串之间的转换，编码为十六进制串
				BigInteger enBI = new BigInteger(encryptedResult);
				// If the first cipher byte has its high bit set, the number is negative and the
				// hex string starts with '-'; toByteArray in decryptP turns it back into the same
				// signed bytes.
				encryptedString = enBI.toString(16);
			}
			catch (Exception e) {
				e.printStackTrace();
				System.out.println(" " + e.toString());
				// A single space marks failure, distinct from the empty string returned for null
				// or empty input.
				encryptedString = " ";
			}
		}

		return encryptedString;
	}


	private static String decryptP(final String decryptingStr) {

		String inputString;

		if (decryptingStr == null || decryptingStr.equals("")) {
			inputString = "";
		}
		else {
			try {
				//"用BigInteger做byte[]与显示串之间的转换,解码十六进制串为原串
				BigInteger deBI = new BigInteger(decryptingStr, 16);
				byte[] encryptedData = deBI.toByteArray();
				//"用密钥对数据进行解密，返回byte[]类型解密数据
				Cipher cipher = Cipher.getInstance("DESede");//"获得实例对象
				cipher.init(Cipher.DECRYPT_MODE, key);
				byte[] decryptedResult = cipher.doFinal(encryptedData);
				inputString = new String(decryptedResult);
			}
			catch (Exception e) {
				e.printStackTrace();
				System.out.println(" " + e.toString());
				inputString = new String(" ");
			}
		}

		return inputString;
	}


}
