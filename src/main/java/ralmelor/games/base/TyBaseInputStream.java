/*
 * Reads TyBase fields from a DataInputStream, either passed in or built around a byte array, so
 * numbers come in big-endian order and strings in the stream's length-prefixed modified UTF-8.
 */
package ralmelor.games.base;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class TyBaseInputStream implements TyBaseInput
{

    private DataInputStream in;

    public TyBaseInputStream(DataInputStream in)
    {
        this.in = in;
    }

    public TyBaseInputStream(ByteArrayInputStream bis)
    {
        this.in = new DataInputStream(bis);
    }

    /**
     * Reads 0 as true and anything else as false, as TyBaseOutputStream.writeBoolean writes them.
     */
    public boolean readBoolean() throws IOException
    {
        return in.readByte() == 0;
    }

    public long readLong() throws IOException
    {
        return in.readLong();
    }

    public double readDouble() throws IOException
    {
        return in.readDouble();
    }

    public int readInt() throws IOException
    {
        return in.readInt();
    }

    public short readShort() throws IOException
    {
        return in.readShort();
    }

    public String readUTF() throws IOException
    {
        // Throws UTFDataFormatException when the bytes are not valid modified UTF-8.
        return in.readUTF();
    }

    public byte readByte() throws IOException
    {
        return in.readByte();
    }

    public int readByte2() throws IOException
    {
        // The byte is sign-extended, so 0xFF comes back as -1 and not 255.
        return in.readByte();
    }

    public void readByteArray(byte[] v, int offset, int length) throws IOException
    {
        // Blocks until all length bytes have arrived, and throws EOFException if the stream ends
        // first.
        in.readFully(v, offset, length);
    }

    /**
     * Closing also closes the wrapped stream.
     */
    public void close() throws IOException
    {
        in.close();
    }
}
