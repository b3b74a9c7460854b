package ralmelor.games.base;

import java.io.IOException;

/**
 * Primitive reader used by readMeat: the reading side of TyBaseOutput, taking fields in the same
 * order and with the same encodings.
 */
public interface TyBaseInput
{

    public abstract boolean readBoolean() throws IOException;

    public abstract byte readByte() throws IOException;

    /**
     * The byte as an int, for callers that keep it in an int (writeByte(int) on the writing side).
     */
    public abstract int readByte2() throws IOException;

    public abstract int readInt() throws IOException;

    public abstract short readShort() throws IOException;

    public abstract long readLong() throws IOException;

    public abstract double readDouble() throws IOException;

    public abstract String readUTF() throws IOException;

    public abstract void readByteArray(byte[] v, int offset, int length)
            throws IOException;

    public abstract void close() throws IOException;

}
