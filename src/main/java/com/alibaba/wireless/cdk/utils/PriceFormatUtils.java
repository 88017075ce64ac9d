/*
 * Formats a decimal price string for display, returning a placeholder for empty input and two
 * decimals for most values.
 */
package com.alibaba.wireless.cdk.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**用于规范化钱的格式化输出
 */
public class PriceFormatUtils {
    public static String formatAsConstrainedString(String price) {
        if (TextUtils.isEmpty(price)) {
            return "--.--";
        } else {
            BigDecimal bigPrice = new BigDecimal(price);
            // A value of exactly 100000 is not greater than the bound, so it keeps the two-decimal
            // form.
            if (bigPrice.compareTo(new BigDecimal(100000)) == 1 ||
                    bigPrice.compareTo(new BigDecimal(-100000)) == -1) {
                // For example, "123456" divides to 12.3456 and rounds half-up to 12, which gives
                // "12万".
                return bigPrice.divide(new BigDecimal("10000")).setScale(0, BigDecimal.ROUND_HALF_UP).toString() + "万";
            } else {
                return String.format("%.2f", bigPrice);
            }
        }

    }

}
