/*
 * A single stone or marked point on a 19 by 19 board, with x and y from 0 to 18, a colour code, a
 * move number and a flag byte for marks or display states. The board type in gType decides how
 * neighbours are found: the prev and next step methods wrap at edges for some types, and getAirs
 * uses them to list the orthogonal points around the stone. Static helpers check colours,
 * coordinates and flag ranges. Stones are serialised two ways: a five-field stream through read
 * and write, and an Android Parcel that also carries gType and label.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Vector;

import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;

/**
 * 所有  position 的x ，y 都是从0开始
 *显示在棋盘上的x ,y 不同
 * 
 *
 */
public class QiZi implements Parcelable {

	/**
	 * Board type code from WeiQiType; it starts as GOE and changes only through setGType or a
	 * Parcel.
	 */
	private byte gType = WeiQiType.GOE;

	/**
	 * These display characters are public and not final, so reassigning one changes what
	 * getFlagChar returns.
	 */
	public static char FLAG_SP1_CHAR = '#';
	public static char FLAG_SP2_CHAR = '%';
	public static char FLAG_SP3_CHAR = '&';
	public static char FLAG_SP4_CHAR = '$';
	public static char FLAG_SP5_CHAR = '?';

	/**
	 * Column letters A to S, one per x from 0 to 18; getXChar indexes it directly.
	 */
	private static final char xchar[] = { 'A', 'B', 'C', 'D', 'E', 'F', 'G',
			'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S' };

	public static final int MAX_X = 18;
	public static final int MAX_Y = 18;
	public static final int MAX_N = 1000;

	public static final int MIN_X = 0;
	public static final int MIN_Y = 0;
	public static final int MIN_N = 1;

	public static final int X_LENGTH = MAX_X + 1;
	public static final int Y_LENGTH = MAX_Y + 1;

	public static final int C_EMPTY = 0;
	public static final int C_BLACK = 1;
	public static final int C_WHITE = 2;

	/**
	 * isInfectionFlag accepts 9 to 18, and isMarkFlag accepts 40 to 104, the letters plus FLAG_SP1
	 * to FLAG_SP5, so FLAG_CR, FLAG_TR and FLAG_SQ fall outside it; place new codes with these
	 * ranges in mind.
	 */
	public static final byte

	NORMAL = 0, NO_NUMBER = 4,

	// 以下是 奇异图形
	TMP = 5, REF = 6, FINAL = 7, NOOP = 8,

	BLACK_EMPTY = 9, WHITE_EMPTY = 10,

	BLACK_EMPTY_UNKNOWN_1 = 11, WHITE_EMPTY_UNKNOWN_1 = 12,

	BLACK_EMPTY_UNKNOWN_2 = 13, WHITE_EMPTY_UNKNOWN_2 = 14,

	BLACK_EMPTY_UNKNOWN_3 = 15, WHITE_EMPTY_UNKNOWN_3 = 16,

	BLACK_EMPTY_UNKNOWN_4 = 17, WHITE_EMPTY_UNKNOWN_4 = 18,

	DEAD = 31,

	FLAG_A = 40,
	FLAG_B = 41,
	FLAG_C = 42,
	FLAG_D = 43,
	FLAG_E = 44,
	FLAG_F = 45,
	FLAG_G = 46,
	FLAG_H = 47,
	FLAG_I = 48,
	FLAG_J = 49,
	FLAG_K = 50,
	FLAG_L = 51,
	FLAG_M = 52,
	FLAG_N = 53,
	FLAG_O = 54,
	FLAG_P = 55,
	FLAG_Q = 56,
	FLAG_R = 57,
	FLAG_S = 58,
	FLAG_T = 59,
	FLAG_U = 60,
	FLAG_V = 61,
	FLAG_W = 62,
	FLAG_X = 63,
	FLAG_Y = 64,
	FLAG_Z = 65,

	FLAG_a = 70,
	FLAG_b = 71,
	FLAG_c = 72,
	FLAG_d = 73,
	FLAG_e = 74,
	FLAG_f = 75,
	FLAG_g = 76,
	FLAG_h = 77,
	FLAG_i = 78,
	FLAG_j = 79,
	FLAG_k = 80,
	FLAG_l = 81,
	FLAG_m = 82,
	FLAG_n = 83,
	FLAG_o = 84,
	FLAG_p = 85,
	FLAG_q = 86,
	FLAG_r = 87,
	FLAG_s = 88,
	FLAG_t = 89,
	FLAG_u = 90,
	FLAG_v = 91,
	FLAG_w = 92,
	FLAG_x = 93,
	FLAG_y = 94,
	FLAG_z = 95,

