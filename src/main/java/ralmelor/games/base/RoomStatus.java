/*
 * Holds one room's status as a code and turns it into a localized label. The constructor or
 * setValue stores a code, getValue and equals read it back, and toString looks up the matching
 * string resource through ZXB.getInstance().getString.
 */
package ralmelor.games.base;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

public class RoomStatus
{
    /**
     * Basic room states. Java case labels must be distinct, so every code here stays different
     * from the others.
     */
    static final public byte WAIT         = 0x01;
    static final public byte GO           = 0x02;
    static final public byte END          = 0x03;
    static final public byte GO_PAUSE     = 0x04;

    /**
     * Finer phases of a game in progress and two study modes, numbered on from GO_PAUSE.
     */
    static final public byte GO_BEGIN     = 0x05;
    static final public byte GO_MIDDLE    = 0x06;
    static final public byte GO_LAST      = 0x07;
    static final public byte STUDY_GAME   = 0x08;
    static final public byte STUDY_MyQiPu = 0x09;
    
    static final public int GO_MIDDLE_THRESHOLD = 50;
    static final public int GO_LAST_THRESHOLD   = 200;

    private int  value = RoomStatus.WAIT;
    
    public RoomStatus(byte pValue)
    {
        value = pValue;
    }

    /**
     * Puts the room back to WAIT, whatever code it held before.
     */
    public void setDeteat()
    {
        value = WAIT;
    }

    @Override
    public String toString()
    {
        switch(value)
        {
            case WAIT:
                return ZXB.getInstance().getString(R.string.RoomStatus_wait);

            case GO://对弈中
                return ZXB.getInstance().getString(R.string.RoomStatus_go);
            case END:
                return ZXB.getInstance().getString(R.string.RoomStatus_end);
            case GO_PAUSE:
                return ZXB.getInstance().getString(R.string.RoomStatus_go_pause);
            case GO_BEGIN:
                return ZXB.getInstance().getString(R.string.RoomStatus_go_begin);
            case GO_MIDDLE:
                return ZXB.getInstance().getString(R.string.RoomStatus_go_middle);
            case GO_LAST:
                return ZXB.getInstance().getString(R.string.RoomStatus_go_last);
            case STUDY_GAME://学棋中
                return ZXB.getInstance().getString(R.string.RoomStatus_study_game);
            // Catches STUDY_MyQiPu and any code outside the table. For example, 0x09 or 0x7F both
            // give the same text as END.
            default:
                return ZXB.getInstance().getString(R.string.RoomStatus_end);
        }
    }
    public void setValue(byte pValue)
    {
        value = pValue;
    }
    
    public int getValue()
    {
        return value;
    }
    
    /**
     * Compares only the stored codes. A null argument throws NullPointerException.
     */
    public boolean equals(RoomStatus pRoomStatus)
    {
        return value == pRoomStatus.value;
    }
}
