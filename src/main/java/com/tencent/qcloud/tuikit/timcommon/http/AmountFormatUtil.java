/*
 * Does money arithmetic, comparisons and format conversions on amounts passed as decimal strings,
 * using BigDecimal so binary floating-point error never enters. Each public method except
 * formatString and main first replaces null or empty input with a zero string. Non-numeric text
 * makes the BigDecimal constructor throw NumberFormatException. Normal converts between yuan and
 * fen, Bank pads fen to a twelve-character zero-filled field through formatString and reads it
 * back, and the top-level methods add, subtract, multiply, divide and compare.
 */
package com.tencent.qcloud.tuikit.timcommon.http;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.MathContext;

public class AmountFormatUtil {

        /**
         * 不够位时补位
         *
         * @param resultString 需要补位的原始字符串
         * @param strFormat 补位填充字符串
         * @param direction 补位方向，1前，其他后
         * @param formatBit 补位长度，不够时填充
         * @return 补位后的字符串
         */

        public static String formatString(String resultString, int formatBit, int direction, String strFormat){
            // Length is measured in bytes of the default charset, not characters, and one copy of
            // strFormat is added per pass. For example, "123" with 12, direction 1 and "0" becomes
            // "000000000123". Input that is already long enough is returned unchanged, never
            // truncated.
            while (resultString.getBytes().length < formatBit) {
                if (direction == 1) {
                    resultString = strFormat + resultString;
                } else {
                    resultString = resultString + strFormat;
                }
            }
            return resultString;
        }


        public static class Normal {
            /**
             * Multiplies by ten and drops trailing zeros, e.g. "1.25" gives 12.50 and then "12.5".
             */
            public static String formatYuanToLongZhuCount(String amountYuan) {
                amountYuan = TextUtils.isEmpty(amountYuan) ? "0.00" : amountYuan;
                BigDecimal zhu = new BigDecimal(amountYuan);
                zhu = zhu.multiply(new BigDecimal("10"));
                return zhu.stripTrailingZeros().toPlainString();
            }

            /**
             * 将元转成分
             *
             * @param amountYuan 金额（元）
             * @return 金额（分）
             */
            public static String formatYuanToStringFen(String amountYuan) {

                amountYuan = TextUtils.isEmpty(amountYuan) ? "0.00" : amountYuan;

                BigDecimal yuan = new BigDecimal(amountYuan);
                // For example, "0.02" gives 2.00 and then "2". Fractions of a fen are kept, not
                // rounded, so "12.345" gives "1234.5".
                yuan = yuan.multiply(new BigDecimal("100"));

                return yuan.stripTrailingZeros().toPlainString();
            }

            /**
             * 将分转成元
             *
             * @param amountFen 金额（分）
             * @return yuanStr 金额（元）
             */

