/*
 * Holds the outcome of one game: who won (result), how (winMode), a margin and the two sides'
 * scores kept as whole hundredths, and whether Chinese rules apply. It serializes through a Parcel
 * and through readMeat/writeMeat, both in the same field order. For display, toString picks the
 * winner text, winModeString adds how the game was won, and valueString adds the figures only for
 * a win by count. One set of these builders takes a Context for its string resources; the other
 * resolves strings through ZXB.getInstance().
 */
package ralmelor.games.base;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import java.io.IOException;

/**
 * 对局结果
 */
public class GoGameResult extends Root implements Parcelable, Cloneable
{

    private static final long serialVersionUID = 1L;

    /**
     * Lets Android rebuild results from a Parcel through the Parcel constructor, whose read order
     * must match writeToParcel.
     */
    public static final Creator<GoGameResult> CREATOR = new Creator<GoGameResult>()
    {
        public GoGameResult createFromParcel(Parcel source)
        {
            return new GoGameResult(source);
        }

        public GoGameResult[] newArray(int size)
        {
            return new GoGameResult[size];
        }
    };

    /**
     * Margin and scores are in hundredths: valueString divides by 100.0, so 650 shows as 6.5 and
     * 18400 as 184.0.
     */
    public int value = 0;
    public int blackValue = 0;
    public int whiteValue = 0;
    public boolean isChineseRule = true; // 是否是中国规则。

    /**
     * 未定 黑胜 白胜 和棋 无结果
     */
    public final static byte RESULT_NO_USE = 0, RESULT_BLACK_WIN = 1, RESULT_WHITE_WIN = 2, RESULT_PEACE = 3, RESULT_RESULTLESS = 4;

    /**
     * Holds one of the RESULT_ codes; it is 0 (RESULT_NO_USE) until set.
     */
    public byte result = 0;

    /**
     * 未定 中盘胜 时间胜 断线胜 计算胜
     */
    public static final byte WIN_MODE_NO_USE = 0, WIN_MODE_MIDDLE_WIN = 1, WIN_MODE_TIME_OUT_WIN = 2, WIN_MODE_BREAK_LINE_WIN = 3, WIN_MODE_COMPUTE_WIN = 4, WIN_MODE_NET_MANAGER_SET = 5;

    /**
     * Holds one of the WIN_MODE_ codes; the text builders only look at it for a black or white
     * win.
     */
    public byte winMode = 0;

    public GoGameResult()
    {
    }

    /**
     * Reads in writeToParcel's order: result, winMode, value, blackValue, whiteValue, then the
     * rule flag as a byte where 1 means true.
     */
    public GoGameResult(Parcel in)
    {
        result = in.readByte();
        winMode = in.readByte();

        value = in.readInt();
        blackValue = in.readInt();
        whiteValue = in.readInt();

        isChineseRule = in.readByte() == 1 ? true : false;
    }

    /**
     * Every field declared in this class is a primitive, so the copy from super.clone() holds
     * nothing mutable of this class in common with the original.
     */
    @Override
    public GoGameResult clone()
    {
        GoGameResult cloneObject = (GoGameResult) super.clone();
        return cloneObject;
    }

    /**
     * Compares result, winMode and the two scores only; value and isChineseRule are not checked,
     * and gameResult must be non-null.
     */
    public boolean valueEquals(GoGameResult gameResult)
    {
        boolean has = false;
        if (result == gameResult.result)
            if (winMode == gameResult.winMode)
                if (blackValue == gameResult.blackValue)
                    if (whiteValue == gameResult.whiteValue)
                        has = true;
        return has;
    }

