package kd.wtc.wtbs.common.util;

/** Stand-in for the attendance platform's string checks. */
public class WTCStringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
