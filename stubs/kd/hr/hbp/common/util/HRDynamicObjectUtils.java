package kd.hr.hbp.common.util;

import kd.bos.dataentity.entity.DynamicObject;

/** Stand-in for the HR platform's row utilities: copy copies every property but the id. */
public class HRDynamicObjectUtils {

    public static void copy(DynamicObject from, DynamicObject to) {
        from.getValues().forEach((name, value) -> {
            if (!"id".equals(name)) {
                to.set(name, value);
            }
        });
    }
}
