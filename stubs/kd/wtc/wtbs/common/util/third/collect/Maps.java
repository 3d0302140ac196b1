package kd.wtc.wtbs.common.util.third.collect;

import java.util.HashMap;

/** Stand-in for the attendance platform's map factory. */
public class Maps {

    public static <K, V> HashMap<K, V> newHashMapWithExpectedSize(int expectedSize) {
        return new HashMap<>((int) (expectedSize / 0.75f) + 1);
    }
}
