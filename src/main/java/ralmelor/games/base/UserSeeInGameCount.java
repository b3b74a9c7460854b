/*
 * Record of a named counter user with two one-byte counters, written and read as a UTF string
 * followed by two bytes.
 */
package ralmelor.games.base;

import java.io.IOException;

public class UserSeeInGameCount extends Root
{
    /** 用户名字 */
    public String counterUserName = "";
    public byte   counterInGameCounter = 0;
    public byte   counterSeeGameCounter = 0;

    public UserSeeInGameCount()
    {
    }

    public UserSeeInGameCount(String pCounterUserName, byte pCounterInGameCounter, byte pCounterSeeGameCounter)
    {
        this.counterUserName = pCounterUserName;
        this.counterInGameCounter = pCounterInGameCounter;
        this.counterSeeGameCounter = pCounterSeeGameCounter;
    }

    public void readMeat(TyBaseInput dis) throws IOException
    {
        counterUserName = dis.readUTF();
        counterInGameCounter = dis.readByte();
        counterSeeGameCounter = dis.readByte();
    }
    public void writeMeat(TyBaseOutput dos) throws IOException
    {
        dos.writeUTF(counterUserName);
        // Keeps readMeat's field order. The byte-typed fields select the writeByte(byte) overload,
        // so each counter takes one byte and holds -128 to 127.
        dos.writeByte(counterInGameCounter);
        dos.writeByte(counterSeeGameCounter);
    }
}
