/*
 * Carries a board coordinate pair in two ways. As an Android Parcelable it writes and reads x then
 * y as ints. Over the game's byte streams it uses read and write. The field order in writeToParcel
 * must match the Parcel constructor.
 */
package ralmelor.games.gui.goe.goeroom.qp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import ralmelor.games.base.TyBaseInput;
import ralmelor.games.base.TyBaseOutput;

// 棋盘上的横纵坐标
public class QiPanPosition implements Parcelable {
    public int x = 0;
    public int y = 0;

    public QiPanPosition(final int paramInt1, final int paramInt2) {
        this.x = paramInt1;
        this.y = paramInt2;
    }

    public QiPanPosition(Parcel in) {
        x = in.readInt();
        y = in.readInt();
    }

    /**
     * Overloads rather than overrides Object.equals, so it applies only when the argument's static
     * type is QiPanPosition, and hashCode is unchanged. A null argument throws
     * NullPointerException.
     */
    public boolean equals(final QiPanPosition paramQiPanPosition) {
        return paramQiPanPosition.x == x & paramQiPanPosition.y == y;
    }

    /**
     * Reads x then y, the same order in which write emits them.
     */
    public static QiPanPosition read(final TyBaseInput paramTyBaseInput)
            throws IOException {
        final QiPanPosition localQiPanPosition = new QiPanPosition(0, 0);
        localQiPanPosition.x = paramTyBaseInput.readByte2();
        localQiPanPosition.y = paramTyBaseInput.readByte2();
        return localQiPanPosition;
    }

    /**
     * Each coordinate is cast to a byte, so only values that fit a signed byte survive; board
     * indexes 0-18 do. It always returns true.
     */
    public static boolean write(final TyBaseOutput paramTyBaseOutput,
            final QiPanPosition paramQiPanPosition) throws IOException {
        paramTyBaseOutput.writeByte((byte) paramQiPanPosition.x);
        paramTyBaseOutput.writeByte((byte) paramQiPanPosition.y);
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt (x);
        dest.writeInt (y);
    }

    public static final Parcelable.Creator<QiPanPosition> CREATOR = new Creator<QiPanPosition>() {
        
        @Override
        public QiPanPosition[] newArray(int size) {
            return new QiPanPosition[size];
        }
        
        @Override
        public QiPanPosition createFromParcel(Parcel source) {
            return new QiPanPosition(source);
        }
    };
}
