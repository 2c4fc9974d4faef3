/*
 * Calls the shared TextHelper instance on sample strings and checks each result; no screen is
 * started.
 */
package com.velvono.share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The text rules that item descriptions and scraped pages are formatted with. */
@RunWith(RobolectricTestRunner.class)
public class TextHelperTest {
    private final TextHelper helper = TextHelper.instance;

    @Test
    public void substringBetweenFindsTheTextBetweenTags() {
        // Only the first pair of delimiters counts, and true keeps the delimiters in the result.
        assertEquals("xy", helper.substringBetween("a[xy]b[z]", "[", "]", false));
        assertEquals("[xy]", helper.substringBetween("a[xy]b", "[", "]", true));
        // Null comes back when either delimiter is missing.
        assertNull(helper.substringBetween("a[xy", "[", "]", false));
        assertNull(helper.substringBetween("axy]", "[", "]", false));
    }

    @Test
    public void highlightPercentWrapsNumbersOnce() {
        String once = helper.highlightPercent("攻击 +12.5% 耐久");
        assertTrue(once, once.matches("攻击 <font color=\"#[0-9a-fA-F]+\">\\+12\\.5%</font> 耐久"));
        // Running it again on wrapped text adds no second tag.
        assertEquals(once, helper.highlightPercent(once));
    }

    @Test
    public void numbersTagsAndEntities() {
        // Digits are taken after the tags are stripped, so "v12" and "3" join into 123; text with
        // no digit gives 0.
        assertEquals(123, helper.parseFirstNumber("<b>v12</b>3"));
        assertEquals(0, helper.parseFirstNumber("<b>无</b>"));
        assertEquals("石斧", helper.stripTags("<p>石<b>斧</b></p>"));
        // One pass of unescaping, so &amp;lt; becomes &lt; and no further.
        assertEquals("&lt; <", helper.unescapeHtml("&amp;lt; &lt;"));
        assertEquals("ab", helper.truncate("abc", 2));
    }
}
