/*
 * Builds an amount string from keypad presses. keyDown appends a key, but ignores a leading zero
 * and any rejected dot; backspace removes the last character.
 */
package com.zalrinor.common;

import common.basic.logs.Logger;
import common.basic.utils.StringUtil;

public class CurrencyAutomata
{
	final boolean acceptDot;
	String s;
	
	public CurrencyAutomata(boolean acceptDot)
	{
		this.acceptDot = acceptDot;
		s = "";
	}
	
	public void keyDown(String keyCode)
	{
		//first zero is ignored
		if (StringUtil.equals(keyCode, "0") && StringUtil.isNullOrEmpty(s))
		{
		}
		//dot is ignored when not accepted or already present
		else if (StringUtil.equals(keyCode, ".") && (!acceptDot || s.contains(".")))
		{
		}
		else
		{
			s = s + keyCode;
		}
	}
	
	public String get()
	{
		// An empty buffer reads as "0", for example after backspacing every digit.
		return StringUtil.isNullOrEmpty(s) ? "0" : s;
	}
	
	public void backspace()
	{
		if (s.length() == 0)
		{
			Logger.e("s.length() == 0");
		}
		else
		{
			s = s.substring(0, s.length() - 1);
		}
	}
}
