/*
 * Holds one Go game record: the two players, the rule, the result, the ordered moves, start and
 * end times, an id with per-player record numbers, per-player change flags, optional gambling info
 * and a hall number. A record is built empty, from a rule when a game starts (which takes the
 * players and stamps the start time), or from a stream. There are two serial forms, an Android
 * Parcel (the Parcel constructor with writeToParcel) and the TyBaseInput/TyBaseOutput pair
 * readMeat/writeMeat, plus a short head form with only the players and hall number. Each reader
 * must take fields in exactly the order its writer emits them.
 */
package ralmelor.games.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Vector;

import ralmelor.games.gui.goe.goGamblingInfo.GoGamblingGameInfo;

/**
 * 棋谱
 */
public class GoGameRecord extends Root implements Parcelable
{

    private static final long serialVersionUID = -8749945695297442759L;

    /**
     * Lets Android rebuild records from a Parcel; createFromParcel goes through the Parcel
     * constructor, so that constructor's read order must match writeToParcel.
     */
    public static final Creator<GoGameRecord> CREATOR = new Creator<GoGameRecord>()
    {
        public GoGameRecord createFromParcel(Parcel source)
        {
            return new GoGameRecord(source);
        }

        public GoGameRecord[] newArray(int size)
        {
            return new GoGameRecord[size];
        }
    };

    public String title = "";

    public UserBase black;
    public UserBase white;

    public GoGameRule rule;

    public GoGameResult result; // 对局结果。

    public Vector<GoRecordQiZi> vecGoRecordQiZi; // 着棋记录。

    public long beginTime = 0; // 开始时间
    public long endTime = 0; // 结束时间

    public int counterOfNormalQiZi = 0; // 普通着法

    public GoGameResult blackValidate = null;
    public GoGameResult whiteValidate = null;

    public String uUID = ""; // qi pu id
    /**
     * Per-player flags: setIsChanged raises both, and setIsChangedRest clears one chosen by user
     * name; both travel in the Parcel and meat forms but not in the head form.
     */
    private boolean isChangedB = false; // is no lookat;
    private boolean isChangedW = false;
    /**
     * Per-player record numbers, copied into GoGameIndex and carried by both full serial forms but
     * not by the head form.
     */
    public int qiPuNumberB;
    public int qiPuNumberW;

    public GoGamblingGameInfo goGamblingGameInfo;
    /**
     * Stays -1 until set; it is the one field besides the players that the head form also carries.
     */
    public int hallNumber = -1;


    /**
     * Starts with a default rule, an empty result and no moves; the players stay null until
     * assigned or read.
     */
    public GoGameRecord()
    {
        rule = new GoGameRule();
        result = new GoGameResult();
        vecGoRecordQiZi = new Vector<GoRecordQiZi>();
    }

    /**
     * Reads in writeToParcel's order: title, players, rule, result, move count then moves, times,
     * id, record numbers, the two flags as bytes where 1 means true, and hall number.
     * goGamblingGameInfo and counterOfNormalQiZi are not in this form, so they keep their defaults
     * of null and 0.
     */
    public GoGameRecord(Parcel in)
    {
        title = in.readString();
        black = in.readParcelable(UserBase.class.getClassLoader());
        white = in.readParcelable(UserBase.class.getClassLoader());
        rule = new GoGameRule();
        rule = in.readParcelable(GoGameRule.class.getClassLoader());
        result = new GoGameResult();
        result = in.readParcelable(GoGameResult.class.getClassLoader());

        vecGoRecordQiZi = new Vector<GoRecordQiZi>();
        // The count written first tells how many moves follow; a count of 0 leaves the list empty.
        int len = in.readInt();
        for (int i = 0; i < len; i++)
        {
            GoRecordQiZi currQiZi = new GoRecordQiZi();
            currQiZi = in.readParcelable(GoRecordQiZi.class.getClassLoader());
            vecGoRecordQiZi.add(currQiZi);
        }

        beginTime = in.readLong();
        endTime = in.readLong();

        uUID = in.readString();

        qiPuNumberB = in.readInt();
        qiPuNumberW = in.readInt();

        isChangedB = in.readByte() == 1 ? true : false;
        isChangedW = in.readByte() == 1 ? true : false;

        hallNumber = in.readInt();
    }

