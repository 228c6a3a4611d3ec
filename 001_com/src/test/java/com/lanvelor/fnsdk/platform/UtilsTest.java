/*
 * Checks two parsers in Utils with fixed strings: multi-language text split on "@@" into code and
 * text pairs, and region signs.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.*;

import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test public void multiLanguageParamsPairUpAndSkipATrailingKey() {
        // Five parts give two pairs, en and th. The fifth part, "vn", has no text after it and is
        // dropped.
        Map<String, String> m = Utils.parseMulParam("en@@Hello@@th@@Sawasdee@@vn");
        assertEquals(2, m.size());
        assertEquals("Hello", m.get("en"));
        assertEquals("Sawasdee", m.get("th"));
        // A string without the separator, and an empty string, both give null rather than an empty
        // map.
        assertNull(Utils.parseMulParam("plain text"));
        assertNull(Utils.parseMulParam(""));
    }

    @Test public void regionSignFallsBackToEnglishOnlyForEmpty() {
        assertEquals("th", Utils.getRegionSign("5"));
        assertEquals("en", Utils.getRegionSign(""));
        assertNull(Utils.getRegionSign("42"));
    }
}
