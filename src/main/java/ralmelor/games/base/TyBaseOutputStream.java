/*
 * Implements TyBaseOutput by passing each write to a wrapped DataOutputStream. The second
 * constructor builds that stream over an in-memory buffer.
 */
package ralmelor.games.base;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TyBaseOutputStream implements TyBaseOutput
{

    private DataOutputStream out;

    public TyBaseOutputStream(DataOutputStream out)
    {
        this.out = out;
    }

    public TyBaseOutputStream(ByteArrayOutputStream bos)
    {
        try
        {
            this.out = new DataOutputStream(bos);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void writeBoolean(boolean v) throws IOException
    {
        // Booleans are inverted on the wire: true is written as byte 0 and false as byte 1, so a
        // reader must decode with the same mapping.
        if (v == true)
            out.writeByte(0);
        else
            out.writeByte(1);
    }

    public void writeLong(long v) throws IOException
    {
        out.writeLong(v);
    }

    public void writeDouble(double v) throws IOException
    {
        out.writeDouble(v);
    }

    public void writeInt(int v) throws IOException
    {
        out.writeInt(v);
    }

    public void writeShort(int v) throws IOException
    {
        out.writeShort(v);
    }

    public void writeUTF(String str) throws IOException
    {
        // Uses modified UTF-8 with a two-byte length prefix. A null string throws
        // NullPointerException, and text longer than 65535 encoded bytes throws
        // UTFDataFormatException.
        out.writeUTF(str);
    }

    public void writeByte(int v) throws IOException
    {
        out.writeByte(v);
    }

    public void writeByte(byte b) throws IOException
    {
        out.writeByte(b);
    }

    public void writeByteArray(byte[] v, int offset, int length) throws IOException
    {
        // Writes raw bytes with no length prefix, so the reader must already know the length.
        out.write(v, offset, length);
    }

    public void close() throws IOException
    {
        // Also closes the wrapped stream.
        out.close();
    }
}
