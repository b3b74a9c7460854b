/*
 * Plain holder of a seat's hall, room and seat numbers, plus a flag that marks the seat as
 * disconnected.
 */
package ralmelor.games.base;

public class Seat
{
    public int hallNumber;
    public int roomNumber;
    public int seatNumber;

    // 座位断线
    public boolean isBreakLine = false;

    public Seat(int hallNumber, int roomNumber, int seatNumber)
    {
        this.hallNumber = hallNumber;
        this.roomNumber = roomNumber;
        this.seatNumber = seatNumber;
    }
}
