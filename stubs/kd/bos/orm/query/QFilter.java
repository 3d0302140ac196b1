package kd.bos.orm.query;

import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;

/** Stand-in for the platform's query filter: "=" or "in" on one property; a referenced row compares by its id. */
public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public boolean matches(DynamicObject row) {
        Object actual = row.get(property);
        if (actual instanceof DynamicObject) {
            actual = ((DynamicObject) actual).get("id");
        }
        return "in".equals(cp) ? ((Collection<?>) value).contains(actual) : value.equals(actual);
    }
}
