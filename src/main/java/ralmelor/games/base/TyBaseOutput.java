/*
 * Output side of the binary format that the readMeat and writeMeat pairs use: typed writes of
 * primitives, strings and byte ranges, plus close. Each writer must emit fields in the order its
 * matching reader expects.
 */
package ralmelor.games.base;

import java.io.IOException;

public interface TyBaseOutput
{

    public abstract void writeBoolean(boolean v) throws IOException;

    public abstract void writeByte(int v) throws IOException;

    public abstract void writeByte(byte b) throws IOException;

    public abstract void writeInt(int v) throws IOException;

    public abstract void writeShort(int v) throws IOException;

    public abstract void writeLong(long v) throws IOException;

    public abstract void writeDouble(double v) throws IOException;

    public abstract void writeUTF(String str) throws IOException;

    public abstract void writeByteArray(byte[] v, int offset, int length)
            throws IOException;

    public abstract void close() throws IOException;

}
