/*
 * Base class for objects that travel over the game's binary streams and that can be deep-copied.
 * read and write pass straight to readMeat and writeMeat. Those do nothing here, and subclasses
 * override them with their own field order. clone copies the whole object graph by writing it
 * through Java serialization into memory and reading it back.
 */
package ralmelor.games.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Root implements Serializable
{
    private static final long serialVersionUID = 1L;

    // Constructor
    public Root()
    {
    }

    public void read(TyBaseInput dis) throws java.io.IOException
    {
        readMeat(dis);
    }

    public void write(TyBaseOutput dos) throws java.io.IOException
    {
        writeMeat(dos);
    }

    /**
     * Empty hook: a subclass that does not override it reads and writes no bytes.
     */
    public void readMeat(TyBaseInput dis) throws java.io.IOException
    {
    }

    public void writeMeat(TyBaseOutput dos) throws java.io.IOException
    {
    }

    /**
     * Every object reachable from this one must be Serializable. Otherwise writeObject fails, and
     * the IOException is rethrown wrapped in a RuntimeException.
     */
    public Object clone()
    {
        Object ret = null;

        ObjectOutputStream objOut = null;
        ObjectInputStream objIn = null;
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            objOut = new ObjectOutputStream(bos);
            objOut.writeObject(this);
            
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());

            objIn = new ObjectInputStream(bis);

            ret = objIn.readObject();
        }
        catch(IOException e)
        {
            throw new RuntimeException("Clone Object failed in IO.", e);
        }
        catch(ClassNotFoundException e)
        {
            throw new RuntimeException("Class not found.", e);
        }
        finally
        {
            // Errors while closing are ignored, because by then the result or the failure is
            // already decided.
            try
            {
                if (objOut != null)
                    objOut.close();
                if (objIn != null)
                    objIn.close();
            }
            catch(IOException e)
            {
            }
        }

        return ret;
    }
}
