/*
 * Calls AmountFormatUtil's conversions, arithmetic and comparisons with small values and checks
 * the exact strings they return. The cases include empty and null input, which these methods treat
 * as zero, as well as rounding, padding and scale. A separate test captures what main prints by
 * redirecting System.out.
 */
package com.tencent.qcloud.tuikit.timcommon.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18: AmountFormatUtil's amount calls and its main. */
@RunWith(RobolectricTestRunner.class)
public class AmountFormatUtilTest {

    @Test
    public void mainPrintsEachConversion() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.out is restored in finally so a failing main doesn't leave other tests printing
        // into the buffer.
        System.setOut(new PrintStream(buf));
        try {
            AmountFormatUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = buf.toString();
        // Each check is a line fragment, so the order of main's output doesn't matter.
        assertTrue(text, text.contains("fenStr:2\n"));
        assertTrue(text, text.contains("yuanStr:0.00\n"));
        assertTrue(text, text.contains("twelveFen:000000000000\n"));
        assertTrue(text, text.contains("amountYuan3:800000000.01\n"));
    }

    @Test
    public void conversionsBetweenYuanFenAndZhu() {
        assertEquals("1234", AmountFormatUtil.Normal.formatYuanToStringFen("12.34"));
        assertEquals("0", AmountFormatUtil.Normal.formatYuanToStringFen(""));
        // 1234.5 fen rounds half up to 12.35 yuan; 12.34 yuan gives 1234 fen, and an empty string
        // gives 0.
        assertEquals("12.35", AmountFormatUtil.Normal.formatFenToStringYuan("1234.5"));
        // 12.5 yuan is 125 zhu, ten per yuan.
        assertEquals("125", AmountFormatUtil.Normal.formatYuanToLongZhuCount("12.5"));
        // The bank forms pad the fen to twelve digits with leading zeros; null yuan gives "0.00".
        assertEquals("000000001234", AmountFormatUtil.Bank.formatYuanToTwelveStringFen("12.34"));
        assertEquals("000000000056", AmountFormatUtil.Bank.formatFenToTwelveStringFen("56"));
        assertEquals("0.00", AmountFormatUtil.Bank.formatTwelveFenToYuan(null));
        // "ab" is padded on the right with "*" up to a length of 4.
        assertEquals("ab**", AmountFormatUtil.formatString("ab", 4, 0, "*"));
    }

    @Test
    public void arithmeticTreatsEmptyAsZero() {
        assertEquals("3.50", AmountFormatUtil.addAmount("1.25", "2.25"));
        // Empty counts as zero, so 0 minus 1.00 is -1.00; minusAmountAboveZero still returns the
        // negative result.
        assertEquals("-1.00", AmountFormatUtil.minusAmount("", "1.00"));
        assertEquals("-1.00", AmountFormatUtil.minusAmountAboveZero("1.00", "2.00"));
        assertEquals("-2", AmountFormatUtil.getSubResult(null, "2"));
        assertEquals("7.50", AmountFormatUtil.getMultiResult("2.5", "3.0"));
        // getRate keeps six decimals, while getRateReal keeps 34 digits for 1/3 and leaves an
        // exact 1/2 as 0.5.
        assertEquals("0.333333", AmountFormatUtil.getRate("1", "3"));
        assertEquals("0.5", AmountFormatUtil.getRateReal("1", "2"));
        assertEquals("0.3333333333333333333333333333333333", AmountFormatUtil.getRateReal("1", "3"));
        // getLessAmount returns the smaller value, and either one when they are equal.
        assertEquals("1", AmountFormatUtil.getLessAmount("2", "1"));
        assertEquals("1", AmountFormatUtil.getLessAmount("1", "1"));
    }

    @Test
    public void comparisons() {
        // Zero checks ignore scale and treat null and empty as zero.
        assertTrue(AmountFormatUtil.isAmountYuanZero("0.000"));
        assertTrue(AmountFormatUtil.isAmountYuanZero(null));
        assertTrue(AmountFormatUtil.isAmountSmallZero("-0.01"));
        assertFalse(AmountFormatUtil.isAmountBigZero("0"));
        assertTrue(AmountFormatUtil.isAmountEqualZero(""));
        assertTrue(AmountFormatUtil.isBigger("2", "1.99"));
        // Equality ignores trailing zeros, so 1.0 and 1.00 match; isAmountFistBig is false when
        // the two are equal.
        assertTrue(AmountFormatUtil.isAmountSame("1.0", "1.00"));
        assertTrue(AmountFormatUtil.isBiggerAndEqual("1", "1.00"));
        assertTrue(AmountFormatUtil.isAmountMinusEqualZero("", "0"));
        assertFalse(AmountFormatUtil.isAmountFistBig("1", "1"));
    }
}