    /**
     * Starts a new game from a rule: each non-null player of the rule is cloned into this record,
     * a null one leaves the field null, and the rule object itself is kept by reference. beginTime
     * is stamped now; endTime stays 0 until goGameEnd.
     */
    public GoGameRecord(GoGameRule goGameRule)
    {
        rule = goGameRule;
        if (goGameRule.black != null)
        {
            black = (UserBase) goGameRule.black.clone();
        }
        if (goGameRule.white != null)
        {
            white = (UserBase) goGameRule.white.clone();
        }
        beginTime = System.currentTimeMillis();
        vecGoRecordQiZi = new Vector<GoRecordQiZi>();
        result = new GoGameResult();
    }

    /**
     * Raises both flags at once; each is cleared on its own later by setIsChangedRest.
     */
    public void setIsChanged()
    {
        isChangedB = true;
        isChangedW = true;
    }

    /**
     * Any name other than black's user name clears white's flag, so an unknown name acts as white;
     * black must be non-null.
     */
    public void setIsChangedRest(String namePlayer)
    {
        if (namePlayer.equals(black.userName))
            isChangedB = false;
        else
            isChangedW = false;
    }

    /**
     * Uses the same match as setIsChangedRest: any name that is not black's reads white's flag.
     */
    public boolean getIsChanged(String namePlayer)
    {
        if (namePlayer.equals(black.userName))
            return isChangedB;
        else
            return isChangedW;
    }

    /**
     * Compares only the moves, pairwise and in order through GoRecordQiZi.isSameOf; players, rule,
     * result and times are ignored. Two records with no moves count as the same, while a null
     * argument or one whose move list is null gives false.
     */
    public boolean isSameOf(GoGameRecord goGameRecord)
    {
        if (null == goGameRecord)
            return false;
        if (goGameRecord.vecGoRecordQiZi == null || (vecGoRecordQiZi.size() != goGameRecord.vecGoRecordQiZi.size()))
        {
            return false;
        }
        int size = vecGoRecordQiZi.size();
        for (int i = 0; i < size; i++)
        {
            GoRecordQiZi temp = vecGoRecordQiZi.get(i);
            GoRecordQiZi temp2 = goGameRecord.vecGoRecordQiZi.get(i);
            if (!temp.isSameOf(temp2))
                return false;
        }
        return true;
    }

    /**
     * Copies the summary fields into a new index; black, white and result must be non-null. The
     * result goes through clone() rather than being passed by reference.
     */
    public GoGameIndex getGoGameIndex()
    {
        GoGameIndex goGameIndex = new GoGameIndex();
        goGameIndex.beginTime = beginTime;
        goGameIndex.endTime = endTime;
        goGameIndex.blackName = black.userName;
        goGameIndex.whiteName = white.userName;
        goGameIndex.blackLevel = black.level;
        goGameIndex.whiteLevel = white.level;
        goGameIndex.result = result.clone();
        goGameIndex.title = title;
        goGameIndex.blackNickName = black.nickName;
        goGameIndex.whiteNickName = white.nickName;
        goGameIndex.b_figureurl_qq_1 = black.userImageUrl;
        goGameIndex.w_figureurl_qq_1 = white.userImageUrl;

        goGameIndex.uUID = uUID;
        goGameIndex.qiPuNumberB = qiPuNumberB;
        goGameIndex.qiPuNumberW = qiPuNumberW;
        goGameIndex.hallNumber = hallNumber;
        return goGameIndex;
    }

    public void goGameEnd()
    {
        endTime = System.currentTimeMillis();
    }

    /**
     * Exact, case-sensitive match against either player's user name; both players must be
     * non-null.
     */
    public boolean isPlayer(String userName)
    {
        return (black.userName.equals(userName) || white.userName.equals(userName));
    }

    /**
     * Any name that is not black's, including one belonging to neither player, returns black's
     * name.
     */
    public String anotherPlayer(String yourName)
    {
        if (yourName.equals(black.userName))
            return white.userName;
        else
            return black.userName;
    }

