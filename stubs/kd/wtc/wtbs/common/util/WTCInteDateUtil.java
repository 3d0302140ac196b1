package kd.wtc.wtbs.common.util;

import java.util.Date;

/** Stand-in for the attendance platform's date utilities; the user's time zone is the machine's. */
public class WTCInteDateUtil {

    public static Date getUserDate(Date date) {
        return date;
    }
}
