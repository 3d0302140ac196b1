/*
 * Returns fixed English message texts.
 */
package kd.wtc.wtp.common.kdstring;

/** Stand-in for the attendance module's messages. */
public class AttFileKDString {

    public static String personInfoEx() {
        return "The person's information failed the check.";
    }

    public static String personSynEx() {
        return "Synchronizing the attendance person failed.";
    }
}
