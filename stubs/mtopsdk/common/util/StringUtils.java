package mtopsdk.common.util;

/**
 * Stand-in for the Mtop SDK's text helpers.
 */
public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * @return both texts joined and lower-cased, or null when either is blank
     */
    public static String concatStr2LowerCase(String str1, String str2) {
        if (isBlank(str1) || isBlank(str2)) {
            return null;
        }
        return (str1 + str2).toLowerCase();
    }
}
