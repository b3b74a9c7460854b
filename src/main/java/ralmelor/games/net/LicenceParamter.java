/*
 * Packs a machine code and two limits into one string shaped hex&&online**registered## and parses
 * that string back, so getCode and prase must agree on these three markers and their order.
 */
package ralmelor.games.net;

import java.math.BigInteger;

/**
 * <p>Title: LicenceParamter.java</p>
 * <p>Description: 授权码参数</p>
 */ 
public class LicenceParamter
{

	/**机器码*/
	public BigInteger machineCode;
	/**最大在线人数的授权限制*/
	public int onLineLimit =0;
	/**注册人数的授权限制*/
	public int registeLimit = 0;
	
	/**
	 * 构造授权码字符串,格式为: 机器码(十六进制)&&在线限制**注册限制##
	 * @return 授权码决定的字符串
	 */
	public String getCode()
	{
		StringBuffer code = new StringBuffer();
		
		code.append(this.machineCode.toString(16));
		code.append("&&");
		code.append(this.onLineLimit);
		code.append("**");
		code.append(this.registeLimit);
		code.append("##");
		
		return code.toString();
		
	}
	
	/**
	 * 从字符串分析出授权参数到本对象中去
	 * @param value 由getCode生成的授权码字符串
	 * @return 是否转成功
	 */
	public boolean prase(String value)
	{
		boolean result = true;
		
		int and = value.indexOf("&&");
		int star = value.indexOf("**");
		int shap = value.indexOf("##");
		// Each part runs from just after one marker to the next, so "1f&&50**200##" splits into
		// "1f", "50" and "200", read as hex 31, then 50 and 200.
		String sym =value.substring(0, and);
		String server = value.substring(and+2, star);
		String origin = value.substring(star+2,shap);
		
		// A part that is not a valid number makes these parse calls throw rather than return.
		this.machineCode = new BigInteger(sym,16);
		this.onLineLimit = Integer.parseInt(server);
		this.registeLimit = Integer.parseInt(origin);
		
		return result;
	}
	

}
