/*
 * Encrypts and decrypts strings with DESede using one key field. The constructor fills that field
 * with the built-in key, and restoreKey or restoreKey2 can replace it with a key from the file
 * that createKeyFile or createKeyFile2 writes. encrypt2 and decrypt2 carry ciphertext as a signed
 * hex string, while encrypt and decrypt use raw bytes. Failures are printed and swallowed, and the
 * cipher methods then return fixed fallback values.
 */
package ralmelor.games.net.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class PasswdSecret
{


	/**
	 * Used by every cipher call. It holds whatever key the most recent successful restore method
	 * set.
	 */
	private Key key; 
	
	public static void main(String args[])
	{
		// test1 and test2 read the key files that createKeyFile and createKeyFile2 write.
		if (!new File("DESede_key_obj.dat").exists())
			createKeyFile();
		if (!new File("DESede_key_bin.dat").exists())
			createKeyFile2();
		// Each test round-trips args[0], so main needs at least one argument.
		test1(args);
		test2(args);
		test3(args);
	}

	public static void test3(String[] args)
	{
		PasswdSecret secret = new PasswdSecret();
		secret.restoreKey3();
		String plain = args[0];
		System.out.println(plain);
		String encrypted = secret.encrypt2(plain);
		System.out.println(encrypted);
		String decrypted = secret.decrypt2(encrypted);
		System.out.println(decrypted);
	}

	public static void test2(String[] args)
	{
		PasswdSecret secret = new PasswdSecret();
		secret.restoreKey2();
		String plain = args[0];
		System.out.println(plain);
		String encrypted = secret.encrypt2(plain);
		System.out.println(encrypted);
		String decrypted = secret.decrypt2(encrypted);
		System.out.println(decrypted);
	}

	public static void test1(String[] args)
	{
		PasswdSecret secret = new PasswdSecret();
		secret.restoreKey();
		String plain = args[0];
		System.out.println(plain);
		String encrypted = secret.encrypt2(plain);
		System.out.println(encrypted);
		String decrypted = secret.decrypt2(encrypted);
		System.out.println(decrypted);
	}

	public static void createKeyFile()
	{
		try
		{
			KeyGenerator keyGenerator = KeyGenerator.getInstance("DESede");
			// 168 bits is three-key DESede. Its encoded form is 24 bytes, because each byte
			// carries a parity bit.
			keyGenerator.init(168);
			SecretKey key = keyGenerator.generateKey();

			FileOutputStream fis = new FileOutputStream("DESede_key_obj.dat");
			ObjectOutputStream out = new ObjectOutputStream(fis);
			// Writes the whole key object by Java serialization, which restoreKey reads back.
			out.writeObject(key);
			out.close();
			fis.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(" " + e.toString());
		}
	}
	
	public static void createKeyFile2()
	{
		try
		{
			KeyGenerator keyGenerator = KeyGenerator.getInstance("DESede");
			keyGenerator.init(168);
			SecretKey key = keyGenerator.generateKey();

			FileOutputStream out = new FileOutputStream("DESede_key_bin.dat");
			// Writes only the raw key bytes, which restoreKey2 wraps in a SecretKeySpec.
			out.write(key.getEncoded());
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(" " + e.toString());
		}
	}
	
	// 24-byte DESede key
	private static final byte [] keydata = 
	{	0, 0, 0, 0,  0, 0, 0, 0,  
		0, 0, 0, 0,  0, 0, 0, 0,  
		0, 0, 0, 0,  0, 0, 0, 0};
		
	/**
	 * Every instance starts with the built-in key, so the file-based restore methods act as
	 * overrides.
	 */
	public PasswdSecret()
	{
		restoreKey3();
	}

	public void restoreKey3()
	{
		try
		{
			SecretKey key = new SecretKeySpec(keydata,"DESede");  
			this.key = key;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(" " + e.toString());
		}
		
	}
	
	public void restoreKey2()
	{
		try
		{
			FileInputStream in = new FileInputStream("DESede_key_bin.dat");
			int n = in.available();
			byte[] data = new byte[n];
			in.read(data);
			SecretKey key = new SecretKeySpec(data,"DESede");  
			this.key = key;
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(" " + e.toString());
		}
	}

	public void restoreKey()
	{
		try
		{
			FileInputStream in = new FileInputStream("DESede_key_obj.dat");
			ObjectInputStream objIn = new ObjectInputStream(in);

			// The field is assigned only after the read and cast succeed, so a failure leaves the
			// earlier key in place.
			Key key = (Key) objIn.readObject();
			this.key = key;
			in.close();
			objIn.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(" " + e.toString());
		}
	}
	
	public String encrypt2(String mi)
	{
		String s = "";
		// Null or empty input gives an empty string, while a cipher failure gives a single space.
		if (mi == null || mi.equals(""))
			return s;

		try
		{
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] text = mi.getBytes("UTF8");
			byte[] result = cipher.doFinal(text);
			// BigInteger reads the ciphertext as two's complement. A first byte of 0x80 or more
			// gives a negative number with a leading minus sign. Leading zero bytes vanish from
			// the hex text.
			BigInteger b = new BigInteger(result);
			s = b.toString(16);	
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(" " + e.toString());
			s = " ";
		}

		return s;
	}
	
	public byte[] encrypt(String mi)
	{
		byte[] result = null;
		try
		{
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] text = mi.getBytes("UTF8");
			result = cipher.doFinal(text);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(" " + e.toString());
			result = new byte[10];
		}

		return result;
	}


	public String decrypt2(String s)
	{
		String mi = "";
		if (s == null || s.equals(""))
			return mi;

		try
		{
			BigInteger b = new BigInteger(s,16);
			
			// toByteArray returns the shortest two's-complement form. It can be shorter than the
			// ciphertext when the ciphertext began with 0x00 or 0xFF bytes.
			byte[] raw = b.toByteArray();
			// Rounds the length up to DESede's eight-byte block and right-aligns the bytes,
			// filling the front with the sign byte. For example, a 16-byte ciphertext starting
			// with 0x00 and then a byte below 0x80 returns as 15 bytes. (15 + 7) / 8 * 8 = 16, so
			// one zero byte is restored at the front.
			byte[] text = new byte[(raw.length + 7) / 8 * 8];
			Arrays.fill(text, (byte) (b.signum() < 0 ? -1 : 0));
			System.arraycopy(raw, 0, text, text.length - raw.length, raw.length);
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] result = cipher.doFinal(text);
			mi = new String(result, "UTF8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(" " + e.toString());
			mi = new String(" ");
		}

		return mi;
	}

	public String decrypt(byte[] text)
	{
		String mi = null;
		try
		{
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] result = cipher.doFinal(text);
			// Unlike decrypt2, this decodes the bytes with the platform default charset.
			mi = new String(result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(" " + e.toString());
			mi = new String(" ");
		}

		return mi;
	}

}
