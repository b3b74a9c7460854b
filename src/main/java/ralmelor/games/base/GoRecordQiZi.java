/*
 * Holds one game-record entry and converts it two ways: to the TyBase stream through writeMeat and
 * readMeat, and to an Android Parcel through writeToParcel and the Parcel constructor behind
 * CREATOR. Both forms walk the fields in one fixed order: type, stone, clock snap, the nineteen
 * user names, four results, selected point and undo count. names and setNames tie the user-name
 * fields to array positions, so both forms handle the names as one block. isSameOf compares
 * entries by type and stone only.
 */
package ralmelor.games.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import ralmelor.games.gui.goe.goeroom.clk.ClockSnap;
import ralmelor.games.gui.goe.goeroom.qp.QiPanPosition;
import ralmelor.games.gui.goe.goeroom.qp.QiZi;

/**
 * 着棋记录：棋谱中的一条。type 说明是哪一种: 1 落子 (qz, 落子后双方的时钟 snap); 2 至 24 由该类型
 * 的用户字段所记的人提出或回答的请求; 40 服务器结束对局 (serverResult); 41 进入、42 退出计算胜负
 * 模式; 43 计算胜负时选子 (selectPosition); 44 退回 goBackCount 手; 45 超时; 66 只更新时钟 (snap)。
 * The stream form carries every field; each object or name follows a boolean that is true when it
 * is null.
 */
public class GoRecordQiZi extends Root implements Parcelable
{

    private static final long serialVersionUID = 1L;

    /**
     * Rebuilds entries from a Parcel through the Parcel constructor; newArray only sizes the
     * array.
     */
    public static final Creator<GoRecordQiZi> CREATOR = new Creator<GoRecordQiZi>()
    {
        public GoRecordQiZi createFromParcel(Parcel source)
        {
            return new GoRecordQiZi(source);
        }

        public GoRecordQiZi[] newArray(int size)
        {
            return new GoRecordQiZi[size];
        }
    };

    /**
     * A new entry starts at 0; the type decides which of the fields below have meaning for this
     * entry.
     */
    public int type = 0;

    public QiZi qz; // 1
    public ClockSnap snap; // 1, 66

    public String regretUser; // 2 请求悔棋
    public String agreeUser; // 3 同意悔棋
    public String refuseUser; // 4 拒绝悔棋
    public String whoGiveUp; // 5 认输
    public String whoTimeOut; // 7, 45 超时
    public String whoPeaceGame; // 8 请求和棋
    public String whoAgreePeaceGame; // 9
    public String whoRefusePeaceGame; // 10
    public String who_want_compute; // 11 请求计算胜负
    public String who_agree_opponent_compute; // 12
    public String who_refuse_opponent_compute; // 13
    public String whoSendGameResult; // 14 发送对局结果
    public String whoAgreeGameResult; // 15
    public String whoRefuseGameResult; // 16
    public String whoBreakLine; // 20 掉线
    public String reEnterRequestUser; // 21 重进对弈
    public String agreeReEnterRequestUser; // 22, 42
    public String refuseReEnterRequestUser; // 23
    public String whoValidate; // 24 数目

    public GoGameResult result; // 14
    public GoGameResult beAgreed_result; // 15
    public GoGameResult beValidatedResult; // 24
    public GoGameResult serverResult; // 40

    public QiPanPosition selectPosition; // 43
    public int goBackCount = 0; // 44

