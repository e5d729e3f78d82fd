/*
 * Formats a phone number in United States style, keeping only its digits. A number that is too
 * short, or has fewer than ten digits, is returned unchanged. A null input throws on length().
 */
package com.zalrinor.common;

public class TelephoneNumberLogic
{
	public static String convertToUnitedStates(String phoneNumber)
	{
		// A raw string under ten characters cannot hold ten digits, so it is returned without
		// scanning.
		if (phoneNumber.length() >= 10)
		{
			String phoneNumberDigits = phoneNumber.replaceAll("\\D", "");
			if (phoneNumberDigits.length() >= 10)
			{
				if (phoneNumberDigits.length() == 10)
				{
					phoneNumber = String.format("(%s) %s-%s",
							phoneNumberDigits.substring(0, 3),
							phoneNumberDigits.substring(3, 6),
							phoneNumberDigits.substring(6, 10));
				}
				else if (phoneNumberDigits.length() > 10)
				{
					// Leading digits beyond the last ten become the country prefix; for example,
					// "1-555-123-4567" gives 11 digits and becomes "+1 (555) 123-4567".
					phoneNumber = String.format("+%s (%s) %s-%s",
							phoneNumberDigits.substring(0, phoneNumberDigits.length() - 10),
							phoneNumberDigits.substring(phoneNumberDigits.length() - 10, phoneNumberDigits.length() - 7),
							phoneNumberDigits.substring(phoneNumberDigits.length() - 7, phoneNumberDigits.length() - 4),
							phoneNumberDigits.substring(phoneNumberDigits.length() - 4, phoneNumberDigits.length()));
				}
			}
		}
		return phoneNumber;
	}
}