	FLAG_SP1 = 100,
	FLAG_SP2 = 101,
	FLAG_SP3 = 102,
	FLAG_SP4 = 103,
	FLAG_SP5 = 104,

	FLAG_CR = 105,
	FLAG_TR = 106,
	FLAG_SQ = 107,

	NO_USE = 110

	;

	private int color = C_EMPTY; // 0 empty, 1 black, 2 white;

	public byte flag = NORMAL;

	public String label = "";

	private int x = 0;
	private int y = 0;

	private int number = 1;

	/**
	 * Letter coordinates count from 'a' as 0, so 'd','p' gives x 3, y 15. A colour other than B, W
	 * or E keeps C_EMPTY, and off-board coordinates are replaced by 9,9 after printing the raw
	 * characters.
	 */
	public QiZi(String color, char x, char y) {

		if (color.equals("B"))
			this.color = 1;
		else if (color.equals("W"))
			this.color = 2;
		else if (color.equals("E"))
			this.color = 0;

		this.x = x - 97;
		this.y = y - 97;

		if (!exist(this.x, this.y)) {

			this.x = 9;
			this.y = 9;

			System.out.println(x + " " + y);

		}

	}

	public void setGType(byte tp) {

		gType = tp;

	}

	private byte getGType() {

		return gType;
	}

	/**
	 * FLAG_CR, FLAG_TR and FLAG_SQ share the characters of FLAG_SP1, FLAG_SP2 and FLAG_SP3.
	 */
	public static char getFlagChar(byte b) {

		switch (b) {

		case FLAG_SP1:
			return FLAG_SP1_CHAR;
		case FLAG_SP2:
			return FLAG_SP2_CHAR;
		case FLAG_SP3:
			return FLAG_SP3_CHAR;
		case FLAG_SP4:
			return FLAG_SP4_CHAR;
		case FLAG_SP5:
			return FLAG_SP5_CHAR;
			
		case FLAG_CR:
			return FLAG_SP1_CHAR;
		
		case FLAG_TR:
			return FLAG_SP2_CHAR;
		
		case FLAG_SQ:
			return FLAG_SP3_CHAR;

		}

		return (char) FLAG_SP1;

	}

	public static boolean exist(int color) {

		if (color < 0)
			return false;

		if (color > C_WHITE)
			return false;

		return true;
	}

	public static boolean isColorStone(int c) {

		if (c == C_BLACK || c == C_WHITE)
			return true;

		return false;

	}

	public static boolean isInfectionFlag(byte b) {

		if (b < BLACK_EMPTY)
			return false;

		if (b > WHITE_EMPTY_UNKNOWN_4)
			return false;

		return true;

	}

	public boolean isSameCoordinate(QiZi qz1) {

		return ((x == qz1.x) && (y == qz1.y));
	}

	public static boolean isMarkFlag(byte b) {

		if (b < FLAG_A)
			return false;

		if (b > FLAG_SP5)
			return false;

		return true;

	}

	public static boolean exist(int x, int y) {

		return (inRange(x, y));
	}

	/**
	 * Checks colour and letters without building a stone: 's' maps to 18 and passes, 't' maps to
	 * 19 and fails. The subtraction is done on char, so letters below 'a' wrap to a large value
	 * that inRange rejects.
	 */
	public static boolean sgfExist(String color, char x, char y) {

		boolean retbol = false;

		if (color.equals("B"))
			retbol = true;
		else if (color.equals("W"))
			retbol = true;
		else if (color.equals("E"))
			retbol = true;

		if (!retbol)
			return false;

		x -= 97;
		y -= 97;

		retbol = exist(x, y);

		return retbol;
	}

	public static boolean inRange(int x, int y) {
		if (x < MIN_X)
			return false;

		if (x > MAX_X)
			return false;

		if (y < MIN_Y)
			return false;

		if (y > MAX_Y)
			return false;

		return true;
	}

	/**
	 * Unlike the char constructor, bad coordinates or colour only print a warning and are stored
	 * as given, so callers must keep x, y in 0 to 18 and colour in 0 to 2.
	 */
	public QiZi(int color, int x, int y) {

		if (!inRange(x, y)) {

			System.out.println(" waring : wrong QiZi .");
		}

		if (!exist(color))

		{
			System.out.println("waring :wrong QiZi ." + color);

		}

		this.color = color;

		this.x = x;
		this.y = y;

	}