            public static String formatFenToStringYuan(String amountFen) {
                amountFen = TextUtils.isEmpty(amountFen) ? "0" : amountFen;
                // Always two decimals, rounded half up, e.g. "150" gives "1.50", "0" gives "0.00"
                // and "12345.5" gives "123.46".
                String yuanStr = new BigDecimal(amountFen).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP).toString();
                return yuanStr;
            }


        }

        public static class Bank {
            /**
             * 将元转成12分（分格式）
             *
             * @param amountYuan 金额（元）
             * @return 12分（分格式）
             */

            public static String formatYuanToTwelveStringFen(String amountYuan) {
                amountYuan = TextUtils.isEmpty(amountYuan) ? "0.00" : amountYuan;
                BigDecimal yuan       = new BigDecimal(amountYuan);
                BigDecimal zeroAmount = new BigDecimal("0");
                // Zero of any scale is set directly to "0", so it pads to twelve zeros. Otherwise
                // "12.3" becomes 1230.0, then "1230", then "000000001230".
                int        i          = yuan.compareTo(zeroAmount);
                if (i == 0) {
                    amountYuan = "0";
                } else {
                    yuan = yuan.multiply(new BigDecimal("100"));
                    amountYuan = yuan.stripTrailingZeros().toPlainString();
                }
                amountYuan = formatString(amountYuan, 12, 1, "0");
                return amountYuan;
            }

            /**
             * 将分转成12分（分格式）
             *
             * @param amountFen 金额（分）
             * @return 12分（分格式）
             */

            public static String formatFenToTwelveStringFen(String amountFen) {

                // 前补零至12位
                amountFen = TextUtils.isEmpty(amountFen) ? "0" : amountFen;
                // The text is padded as given, without parsing, so a value longer than twelve
                // characters passes through unchanged.
                amountFen = formatString(amountFen, 12, 1, "0");
                return amountFen;
            }

            /**
             * 12分（分格式）转成为元
             *
             * @param amountFen 12分（分格式）
             * @return amountStringYuan 金额（元）
             */

            public static String formatTwelveFenToYuan(String amountFen) {
                // The default of twelve zeros parses to zero and yields "0.00". A
                // thirteen-character input such as "0080000000001" still parses, giving
                // "800000000.01".
                amountFen = TextUtils.isEmpty(amountFen) ? "000000000000" : amountFen;
                String amountStringYuan = new BigDecimal(amountFen).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP).toString();
                return amountStringYuan;
            }

        }

    public static String addAmount(String amountYuan1, String amountYuan2) {
        amountYuan1 = TextUtils.isEmpty(amountYuan1) ? "0.00" : amountYuan1;
        amountYuan2 = TextUtils.isEmpty(amountYuan2) ? "0.00" : amountYuan2;
        BigDecimal bigDecimal1 = new BigDecimal(amountYuan1);
        BigDecimal bigDecimal2 = new BigDecimal(amountYuan2);
        // The result keeps the larger input scale, e.g. "1.5" plus "2.25" gives "3.75".
        BigDecimal add         = bigDecimal1.add(bigDecimal2);
        return add.toString();
    }

    public static String minusAmount(String amountYuan1, String amountYuan2) {
        amountYuan1 = TextUtils.isEmpty(amountYuan1) ? "0.00" : amountYuan1;
        amountYuan2 = TextUtils.isEmpty(amountYuan2) ? "0.00" : amountYuan2;
        BigDecimal bigDecimal1 = new BigDecimal(amountYuan1);
        BigDecimal bigDecimal2 = new BigDecimal(amountYuan2);
        BigDecimal minus       = bigDecimal1.subtract(bigDecimal2);
        return minus.toString();
    }

    /**
     * Returns the plain difference, so the result can be negative, e.g. "1" minus "3" gives "-2".
     */
    public static String minusAmountAboveZero(String amountYuan1, String amountYuan2) {
        amountYuan1 = TextUtils.isEmpty(amountYuan1) ? "0.00" : amountYuan1;
        amountYuan2 = TextUtils.isEmpty(amountYuan2) ? "0.00" : amountYuan2;
        BigDecimal bigDecimal1 = new BigDecimal(amountYuan1);
        BigDecimal bigDecimal2 = new BigDecimal(amountYuan2);
        BigDecimal minus       = bigDecimal1.subtract(bigDecimal2);
        return minus.toString();
    }

    public static String getSubResult(String amount1, String amount2) {

       amount1= TextUtils.isEmpty(amount1)?"0":amount1;
       amount2= TextUtils.isEmpty(amount2)?"0":amount2;
            BigDecimal amount11 = new BigDecimal(amount1);
            BigDecimal amount22 = new BigDecimal(amount2);
            amount11 = amount11.subtract(amount22);

            return amount11.toString();
    }

    public static String getMultiResult(String amount1, String rato) {
        amount1= TextUtils.isEmpty(amount1)?"0":amount1;
        rato= TextUtils.isEmpty(rato)?"0":rato;
        BigDecimal amount11 = new BigDecimal(amount1);

        BigDecimal amount22 = new BigDecimal(rato);
        // The scale of the product is the sum of the input scales, e.g. "1.10" times "2" gives
        // "2.20".
        amount11 = amount11.multiply(amount22);

        return amount11.toString();
    }

    public static String getRate(String amount1, String amount2) {
        amount1= TextUtils.isEmpty(amount1)?"0":amount1;
        amount2= TextUtils.isEmpty(amount2)?"0":amount2;
        BigDecimal amount11 = new BigDecimal(amount1);
        BigDecimal amount22 = new BigDecimal(amount2);
        // Six decimals, rounded half up, e.g. "1" over "3" gives "0.333333". A zero divisor,
        // including an empty one, throws ArithmeticException.
        BigDecimal divide   = amount11.divide(amount22, 6, BigDecimal.ROUND_HALF_UP);
        return divide.toString();
    }

    public static String getRateReal(String amount1, String amount2) {
        amount1= TextUtils.isEmpty(amount1)?"0":amount1;
        amount2= TextUtils.isEmpty(amount2)?"0":amount2;
        BigDecimal amount11 = new BigDecimal(amount1);
        BigDecimal amount22 = new BigDecimal(amount2);
        // DECIMAL128 keeps 34 significant digits with half-even rounding. An exact quotient stays
        // short, e.g. "1" over "4" gives "0.25".
        BigDecimal divide   = amount11.divide(amount22, MathContext.DECIMAL128);
        return divide.toString();
    }

    public static String getLessAmount(String amount1, String amount2) {
        amount1= TextUtils.isEmpty(amount1)?"0":amount1;
        amount2= TextUtils.isEmpty(amount2)?"0":amount2;
        BigDecimal amount11 = new BigDecimal(amount1);
        BigDecimal amount22 = new BigDecimal(amount2);
        boolean    b        = amount11.compareTo(amount22) > 0;
        // Returns the original text of the smaller value rather than a reformatted number, and
        // returns amount1 on a tie, e.g. "2.50" against "3" gives "2.50".
        return b?amount2:amount1;
    }


    /**
     * 判断金额是否为0
     *
     * @return true 为零 ，false 非0
     */
    public static boolean isAmountYuanZero(String amount) {
        amount = TextUtils.isEmpty(amount) ? "0.00" : amount;
        BigDecimal yuanDecimal = new BigDecimal(amount);
        // compareTo ignores scale, so "0", "0.00" and "0.000" all count as zero.
        int        i           = yuanDecimal.compareTo(BigDecimal.ZERO);
        if (i == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAmountSmallZero(String amount) {
        amount= TextUtils.isEmpty(amount)?"0":amount;
        BigDecimal yuanDecimal = new BigDecimal(amount);
        int        i           = yuanDecimal.compareTo(BigDecimal.ZERO);
        return i < 0;
    }

    public static boolean isAmountBigZero(String amount) {
        amount= TextUtils.isEmpty(amount)?"0":amount;
        BigDecimal yuanDecimal = new BigDecimal(amount);
        int        i           = yuanDecimal.compareTo(BigDecimal.ZERO);
        return i > 0;
    }

    public static boolean isAmountEqualZero(String amount) {
        amount= TextUtils.isEmpty(amount)?"0":amount;
        BigDecimal yuanDecimal = new BigDecimal(amount);
        int        i           = yuanDecimal.compareTo(BigDecimal.ZERO);
        return i == 0;
    }


    /**
     * 判断之前的金额是否大于后面的
     */
    public static boolean isBigger(String amount1, String amount2) {
        amount1 = TextUtils.isEmpty(amount1) ? "0.00" : amount1;
        amount2 = TextUtils.isEmpty(amount2) ? "0.00" : amount2;
        BigDecimal bigDecimal1 = new BigDecimal(amount1);
        BigDecimal bigDecimal2 = new BigDecimal(amount2);
        return bigDecimal1.compareTo(bigDecimal2) > 0;
    }

    /**
     * 判断之前的金额是否等于后面的
     */
    public static boolean isAmountSame(String amount1, String amount2) {
        amount1 = TextUtils.isEmpty(amount1) ? "0.00" : amount1;
        amount2 = TextUtils.isEmpty(amount2) ? "0.00" : amount2;
        BigDecimal bigDecimal1 = new BigDecimal(amount1);
        BigDecimal bigDecimal2 = new BigDecimal(amount2);
        return bigDecimal1.compareTo(bigDecimal2) == 0;
    }

    /**
     * 判断之前的金额是否大于等于后面的
     *
     * @return 大于等于返回true,小于返回false
     */
    public static boolean isBiggerAndEqual(String amount1, String amount2) {
        amount1 = TextUtils.isEmpty(amount1) ? "0.00" : amount1;
        amount2 = TextUtils.isEmpty(amount2) ? "0.00" : amount2;
        BigDecimal bigDecimal1 = new BigDecimal(amount1);
        BigDecimal bigDecimal2 = new BigDecimal(amount2);
        return bigDecimal1.compareTo(bigDecimal2) >= 0;
    }

    /**
     * 判断两个金额相减是否为零
     *
     * @return true---减法结果=0, false---减法结果≠0
     */
    public static boolean isAmountMinusEqualZero(String amount1, String amount2) {
        amount1 = TextUtils.isEmpty(amount1) ? "0.00" : amount1;
        amount2 = TextUtils.isEmpty(amount2) ? "0.00" : amount2;
        BigDecimal bigDecimal1 = new BigDecimal(amount1);
        BigDecimal bigDecimal2 = new BigDecimal(amount2);
        // Comparing directly gives the same answer as checking whether the difference is zero.
        return bigDecimal1.compareTo(bigDecimal2) == 0;
    }

    /**
     * 判断两个金额相减是否大于零
     *
     * @return true---减法结果>0, false---减法结果≤0
     */
    public static boolean isAmountFistBig(String amount1, String amount2) {
        amount1 = TextUtils.isEmpty(amount1) ? "0.00" : amount1;
        amount2 = TextUtils.isEmpty(amount2) ? "0.00" : amount2;
        BigDecimal bigDecimal1 = new BigDecimal(amount1);
        BigDecimal bigDecimal2 = new BigDecimal(amount2);

        // The difference goes through a string and is parsed again by isAmountBigZero, e.g. "1.00"
        // minus "0.99" gives "0.01", which is true.
        String amountMinus = bigDecimal1.subtract(bigDecimal2).toString();
        return AmountFormatUtil.isAmountBigZero(amountMinus);
    }


    /**
     * Prints sample conversions: "0.02" yuan to "2" fen, "0" fen to "0.00" yuan, "0.00" yuan to
     * twelve zeros, and "0080000000001" to "800000000.01".
     */
    public static void main(String[] args) {
        String money = "0.02";
    System.out.println("======1=======>");
    System.out.println("amountYuan:" + money);
    String fenStr = Normal.formatYuanToStringFen(money);
    System.out.println("fenStr:" + fenStr);
    System.out.println("======2=======>");
    System.out.println("amountFen:" + "0");
    String yuanStr = Normal.formatFenToStringYuan("0");
    System.out.println("yuanStr:" + yuanStr);
    System.out.println("======3=======>");
    System.out.println("amountYuan2:" + "0.00");
    String twelveFen = Bank.formatYuanToTwelveStringFen("0.00");
    System.out.println("twelveFen:" + twelveFen);
    System.out.println("======4=======>");
    System.out.println("amountFen2:" + "0080000000001");
    String amountYuan3 = Bank.formatTwelveFenToYuan("0080000000001");
    System.out.println("amountYuan3:" + amountYuan3);
    }
}