    /**
     * 获取结果。
     */
    public String toString(Context context)
    {
        // The text starts with a space, and only a black or white win gets a win-mode part.
        // Example: result 1 with winMode 4 gives a space, the black text, then a space, the
        // count-win text and the figures from valueString. Unlike toString(), RESULT_NO_USE has
        // its own text here; an unknown code leaves just the space.
        StringBuffer result_String = new StringBuffer(" ");
        switch (this.result)
        {
            case GoGameResult.RESULT_BLACK_WIN:
                result_String.append(context.getResources().getString(R.string.gameResult_black));
                result_String.append(winModeString(context));
                break;
            case GoGameResult.RESULT_WHITE_WIN:
                result_String.append(context.getResources().getString(R.string.gameResult_white));
                result_String.append(winModeString(context));
                break;
            case GoGameResult.RESULT_PEACE:
                result_String.append(context.getResources().getString(R.string.gameResult_peace));
                break;
            case GoGameResult.RESULT_RESULTLESS:
                result_String.append(context.getResources().getString(R.string.gameResult_result_less));
                break;
            case GoGameResult.RESULT_NO_USE:
                result_String.append(context.getResources().getString(R.string.gameResult_no_use));
                break;
            default:
                break;
        }
        return result_String.toString();
    }

    @Override
    public String toString()
    {
        // Same layout as toString(Context) but with no RESULT_NO_USE case, so an undecided result
        // yields only a single space.
        StringBuffer result_String = new StringBuffer(" ");
        switch (this.result)
        {
            case GoGameResult.RESULT_BLACK_WIN:
                result_String.append(ZXB.getInstance().getString(R.string.gameResult_black));
                result_String.append(winModeString());
                break;
            case GoGameResult.RESULT_WHITE_WIN:
                result_String.append(ZXB.getInstance().getString(R.string.gameResult_white));
                result_String.append(winModeString());
                break;
            case GoGameResult.RESULT_PEACE:
                result_String.append(ZXB.getInstance().getString(R.string.gameResult_peace));
                break;
            case GoGameResult.RESULT_RESULTLESS:
                result_String.append(ZXB.getInstance().getString(R.string.gameResult_result_less));
                break;
            default:
                break;
        }
        return result_String.toString();
    }

    private String winModeString(Context context)
    {
        // Starts with a space; WIN_MODE_NET_MANAGER_SET reuses the middle-win text, and only
        // WIN_MODE_COMPUTE_WIN appends the figures. WIN_MODE_NO_USE or an unknown code adds
        // nothing after the space.
        StringBuffer winMode_String = new StringBuffer(" ");
        switch (this.winMode)
        {
            case GoGameResult.WIN_MODE_COMPUTE_WIN:
                winMode_String.append(context.getResources().getString(R.string.gameResult_compute_win));
                winMode_String.append(valueString(context));
                break;
            case GoGameResult.WIN_MODE_BREAK_LINE_WIN:
                winMode_String.append(context.getResources().getString(R.string.gameResult_break_line_win));
                break;
            case GoGameResult.WIN_MODE_MIDDLE_WIN:
                winMode_String.append(context.getResources().getString(R.string.gameResult_middle_win));
                break;
            case GoGameResult.WIN_MODE_NET_MANAGER_SET:
                winMode_String.append(context.getResources().getString(R.string.gameResult_middle_win));
                break;
            case GoGameResult.WIN_MODE_TIME_OUT_WIN:
                winMode_String.append(context.getResources().getString(R.string.gameResult_time_out_win));
                break;
            default:
                break;
        }
        return winMode_String.toString();
    }

    private String winModeString()
    {
        // Context-free twin of winModeString(Context), with the same cases and the same output
        // layout.
        StringBuffer winMode_String = new StringBuffer(" ");
        switch (this.winMode)
        {
            case GoGameResult.WIN_MODE_COMPUTE_WIN:
                winMode_String.append(ZXB.getInstance().getString(R.string.gameResult_compute_win));
                winMode_String.append(valueString());
                break;
            case GoGameResult.WIN_MODE_BREAK_LINE_WIN:
                winMode_String.append(ZXB.getInstance().getString(R.string.gameResult_break_line_win));
                break;
            case GoGameResult.WIN_MODE_MIDDLE_WIN:
                winMode_String.append(ZXB.getInstance().getString(R.string.gameResult_middle_win));
                break;
            case GoGameResult.WIN_MODE_NET_MANAGER_SET:
                winMode_String.append(ZXB.getInstance().getString(R.string.gameResult_middle_win));
                break;
            case GoGameResult.WIN_MODE_TIME_OUT_WIN:
                winMode_String.append(ZXB.getInstance().getString(R.string.gameResult_time_out_win));
                break;
            default:
                break;
        }
        return winMode_String.toString();
    }

