/*
 * Pins down Utils' phone helpers with example inputs: which numbers isMobilePhone accepts or
 * rejects, and how formatPhone rewrites them.
 */
package com.syrifen.liblibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void onlyMainlandMobileNumbersPassThePhoneCheck() {
        assertTrue(Utils.isMobilePhone("13812345678"));
        // A +86 prefix, spaces and dashes are ignored when checking the eleven digits.
        assertTrue(Utils.isMobilePhone("+86 138-1234-5678"));
        assertFalse(Utils.isMobilePhone("010-12345678"));
        assertFalse(Utils.isMobilePhone("12812345678"));
        assertFalse(Utils.isMobilePhone("1381234567"));
        assertFalse(Utils.isMobilePhone(""));
    }

    @Test
    public void formatPhoneGroupsMobilesAndKeepsOtherNumbers() {
        // An eleven-digit mobile number is split 3-4-4 with spaces.
        assertEquals("138 1234 5678", Utils.formatPhone("13812345678"));
        // Other numbers are only trimmed.
        assertEquals("0571-8888888", Utils.formatPhone(" 0571-8888888 "));
    }
}
