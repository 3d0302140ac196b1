package kd.wtc.wtbs.common.util;

import kd.bos.cache.DistributeSessionlessCache;

/** Stand-in for the attendance platform's cache access: one shared cache, keys prefixed by app. */
public class WTCCacheUtils {

    private static final DistributeSessionlessCache CACHE = new DistributeSessionlessCache();

    public static DistributeSessionlessCache getCache() {
        return CACHE;
    }

    public static String getKey(String appId, String key) {
        return appId + "_" + key;
    }
}