    private String valueString(Context context)
    {
        // Turns hundredths into decimals by dividing by 100.0: value 650 becomes "6.5" followed by
        // the gameResult_mu text, and blackValue 18400 becomes "184.0". Under Chinese rules the
        // black and white lines carry no unit; otherwise each ends with the gameResult_mu text.
        // Each side gets its own line, and the white line ends with a newline.
        StringBuffer value_String = new StringBuffer(" ");
        // A boxed Double here and a primitive double in valueString(); string concatenation prints
        // both the same way.
        Double valueDouble = value / 100.0;
        value_String.append(valueDouble + " " + context.getResources().getString(R.string.gameResult_mu));

        if (this.isChineseRule)
        {
            valueDouble = blackValue / 100.0;
            value_String.append("\n" + context.getResources().getString(R.string.gameResult_black) + " : " + valueDouble + ".");
            valueDouble = whiteValue / 100.0;
            value_String.append("\n" + context.getResources().getString(R.string.gameResult_white) + " : " + valueDouble + ".\n");
        }
        else
        {
            valueDouble = blackValue / 100.0;
            value_String.append("\n" + context.getResources().getString(R.string.gameResult_black) + " : " + valueDouble + " "
                    + context.getResources().getString(R.string.gameResult_mu) + ".");
            valueDouble = whiteValue / 100.0;
            value_String.append("\n" + context.getResources().getString(R.string.gameResult_white) + " : " + valueDouble + " "
                    + context.getResources().getString(R.string.gameResult_mu) + ".\n");
        }

        return value_String.toString();
    }

    private String valueString()
    {
        // Same output as valueString(Context), with the strings taken from ZXB.getInstance().
        StringBuffer value_String = new StringBuffer(" ");
        double valueDouble = value / 100.0;
        value_String.append(valueDouble + " " + ZXB.getInstance().getString(R.string.gameResult_mu));

        if (this.isChineseRule)
        {
            valueDouble = blackValue / 100.0;
            value_String.append("\n" + ZXB.getInstance().getString(R.string.gameResult_black) + " : " + valueDouble + ".");
            valueDouble = whiteValue / 100.0;
            value_String.append("\n" + ZXB.getInstance().getString(R.string.gameResult_white) + " : " + valueDouble + ".\n");
        }
        else
        {
            valueDouble = blackValue / 100.0;
            value_String.append("\n" + ZXB.getInstance().getString(R.string.gameResult_black) + " : " + valueDouble + " "
                    + ZXB.getInstance().getString(R.string.gameResult_mu) + ".");
            valueDouble = whiteValue / 100.0;
            value_String.append("\n" + ZXB.getInstance().getString(R.string.gameResult_white) + " : " + valueDouble + " "
                    + ZXB.getInstance().getString(R.string.gameResult_mu) + ".\n");
        }

        return value_String.toString();
    }

    @Override
    public void readMeat(TyBaseInput in) throws IOException
    {
        // Mirrors writeMeat: two bytes, three ints, then the rule flag as a boolean.
        result = in.readByte();
        winMode = in.readByte();

        value = in.readInt();
        blackValue = in.readInt();
        whiteValue = in.readInt();

        isChineseRule = in.readBoolean();
    }

    @Override
    public void writeMeat(TyBaseOutput out) throws IOException
    {
        // This field order is the layout readMeat expects, so adding a field means changing both
        // methods.
        out.writeByte(result);
        out.writeByte(winMode);

        out.writeInt(value);
        out.writeInt(blackValue);
        out.writeInt(whiteValue);

        out.writeBoolean(isChineseRule);
    }

    @Override
    public int describeContents()
    {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Same order the Parcel constructor reads; the boolean is sent as one byte, 1 or 0.
        parcel.writeByte(result);
        parcel.writeByte(winMode);
        parcel.writeInt(value);
        parcel.writeInt(blackValue);
        parcel.writeInt(whiteValue);
        parcel.writeByte((byte) (isChineseRule ? 1 : 0));
    }
}
