/*
 * Adds nothing to the inherited ReflectionUtil, and its constructor is empty.
 */
package lanraLin.basic.utils;

public class ReflectionUtil extends common.basic.utils.ReflectionUtil
{
    public ReflectionUtil() throws InstantiationException
    {

    }
}
