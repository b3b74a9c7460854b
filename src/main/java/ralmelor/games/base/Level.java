/*
 * Stores a go rank as one signed int where negatives are kyu, positives are dan and zero is
 * skipped, and supports clamped construction, one-step promotion and demotion across the kyu/dan
 * boundary, two comparisons, parsing from text and Android Parcel transfer. The byte stream and
 * the Parcel both carry only the rank value; the detail field travels in neither.
 */
package ralmelor.games.base;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

/**
 * <p>Description:
 负值表示级：   -1是1级   -30是30级
 正值表示段： 1是1段   2是2段
 没有0值，0按1段处理
 */
public class Level extends Root
    implements  Parcelable
{
    private static final long serialVersionUID = 1L;
    private int value;
    /**
     * Not part of readMeat, writeMeat or the Parcel, so a level read back from either starts with
     * detail 0.
     */
    private int levelDetail = 0;/*仅供接洽用，无需保存*/
    class LevelValueAndLevelDetailBase
    {
    	int levelValue;
    	int levelDetailBase;
    }

    /**
     * Starts at 1, the lowest dan.
     */
    public Level()
    {
        value = 1;
    }
    public int value()
    {
    	return value;
    }
    /**
     * Stores the value as given, without the clamping the int constructor applies, so out-of-range
     * values or 0 can get in this way.
     */
    public void setValue(int vv)
    {
    	value = vv;
    }
    public int getDetail()
    {
    	return levelDetail;
    }
    public void setDetail(int vv)
    {
    	levelDetail = vv;
    }
    /**
     * Clamps to the range -30..9 and maps 0 to 1; for example 12 becomes 9, -40 becomes -30 and 0
     * becomes 1.
     */
    public Level(int newValue)
    {
        value = newValue;
        if (value > 9)
        {
            value = 9;
        }
        else if (value < -30)
        {
            value = -30;
        }
        else if (value == 0)
        {
            value = 1;
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////
    // 提供三个函数以便显示等级

    /**
    *
    * @return String
    */
	public String toString()
	{
		// A value of 0, only reachable through setValue or readMeat, falls through both branches
		// and yields a single space.
		String tt = " ";
		if(value > 0)
		{
			tt = "" + value + "段";
		}
		else if(value < 0)
		{
			tt = "" + (-value) + "级";
		}
		return tt;
	}

	public String toStringSimple()
	{
		String tt = " ";
		if(value > 0)
		{
			tt = "" + value + "d";
		}
		else if(value < 0)
		{
			tt = "" + (-value) + "k";
		}
		return tt;
	}
    /**
     * toString
     *
     * @return String
     */
    public String toString(Context context)
    {
        String tt = " ";
        if (value > 0)
        {
            tt = "" + value + "段";
        }
        else if (value < 0)
        {
            tt = "" + ( -value) + "级";
        }
        return tt;
    }
    /**
     * Steps up one rank, jumping from -1 straight to 1 so that 0 is never produced; at 9 or above
     * the value is set to 9.
     */
    public void add()
    {
        if (value >= 9)
        {
            value = 9;
        }
        else if (value == -1)
        {
            value = 1;
        }
        else
        {
            value++;
        }
    }

    /**
     * Mirror of add: 1 drops to -1, and anything at or below -30 is set to -30.
     */
    public void dec()
    {
        if (value <= -30)
        {
            value = -30;
        }
        else if (value == 1)
        {
            value = -1;
        }
        else
        {
            value--;
        }
    }

    /**
     * // 该函数已经对负值和正值作了区分处理
     *
     * @param another Level
     * @return int
     */
    public int compare(Level another)
    {
        int result = 0;

        // Returns 0 unless the ranks are at least two steps apart; a raw difference of exactly 2
        // between values of equal magnitude, such as 1 and -1 (which are adjacent), also counts as
        // close. Example: 3 vs 1 gives 1, 1 vs -1 gives 0, -3 vs 1 gives -1.
        if (Math.abs(value - another.value()) >= 2
            &&
            (Math.abs(value - another.value()) != 2
             || Math.abs(value) != Math.abs(another.value()))
            )
        {
            if (value > another.value())
            {
                result = 1;
            }
            else
            {
                result = -1;
            }
        }
        return result;
    }

    /**
     * // 该函数已经对负值和正值作了区分处理
     *
     * @param another Level
     * @return int
     */
    public int compare2(Level another)
    {
        // Returns the signed distance in rank steps by shifting the negative side by one across
        // the missing 0. Example: 1 vs -1 gives 1 - 0 = 1; 3 vs -2 gives 3 - (-1) = 4; -1 vs 1
        // gives -1 - 0 = -1.
        int result = 0;

        if(value > 0 && another.value() < 0)
        {
        	result = value - (another.value() + 1) ;
        }
        else if(value < 0 && another.value() > 0)
        {
        	result = value - (another.value() - 1);
        }
        else
        {
        	result = value - another.value();
        }
        return result;
    }
    /**
     * 将以"d"或"j"结尾的字符串转换为等级，无法转换时返回null
     *
     * @param string String
     * @return Level
     */
    public static Level change(String string)
    {
    	// Only the trailing character is checked and dropped; the sign comes from the digits, so
    	// "3d" gives 3 and "5j" gives 5, while "-5j" gives -5. A null argument throws from
    	// endsWith, because only NumberFormatException is caught.
    	Level result = null;

        try
        {
       	    if(string.endsWith("d") || string.endsWith("j"))
			{
            	String string_temp = string.substring(0, string.length()-1);
       			Integer temp = new Integer(string_temp);
       			result = new Level(temp.intValue());
			}
        }
        catch(java.lang.NumberFormatException e4)
        {
 
        }
    	return result;
    }

    public void readMeat(TyBaseInput ii) throws IOException
    {
        // Reads one signed byte, which covers the -30..9 range; writeMeat writes the value back as
        // a single byte.
        value = ii.readByte();
    }

    public void writeMeat(TyBaseOutput tt) throws IOException
    {
        tt.writeByte(value);
    }
    /*
    * 向Parcel写入数据
    *
    * @dest 待写入的Parcel
    * @flags 本次写入操作的标志
    */
   public void writeToParcel(Parcel dest, int flags) {
          // Writes the value as a full int, which the Parcel constructor reads back; the detail
          // field is not written.
          dest.writeInt(value);             
   }
   /*
    * 必须实现该接口
    * 描述接口返回值
    */
   public int describeContents() {
           return 0;
   }
   public Level(Parcel in)
   {
           this.value = in.readInt();
   }

   public static final Parcelable.Creator<Level> CREATOR = new Parcelable.Creator<Level>() { 
               /*
                * 根据给出的Parcel创建一个新的实例
                */
           public Level createFromParcel(Parcel in)
           {
                   return new Level(in);
           }
           /*
            * 创建一个给定类型的新数组
            */
           public Level[] newArray(int size) 
           { 
                   return new Level[size]; 
           }
   };
}
