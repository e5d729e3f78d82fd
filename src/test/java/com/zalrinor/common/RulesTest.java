/*
 * Plain unit tests for the small rules shared by the apps' screens and lists. They cover the
 * currency input automaton key by key, US phone formatting, joining a vendor's address parts and
 * the signed history amount. The type helper feeds keys into one automaton in order, and its state
 * carries over between calls.
 */
package com.zalrinor.common;

import static org.junit.Assert.assertEquals;

import melteTor.HistorySummaryLogic;
import melteTor.VendorLogic;

import models.HistorySummary;
import models.PointServiceType;
import models.Vendor;

import org.junit.Test;

/** The small rules the shared screens and lists rest on. */
public class RulesTest {
    /**
     * Keys go to keyDown in the order given, and the text after the last one is returned; the same
     * automaton can be fed again later, as the backspace case does.
     */
    private static String type(CurrencyAutomata automata, String... keys) {
        for (String key : keys) {
            automata.keyDown(key);
        }
        return automata.get();
    }

    @Test
    public void currencyAutomataDropsLeadingZeroAndSecondDot() {
        // A second leading zero stays "0", a zero before a digit is replaced ("0","5","0" gives
        // "50"), and a second dot is ignored; with false the dot key is dropped, so
        // "1","2",".","5" gives "125".
        assertEquals("0", type(new CurrencyAutomata(true), "0", "0"));
        assertEquals("50", type(new CurrencyAutomata(true), "0", "5", "0"));
        assertEquals(".05", type(new CurrencyAutomata(true), ".", "0", "5", "."));
        assertEquals("125", type(new CurrencyAutomata(false), "1", "2", ".", "5"));

        CurrencyAutomata automata = new CurrencyAutomata(true);
        type(automata, "4", ".", "2");
        // Backspace takes off the last character ("4.2" becomes "4."), emptying shows "0", and
        // typing after that starts fresh, giving "7.5".
        automata.backspace();
        assertEquals("4.", automata.get());
        automata.backspace();
        automata.backspace();
        assertEquals("0", automata.get());
        assertEquals("7.5", type(automata, "7", ".", "5"));
    }

    @Test
    public void telephoneNumberFormatsTenAndMoreDigits() {
        // Ten digits become "(415) 555-0132", eleven with a leading 1 get "+1 ", seven become
        // "555-0132", and eight are grouped as far as they go.
        assertEquals("(415) 555-0132", TelephoneNumberLogic.convertToUnitedStates("415.555.0132"));
        assertEquals("+1 (415) 555-0132", TelephoneNumberLogic.convertToUnitedStates("1-415-555-0132"));
        assertEquals("555-0132", TelephoneNumberLogic.convertToUnitedStates("555-0132"));
        assertEquals("(415) 555-01", TelephoneNumberLogic.convertToUnitedStates("(415) 555-01"));
    }

    @Test
    public void vendorAddressLeavesOutEmptyAndMissingParts() {
        Vendor grill = new Vendor();
        grill.streetAddress = "120 Market St";
        grill.aptUnit = "";
        grill.city = "San Francisco";
        grill.state = "CA";
        grill.zipCode = "94105";
        // Parts are joined with single spaces, and an empty or a null aptUnit adds nothing.
        assertEquals("120 Market St San Francisco CA 94105", VendorLogic.getAddress(grill));
        grill.aptUnit = null;
        assertEquals("120 Market St San Francisco CA 94105", VendorLogic.getAddress(grill));
    }

    private static String amount(PointServiceType type, long mileage, long stamp) {
        HistorySummary historySummary = new HistorySummary();
        historySummary.mileage = mileage;
        historySummary.stamp = stamp;
        return HistorySummaryLogic.getAmount(type, historySummary);
    }

    @Test
    public void historyAmountSignsPositivesOnly() {
        // Mileage reads the mileage field with thousands grouping and Stamp reads the stamp field
        // without it; a positive amount gets "+" and zero gets no sign.
        assertEquals("+1,234", amount(PointServiceType.Mileage, 1234, 9));
        assertEquals("0", amount(PointServiceType.Mileage, 0, 9));
        assertEquals("+1234", amount(PointServiceType.Stamp, 9, 1234));
        assertEquals("0", amount(PointServiceType.Stamp, 9, 0));
    }
}
