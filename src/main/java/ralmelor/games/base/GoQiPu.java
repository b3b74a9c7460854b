/*
 * Wraps a QiPu game record with sale attributes: a free flag, a difficulty from 1 to 5, a read
 * price and a buy price. There are two serialization paths. writeMeat and readMeat carry the
 * record followed by the four attributes. The Parcelable path carries only qp, through Java
 * serialization, so the attributes fall back to their defaults after a parcel round trip.
 */
package ralmelor.games.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import ralmelor.games.gui.goe.editor.maptree.QiPu;

/**
 * 名字：GoQiPu
 * 作用：包装一个棋谱，包括附加属性
 */
public class GoQiPu extends Root implements Parcelable {

    private static final long serialVersionUID = 5433849576047790726L;

    /**
     * Allowed values for difficult, from 1 (easiest) to 5 (hardest).
     */
    public static final byte VERY_EASY = 1;
	public static final byte EASY = 2;
	public static final byte MIDDLE = 3;
	public static final byte HARD = 4;
	public static final byte VERY_HARD = 5;

	/**
	 * 是免费的
	 */
	public boolean isFree = true;

	/**
	 * 难度
	 */
	public byte difficult = VERY_EASY;

	/**
	 * 读价格
	 */
	public byte readPrice = 0;

	/**
	 * 购买价格
	 */
	public short buyPrice = 0;

	/**
	 * 棋谱
	 */
	public QiPu qp = null;


	public GoQiPu() {
	}

	public GoQiPu(Parcel in) {
		// Only the record is restored; isFree stays true, difficult stays VERY_EASY and both
		// prices stay 0.
		qp = (QiPu) in.readSerializable();
	}

	@Override
	public void writeMeat(TyBaseOutput stream) throws IOException {

		// qp is written first and must be set beforehand; readMeat reads it back first for the
		// same reason.
		this.qp.write(stream);
		stream.writeBoolean(this.isFree);
		stream.writeByte(this.difficult);
		stream.writeByte(this.readPrice);
		stream.writeShort(this.buyPrice);

	}

	@Override
	public void readMeat(TyBaseInput stream) throws IOException {

		// A new QiPu is created for each read, so a record held earlier is not overwritten.
		this.qp = new QiPu();
		this.qp.read(stream);

		this.isFree = stream.readBoolean();
		this.difficult = stream.readByte();
		this.readPrice = stream.readByte();
		this.buyPrice = stream.readShort();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(qp);
	}

	/**
	 * Android uses this creator to rebuild instances from a parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<GoQiPu> CREATOR = new Parcelable.Creator<GoQiPu>() {
        @Override
        public GoQiPu createFromParcel(Parcel in) {
            return new GoQiPu(in);
        }

        @Override
        public GoQiPu[] newArray(int size) {
            return new GoQiPu[size];
        }
    };
}