	public QiZi(int color, int x, int y, int number) {

		if (!inRange(x, y)) {

			System.out.println(" waring : wrong QiZi .");
		}

		if (!exist(color))

		{
			System.out.println("waring :wrong QiZi ." + color);

		}

		this.color = color;

		this.x = x;
		this.y = y;

		this.number = number;

	}

	public int getColor() {
		return color;
	}

	public int getX() {
		return x;
	}

	public char getXChar() {

		return xchar[x];
	}

	public int getY() {
		return y;
	}

	/**
	 * Counts rows from the far side starting at 1: y 0 gives 19, y 18 gives 1.
	 */
	public int getYIndex() {
		return 19 - y;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int num) {

		this.number = num;

	}

	/**
	 * Uses only the first character: 'C' gives FLAG_A plus 2, which is FLAG_C, and 'c' gives
	 * FLAG_c. Any other character leaves FLAG_A, an empty string throws
	 * StringIndexOutOfBoundsException, and label is untouched.
	 */
	public void setFlag(String s) {

		int a = s.charAt(0);

		flag = (byte) (FLAG_A);

		if (a >= 'A' && a <= 'Z')
			flag += (byte) (a - 'A');
		else if (a >= 'a' && a <= 'z')
			flag = (byte) (FLAG_a + (a - 'a'));

	}

	/**
	 * Number, flag, label and gType play no part in the comparison.
	 */
	public boolean equals(QiZi qiZi) {

		if (color != qiZi.color)
			return false;

		if (x != qiZi.x)
			return false;

		if (y != qiZi.y)
			return false;

		return true;
	}

	/**
	 * GOE and MOBI just subtract, so 0 gives -1 for exist to reject, while DAO and YUAN wrap 0 to
	 * MAX_X; an unknown type returns -1.
	 */
	protected int prevX(int x) {

		int dy = 0;

		byte type = getGType();

		if (type == WeiQiType.GOE)
			dy = x - 1;
		else if (type == WeiQiType.MOBI)
			dy = x - 1;
		else if (type == WeiQiType.DAO) {
			if (x == 0)
				dy = MAX_X;
			else
				dy = x - 1;

		} else if (type == WeiQiType.YUAN) {

			if (x == 0)

				dy = MAX_X;

			else

				dy = x - 1;


		} else
			return -1;

		return dy;
	}

	/**
	 * Only DAO wraps here, turning 0 into MAX_Y; an unknown type returns -1.
	 */
	protected int prevY(int y) {

		int dx = 0;

		byte type = getGType();

		if (type == WeiQiType.GOE)
			dx = y - 1;
		else if (type == WeiQiType.MOBI)
			dx = y - 1;
		else if (type == WeiQiType.DAO) {
			if (y == 0)
				dx = MAX_Y;
			else
				dx = y - 1;

		} else if (type == WeiQiType.YUAN) {

			// YUAN wraps only along x
			dx = y - 1;

		} else
			return -1;

		return dx;
	}

	/**
	 * DAO and YUAN wrap MAX_X to 0, the other known types add one, and an unknown type returns -1.
	 */
	protected int nextX(int x) {

		int dy = 0;

		byte type = getGType();

		if (type == WeiQiType.GOE)
			dy = x + 1;
		else if (type == WeiQiType.MOBI)
			dy = x + 1;
		else if (type == WeiQiType.DAO) {

			if (x == MAX_X)
				dy = 0;
			else
				dy = x + 1;

		} else if (type == WeiQiType.YUAN) {

			if (x == MAX_X)

				dy = 0;

			else

				dy = x + 1;

		} else
			return -1;

		return dy;
	}

	protected int nextY(int y) {

		int dx = 0;

		byte type = getGType();

		if (type == WeiQiType.GOE)
			dx = y + 1;
		else if (type == WeiQiType.MOBI)
			dx = y + 1;
		else if (type == WeiQiType.DAO) {

			if (y == MAX_Y)
				dx = 0;
			else
				dx = y + 1;

		} else if (type == WeiQiType.YUAN) {

			// YUAN wraps only along x
			dx = y + 1;

		} else
			return -1;

		return dx;
	}

	/**
	 * True only for a same-coloured stone one straight step away; this distance test never wraps
	 * across edges.
	 */
	public boolean adjacent(QiZi qiZi) {

		if (color != qiZi.color)
			return false;

		return (y == qiZi.y && (Math.abs(x - qiZi.x) == 1))

		|| (x == qiZi.x && (Math.abs(y - qiZi.y) == 1));

	}

