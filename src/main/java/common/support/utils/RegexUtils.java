package common.support.utils;

public class RegexUtils {

    /** True for a non-empty run of digits, optionally with a decimal part. */
    public static boolean checkDigit(String text) {
        return text != null && text.matches("\\d+(\\.\\d+)?");
    }
}
