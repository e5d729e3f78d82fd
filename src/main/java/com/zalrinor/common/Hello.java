/*
 * Returns a fixed greeting string and holds no state.
 */
package com.zalrinor.common;

public class Hello
{
	public static String hello()
	{
		return "hello!";
	}
}