	/**
	 * Same one-step test against a position, with colour ignored.
	 */
	public static boolean adjacent(QiZi qiZi, QiPanPosition ps) {

		return (qiZi.y == ps.y && (Math.abs(qiZi.x - ps.x) == 1))

		|| (qiZi.x == ps.x && (Math.abs(qiZi.y - ps.y) == 1));

	}

	public boolean adjacent(QiPanPosition ps) {

		return (y == ps.y && (Math.abs(x - ps.x) == 1))

		|| (x == ps.x && (Math.abs(y - ps.y) == 1));

	}

	// 不考虑 颜色
	Vector<QiPanPosition> getAirs() {

		// Only points that pass exist are listed; an unknown board type returns an empty vector.
		Vector<QiPanPosition> pos = new Vector<QiPanPosition>();

		byte type = getGType();

		if (type == WeiQiType.GOE) {

			if (exist(x + 1, y))

				pos.add(new QiPanPosition(x + 1, y));

			if (exist(x - 1, y))

				pos.add(new QiPanPosition(x - 1, y));

			if (exist(x, y + 1))

				pos.add(new QiPanPosition(x, y + 1));

			if (exist(x, y - 1))

				pos.add(new QiPanPosition(x, y - 1));

		}

		else if (type == WeiQiType.MOBI) {

			if (exist(x + 1, y))

				pos.add(new QiPanPosition(x + 1, y));

			if (exist(x - 1, y))

				pos.add(new QiPanPosition(x - 1, y));

			if (exist(x, y + 1))

				pos.add(new QiPanPosition(x, y + 1));

			if (exist(x, y - 1))

				pos.add(new QiPanPosition(x, y - 1));

			// MOBI joins the left and right edges with the row mirrored, so x 18, y 3 also links
			// to 0, 15.
			if (x == MAX_X)

				pos.add(new QiPanPosition(0, MAX_Y - y));

			else if (x == 0)

				pos.add(new QiPanPosition(MAX_X, MAX_Y - y));

		} else if (type == WeiQiType.DAO || type == WeiQiType.YUAN) {

			// A stone at x 0 also lists x 18 here; exist still drops the -1 that prevY gives for y
			// 0 under YUAN.
			if (exist(nextX(x), y))

				pos.add(new QiPanPosition(nextX(x), y));

			if (exist(prevX(x), y))

				pos.add(new QiPanPosition(prevX(x), y));

			if (exist(x, nextY(y)))

				pos.add(new QiPanPosition(x, nextY(y)));

			if (exist(x, prevY(y)))

				pos.add(new QiPanPosition(x, prevY(y)));

		}

		return pos;
	}

	/**
	 * Field order must match write. Off-board coordinates throw IOException, and gType and label
	 * keep their field defaults since the stream lacks them.
	 */
	public static QiZi read(TyBaseInput in) throws IOException {

		int color = in.readByte();
		int x = in.readByte();
		int y = in.readByte();
		int number = in.readShort();

		if (!inRange(x, y))
			throw new IOException("QiZi coordinate out of range: " + x + ","
					+ y);

		QiZi obj = new QiZi(color, x, y, number);

		obj.flag = in.readByte();

		return obj;

	}

	/**
	 * Number is cast to short, so values past 32767 do not come back intact.
	 */
	public static boolean write(TyBaseOutput out, QiZi obj) throws IOException {

		out.writeByte(obj.color);

		out.writeByte(obj.x);

		out.writeByte(obj.y);

		out.writeShort((short) obj.number);

		out.writeByte(obj.flag);

		return true;

	}

	public String toString() {

		return ("color=" + color + ",x=" + x + ",y= " + y + ",number="
				+ number + " " + flag);

	}

	/**
	 * Field order must match writeToParcel exactly, or every later field is read wrongly.
	 */
	private QiZi(Parcel in) {
		gType = in.readByte();
		flag = in.readByte();
		label = in.readString();
		color = in.readInt();
		x = in.readInt();
		y = in.readInt();
		number = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(gType);
		dest.writeByte(flag);
		dest.writeString(label);
		dest.writeInt(color);
		dest.writeInt(x);
		dest.writeInt(y);
		dest.writeInt(number);
	}

	public static final Parcelable.Creator<QiZi> CREATOR = new Parcelable.Creator<QiZi>() {
		public QiZi createFromParcel(Parcel in) {
			return new QiZi(in);
		}

		public QiZi[] newArray(int size) {
			return new QiZi[size];
		}
	};

}