    /**
     * Mirrors writeMeat field for field. Each optional object is preceded by a boolean where true
     * means null, the reverse of a presence flag. Moves are appended to the existing list, so call
     * it on a record whose list is empty, or earlier moves stay in front.
     */
    @Override
    public void readMeat(TyBaseInput in) throws IOException
    {
        title = in.readUTF();
        boolean flag_black = in.readBoolean();
        if (flag_black)
            black = null;
        else
        {
            black = new UserBase();
            black.read(in);
        }
        boolean flag_white = in.readBoolean();
        if (flag_white)
            white = null;
        else
        {
            white = new UserBase();
            white.read(in);
        }
        boolean flag_rule = in.readBoolean();
        if (flag_rule)
            rule = null;
        else
        {
            rule = new GoGameRule();
            rule.read(in);
        }
        // The result has no null flag and is always read, matching writeMeat, which writes it
        // unconditionally and so needs it non-null.
        result = new GoGameResult();
        result.read(in);

        int len = in.readInt();
        for (int i = 0; i < len; i++)
        {
            GoRecordQiZi currQiZi = new GoRecordQiZi();
            currQiZi.read(in);
            vecGoRecordQiZi.add(currQiZi);
        }
        beginTime = in.readLong();
        endTime = in.readLong();
        uUID = in.readUTF();
        qiPuNumberB = in.readInt();
        qiPuNumberW = in.readInt();
        isChangedB = in.readBoolean();
        isChangedW = in.readBoolean();

        boolean b_goInfo = in.readBoolean();
        if (b_goInfo)
            goGamblingGameInfo = null;
        else
        {
            goGamblingGameInfo = new GoGamblingGameInfo();
            goGamblingGameInfo.read(in);
        }
        hallNumber = in.readInt();
    }

    /**
     * Writes a null flag (true for null) before each optional object, then the move count and
     * moves, times, id, record numbers, change flags, gambling info and hall number, the same
     * order readMeat reads.
     */
    @Override
    public void writeMeat(TyBaseOutput out) throws IOException
    {
        out.writeUTF(title);

        if (black == null)
        {
            out.writeBoolean(true);
        }
        else
        {
            out.writeBoolean(false);
            black.write(out);
        }
        if (white == null)
        {
            out.writeBoolean(true);
        }
        else
        {
            out.writeBoolean(false);
            white.write(out);
        }
        if (rule == null)
        {
            out.writeBoolean(true);
        }
        else
        {
            out.writeBoolean(false);
            rule.write(out);
        }
        result.write(out);

        out.writeInt(vecGoRecordQiZi.size());
        for (GoRecordQiZi currQiZi : vecGoRecordQiZi)
        {
            currQiZi.write(out);
        }
        out.writeLong(beginTime);
        out.writeLong(endTime);
        out.writeUTF(uUID);
        out.writeInt(qiPuNumberB);
        out.writeInt(qiPuNumberW);
        out.writeBoolean(isChangedB);
        out.writeBoolean(isChangedW);

        if (goGamblingGameInfo == null)
        {
            out.writeBoolean(true);
        }
        else
        {
            out.writeBoolean(false);
            goGamblingGameInfo.write(out);
        }
        out.writeInt(hallNumber);
    }

    /**
     * Reads the short form from writeHead: the two players behind their null flags, then the hall
     * number; every other field is left as it is.
     */
    public void readHead(TyBaseInput in) throws IOException
    {
        boolean flag_black = in.readBoolean();
        if (flag_black)
            black = null;
        else
        {
            black = new UserBase();
            black.read(in);
        }
        boolean flag_white = in.readBoolean();
        if (flag_white)
            white = null;
        else
        {
            white = new UserBase();
            white.read(in);
        }
        hallNumber = in.readInt();
    }

    /**
     * Writes only the players and hall number, a layout readHead can read but readMeat cannot.
     */
    public void writeHead(TyBaseOutput out) throws IOException
    {
        if (black == null)
        {
            out.writeBoolean(true);
        }
        else
        {
            out.writeBoolean(false);
            black.write(out);
        }
        if (white == null)
        {
            out.writeBoolean(true);
        }
        else
        {
            out.writeBoolean(false);
            white.write(out);
        }
        out.writeInt(hallNumber);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Unlike writeMeat, hands the players, rule and result to writeParcelable with no separate
     * null flag, and leaves out goGamblingGameInfo.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(title);
        parcel.writeParcelable(black, flags);
        parcel.writeParcelable(white, flags);
        parcel.writeParcelable(rule, flags);
        parcel.writeParcelable(result, flags);

        parcel.writeInt(vecGoRecordQiZi.size());
        for (GoRecordQiZi currQiZi : vecGoRecordQiZi)
        {
            parcel.writeParcelable(currQiZi, flags);
        }

        parcel.writeLong(beginTime);
        parcel.writeLong(endTime);

        parcel.writeString(uUID);

        parcel.writeInt(qiPuNumberB);
        parcel.writeInt(qiPuNumberW);

        // Each boolean goes as one byte, 1 for true and 0 for false, matching the Parcel
        // constructor's test for 1.
        parcel.writeByte((byte) (isChangedB ? 1 : 0));
        parcel.writeByte((byte) (isChangedW ? 1 : 0));

        parcel.writeInt(hallNumber);
    }
}
