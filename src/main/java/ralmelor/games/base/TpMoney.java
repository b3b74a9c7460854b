/*
 * An amount of money kept as a BigDecimal. Its arithmetic replaces the held value in place, and it
 * travels in binary form as a double.
 */
package ralmelor.games.base;

import java.io.IOException;
import java.math.BigDecimal;

public class TpMoney extends Root implements Comparable<TpMoney>
{

    private static final long serialVersionUID = 3285358414349641427L;
    /**
     * Share of an amount that addWithTax credits. For example, crediting 100 adds a little over
     * 60, because the float 0.6 is not exact once widened to double.
     */
    static float deafultTax = (float) 0.6;
    private BigDecimal data;

    public TpMoney()
    {
        super();
        data = new BigDecimal("0.00");
    }

    public TpMoney(long val)
    {
        data = new BigDecimal(val);
    }

    public TpMoney(int val)
    {
        data = new BigDecimal(val);
    }

    public TpMoney(String val)
    {
        data = new BigDecimal(val);
    }

    public int compareTo(TpMoney arg0)
    {
        return data.compareTo(arg0.data);
    }

    public void readMeat(TyBaseInput dis) throws IOException
    {
        // Built from a double, so the value keeps the double's binary expansion: 0.1 read back is
        // not exactly 0.1.
        data = new BigDecimal(dis.readDouble());
    }

    public void writeMeat(TyBaseOutput dos) throws IOException
    {
        dos.writeDouble(data.doubleValue());
    }

    public String toString()
    {
        // Drops the fraction toward zero: 12.9 prints as "12" and -12.9 as "-12".
        return data.longValue() + "";
    }

    public int intValue()
    {
        return data.intValue();
    }

    public long longValue()
    {
        return data.longValue();
    }

    public void add(TpMoney other)
    {
        data = data.add(other.data);
    }

    public void dec(int val)
    {
        data = data.subtract(new BigDecimal(val));
    }

    public void addTimeToMoney(long time)
    {
        // Integer division happens first. For example, 2500999 becomes 2500, and then 2.5 is
        // added.
        double val = (time / 1000) / 1000.0;
        BigDecimal val1 = new BigDecimal(val);
        data = data.add(val1);
    }

    public void addWithTax(TpMoney amount)
    {
        double val = amount.data.doubleValue();
        TpMoney val1 = new TpMoney((deafultTax * val) + "");
        data = data.add(val1.data);
    }

    public void set(TpMoney amount)
    {
        // Shares the BigDecimal with amount. BigDecimal is immutable and every method here
        // replaces data rather than altering it, so a later change to either object does not reach
        // the other.
        data = amount.data;
    }
}
