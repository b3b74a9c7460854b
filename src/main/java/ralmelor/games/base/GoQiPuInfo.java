/*
 * Holds the descriptive and sales metadata of a game record: title, explanation, author, number,
 * prices, reader and buyer counters, rating, difficulty, creation time, size and display flag. The
 * setters for title, explain and author cap the text length and return false when the input had to
 * be cut. writeMeat and readMeat carry every field in one fixed order. The Parcelable path carries
 * only title and explain.
 */
package ralmelor.games.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

/**
 * 名字：GoQiPuInfo
 */
public class GoQiPuInfo extends Root implements Parcelable {

    private static final long serialVersionUID = 7333311456560589488L;

    /**
     * Length caps applied by setTitle, setExplain and setAuthor; text that is too long is cut to
     * one less than the cap.
     */
    public static final int TITLE_MAX_LENGTH = 30;
    public static final int EXPLAIN_MAX_LENGTH = 100;
    public static final int AUTHOR_MAX_LENGTH = 20;

    public String title = "";
    public String explain = "";
    /**
     * Defaults to -1 until a value is set or read from a stream.
     */
    public int number = -1;
    public String author = "";

    public byte readPrice = 0;
    public short buyPrice = 0;

    public int readerCounter = 0;

    public byte evaluationResult = 0;
    public int evaluationCounter = 0;

    public byte difficultLevel = 0;

    public long createTime = 0;
    public int size = 0;
    public int buyCounter = 0;
    public byte displayFlag = 0;

    /**
     * Possible values for displayFlag.
     */
    public static final byte DISPLAY_NORMAL = 0;
    public static final byte DISPLAY_TOP = 1;
    public static final byte DISPLAY_BOTTOM = 2;
    public static final byte DISPLAY_G = 3;
    public static final byte DISPLAY_M = 4;

    public GoQiPuInfo() {
    }

    /**
     * Reads title then explain, matching the order in writeToParcel; every other field keeps its
     * default, such as number -1.
     */
    public GoQiPuInfo(Parcel in) {
        title = in.readString();
        explain = in.readString();
    }

    public boolean setTitle(String title) {

        boolean result = false;

        // A null or empty title is replaced with two spaces and then accepted, so the method
        // returns true.
        if (title == null || title.isEmpty()) {
            title = "  ";
        }

        // A title of exactly 30 characters is still kept whole.
        if (title.length() <= TITLE_MAX_LENGTH) {

            this.title = title;
            result = true;

        } else {

            // A 40-character title is stored as its first 29 characters, because the cut uses
            // TITLE_MAX_LENGTH - 1, and the method returns false.
            this.title = title.substring(0, TITLE_MAX_LENGTH - 1);
            result = false;

        }

        return result;

    }

    public boolean setExplain(String explain) {

        boolean result = false;

        // Like setTitle, null or empty input becomes two spaces and is accepted.
        if (explain == null || explain.isEmpty()) {
            explain = "  ";
        }

        if (explain.length() <= EXPLAIN_MAX_LENGTH) {

            this.explain = explain;
            result = true;

        } else {

            // Cut to the first 99 characters when longer than 100.
            this.explain = explain.substring(0, EXPLAIN_MAX_LENGTH - 1);
            result = false;

        }

        return result;

    }

    public boolean setAuthor(String author) {

        boolean result = false;

        // Unlike the other two setters, there is no null substitution here, so a null author makes
        // length() throw NullPointerException.
        if (author.length() <= AUTHOR_MAX_LENGTH) {

            this.author = author;
            result = true;

        } else {

            // Cut to the first 19 characters when longer than 20.
            this.author = author.substring(0, AUTHOR_MAX_LENGTH - 1);
            result = false;

        }

        return result;

    }

    @Override
    public void readMeat(TyBaseInput stream) throws IOException {

        // The three strings come first, then the numeric fields; this order must match writeMeat
        // exactly.
        this.title = stream.readUTF();
        this.explain = stream.readUTF();
        this.author = stream.readUTF();

        this.number = stream.readInt();
        this.readPrice = stream.readByte();
        this.buyPrice = stream.readShort();
        this.readerCounter = stream.readInt();
        this.evaluationResult = stream.readByte();
        this.evaluationCounter = stream.readInt();
        this.difficultLevel = stream.readByte();
        this.createTime = stream.readLong();
        this.size = stream.readInt();
        this.buyCounter = stream.readInt();
        this.displayFlag = stream.readByte();

    }

    @Override
    public void writeMeat(TyBaseOutput stream) throws IOException {

        // The field order here is the wire format that readMeat expects.
        stream.writeUTF(this.title);
        stream.writeUTF(this.explain);
        stream.writeUTF(this.author);

        stream.writeInt(this.number);
        stream.writeByte(this.readPrice);
        stream.writeShort(this.buyPrice);
        stream.writeInt(this.readerCounter);
        stream.writeByte(this.evaluationResult);
        stream.writeInt(this.evaluationCounter);
        stream.writeByte(this.difficultLevel);
        stream.writeLong(this.createTime);
        stream.writeInt(this.size);
        stream.writeInt(this.buyCounter);
        stream.writeByte(this.displayFlag);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these two strings are parceled, in the order the Parcel constructor reads them.
        dest.writeString(title);
        dest.writeString(explain);
    }

    public static final Parcelable.Creator<GoQiPuInfo> CREATOR = new Parcelable.Creator<GoQiPuInfo>() {
        @Override
        public GoQiPuInfo createFromParcel(Parcel in) {
            return new GoQiPuInfo(in);
        }

        @Override
        public GoQiPuInfo[] newArray(int size) {
            return new GoQiPuInfo[size];
        }
    };
}
