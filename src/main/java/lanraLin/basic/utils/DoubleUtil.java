/*
 * Empty holder whose constructor always throws, so no instance can exist.
 */
package lanraLin.basic.utils;

public class DoubleUtil
{
    public DoubleUtil() throws InstantiationException
    {
        throw new InstantiationException();
    }


}
