/*
 * Holds a byte array and prints it as signed decimal values, each followed by a space, so {1,-2}
 * gives "1 -2 "; a null array gives "".
 */
package ralmelor.games.net;

/**
 * <p>Title: HardwareAddress.java</p>
 * 
 * <p>Description: 网卡上硬件地址,即MAC地址</p>
 */

public class HardwareAddress
{
	/**MAC地址值*/
	public byte[] value;

	/**
	 * 重载了toString函数,返回以空格分隔的字节值
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() 
	{
		StringBuffer result = new StringBuffer();
		if(value!=null){
			for(int i=0;i<value.length;++i){
				result.append(Byte.toString(value[i])+" ");
			}
			return result.toString();
		}
		else{
			return result.toString();
		}
	}

}
