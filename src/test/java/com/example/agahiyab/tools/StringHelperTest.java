/*
 * Checks StringHelper's digit conversion in both directions, along with its mobile and email
 * checks.
 */
package com.example.agahiyab.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.agahiyab.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringHelperTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
    }

    /** Digits both ways, mobile check (Persian digits, 0 / +98 / no prefix) and email check. */
    @Test
    public void convertsDigitsAndValidates() {
        assertEquals("١٢٠٩", StringHelper.convertNumberAsciiToFarsiUnicode("1209"));
        // The input mixes Persian and Arabic-Indic digit forms, and both convert to ASCII.
        assertEquals("09123", StringHelper.ConvertFarsiUnicodeToAscii("۰۹١٢۳"));
        assertTrue(StringHelper.mobileValidate("09121234567"));
        assertTrue(StringHelper.mobileValidate("۰۹۱۲۱۲۳۴۵۶۷"));
        assertTrue(StringHelper.mobileValidate("+989121234567"));
        // A ten-digit number with no prefix is accepted, as are the forms starting with 0 and +98.
        assertTrue(StringHelper.mobileValidate("9121234567"));
        // One digit short with a 0 prefix is rejected.
        assertFalse(StringHelper.mobileValidate("0912123456"));
        // A number whose digit after the 0 is not 9 is rejected.
        assertFalse(StringHelper.mobileValidate("08121234567"));
        assertTrue(StringHelper.emailValidate("info@arabiclessons.example"));
        assertFalse(StringHelper.emailValidate("info@"));
    }
}
