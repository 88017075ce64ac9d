package com.alibaba.wireless.cdk.utils;

/**
 * String类型的工具方法
 */
public class StringUtils {

    /**
     * Pad a string to at least minSize characters using padChar.
     *
     * <p>If the String is shorter than minSize, it is padded at the beginning.
     * Longer strings and null are returned unchanged.
     *
     * <pre>
     * StringUtils.padStart(&quot;7&quot;, 3, '0') returns &quot;007&quot;
     * StringUtils.padStart(&quot;2010&quot;, 3, '0') returns &quot;2010&quot;
     *
     * StringUtils.padStart(&quot;7&quot;, 3, ' ') returns &quot;  7&quot;
     * StringUtils.padStart(&quot;2010&quot;, 3, ' ') returns &quot;2010&quot;
     * </pre>
     *
     * @param string  the string which should appear at the end of the result
     * @param minSize the minimum size of the result String.
     * @param padChar the character to use for padding, set to ' ' if unsure.
     * @return a string of at least length minSize with padding if necessary.
     */
    public static String padStart(String string, int minSize, char padChar) {
        if (string != null) {
            if (string.length() >= minSize) {
                return string;
            }
            // The capacity equals the final length: the padding plus the original string.
            StringBuilder sb = new StringBuilder(minSize);
            // This appends minSize minus length pad characters. For example, "7" with minSize 3
            // gets two pad characters, then "7".
            for (int i = string.length(); i < minSize; i++) {
                sb.append(padChar);
            }
            sb.append(string);
            string = sb.toString();
        }

        return string;
    }


    /**
     * 在不超过maxSize数量的字符串的情况下, 进行字符串切割, 若是超过, 则自动添加一个...
     * maxSize小于3时返回null
     */
    public static String subString(int maxSize, String text) {
        // Below 3 there is no room for "...", so null is returned even for short text.
        if (maxSize < 3) {
            text = null;
        } else {
            if (text != null) {
                if (text.length() > maxSize) {
                    // The result is exactly maxSize long: maxSize-3 characters plus "...". For
                    // example, maxSize 5 and "abcdefg" give "ab...". Text no longer than maxSize
                    // is returned unchanged.
                    text = new StringBuilder().append(text.subSequence(0, maxSize - 3)).append("...").toString();
                }
            }
        }
        return text;
    }

}