    public GoRecordQiZi()
    {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public GoRecordQiZi(Parcel in)
    {
        type = in.readInt();
        qz = in.readParcelable(QiZi.class.getClassLoader());
        snap = in.readParcelable(ClockSnap.class.getClassLoader());
        // createStringArray gives back the array that writeStringArray wrote, nulls included, so
        // setNames gets all nineteen slots back.
        setNames(in.createStringArray());
        result = in.readParcelable(GoGameResult.class.getClassLoader());
        beAgreed_result = in.readParcelable(GoGameResult.class.getClassLoader());
        beValidatedResult = in.readParcelable(GoGameResult.class.getClassLoader());
        serverResult = in.readParcelable(GoGameResult.class.getClassLoader());
        selectPosition = in.readParcelable(QiPanPosition.class.getClassLoader());
        goBackCount = in.readInt();
    }

    /**
     * The position of each name here is its index in setNames, and the two must change together;
     * this order is also the order in which the names travel in both forms.
     */
    private String[] names()
    {
        return new String[] { regretUser, agreeUser, refuseUser, whoGiveUp, whoTimeOut, whoPeaceGame,
                whoAgreePeaceGame, whoRefusePeaceGame, who_want_compute, who_agree_opponent_compute,
                who_refuse_opponent_compute, whoSendGameResult, whoAgreeGameResult, whoRefuseGameResult,
                whoBreakLine, reEnterRequestUser, agreeReEnterRequestUser, refuseReEnterRequestUser, whoValidate };
    }

    /**
     * Expects at least nineteen entries; a shorter array throws ArrayIndexOutOfBoundsException
     * before the later names are set.
     */
    private void setNames(String[] n)
    {
        regretUser = n[0];
        agreeUser = n[1];
        refuseUser = n[2];
        whoGiveUp = n[3];
        whoTimeOut = n[4];
        whoPeaceGame = n[5];
        whoAgreePeaceGame = n[6];
        whoRefusePeaceGame = n[7];
        who_want_compute = n[8];
        who_agree_opponent_compute = n[9];
        who_refuse_opponent_compute = n[10];
        whoSendGameResult = n[11];
        whoAgreeGameResult = n[12];
        whoRefuseGameResult = n[13];
        whoBreakLine = n[14];
        reEnterRequestUser = n[15];
        agreeReEnterRequestUser = n[16];
        refuseReEnterRequestUser = n[17];
        whoValidate = n[18];
    }

    /**
     * The same entry: the same type and, for a stone, the same colour, point, number and flag. A
     * move that comes back from the server is the same as the one this client recorded.
     */
    public boolean isSameOf(GoRecordQiZi other)
    {
        if (other == null || type != other.type)
            return false;
        // If either side has no stone, the entries match only when neither has one; for example,
        // two type 66 clock updates are the same whatever their snaps hold.
        if (qz == null || other.qz == null)
            return qz == other.qz;
        // Two type 1 moves that are equal by QiZi.equals but numbered 37 and 38 are not the same
        // entry.
        return qz.equals(other.qz) && qz.getNumber() == other.qz.getNumber() && qz.flag == other.qz.flag;
    }

    /**
     * Field order must match writeMeat.
     */
    @Override
    public void readMeat(TyBaseInput in) throws IOException
    {
        type = in.readInt();
        qz = in.readBoolean() ? null : QiZi.read(in);
        snap = in.readBoolean() ? null : ClockSnap.read(in);
        // names() only supplies an array of the right length here; each slot is overwritten from
        // the stream before setNames stores it.
        String[] n = names();
        for (int i = 0; i < n.length; i++)
            n[i] = in.readBoolean() ? null : in.readUTF();
        setNames(n);
        result = readResult(in);
        beAgreed_result = readResult(in);
        beValidatedResult = readResult(in);
        serverResult = readResult(in);
        selectPosition = in.readBoolean() ? null : QiPanPosition.read(in);
        goBackCount = in.readInt();
    }

    /**
     * Builds a GoGameResult and fills it through read, so a result is present only when its null
     * flag was false.
     */
    private static GoGameResult readResult(TyBaseInput in) throws IOException
    {
        if (in.readBoolean())
            return null;
        GoGameResult r = new GoGameResult();
        r.read(in);
        return r;
    }

    @Override
    public void writeMeat(TyBaseOutput out) throws IOException
    {
        out.writeInt(type);
        out.writeBoolean(qz == null);
        if (qz != null)
            QiZi.write(out, qz);
        out.writeBoolean(snap == null);
        if (snap != null)
            ClockSnap.write(out, snap);
        for (String name : names())
        {
            out.writeBoolean(name == null);
            if (name != null)
                out.writeUTF(name);
        }
        // The order result, beAgreed_result, beValidatedResult, serverResult is the order in which
        // readMeat reads the four results back.
        for (GoGameResult r : new GoGameResult[] { result, beAgreed_result, beValidatedResult, serverResult })
        {
            out.writeBoolean(r == null);
            if (r != null)
                r.write(out);
        }
        out.writeBoolean(selectPosition == null);
        if (selectPosition != null)
            QiPanPosition.write(out, selectPosition);
        out.writeInt(goBackCount);
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(type);
        // writeParcelable records a null as a null marker, which readParcelable turns back into
        // null, so absent fields need no extra flag here as they do in writeMeat.
        parcel.writeParcelable(qz, flags);
        parcel.writeParcelable(snap, flags);
        parcel.writeStringArray(names());
        parcel.writeParcelable(result, flags);
        parcel.writeParcelable(beAgreed_result, flags);
        parcel.writeParcelable(beValidatedResult, flags);
        parcel.writeParcelable(serverResult, flags);
        parcel.writeParcelable(selectPosition, flags);
        parcel.writeInt(goBackCount);
    }
}
