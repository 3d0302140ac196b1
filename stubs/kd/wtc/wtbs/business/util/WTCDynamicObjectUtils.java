package kd.wtc.wtbs.business.util;

import kd.bos.dataentity.entity.DynamicObject;

/** Stand-in for the attendance platform's row utilities: a base data id, from a referenced row or the id itself. */
public class WTCDynamicObjectUtils {

    public static Long getBaseDataId(DynamicObject dynamicObject, String property) {
        Object value = dynamicObject.get(property);
        return value instanceof DynamicObject ? ((DynamicObject) value).getLong("id") : dynamicObject.getLong(property);
    }
}
