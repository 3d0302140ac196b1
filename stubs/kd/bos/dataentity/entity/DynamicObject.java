package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the platform's data row; a dotted path such as "attperson.id" reads through a referenced row. */
public class DynamicObject {

    private final String entityName;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public Object get(String name) {
        int dot = name.indexOf('.');
        if (dot < 0) {
            return values.get(name);
        }
        Object ref = values.get(name.substring(0, dot));
        return ref instanceof DynamicObject ? ((DynamicObject) ref).get(name.substring(dot + 1)) : null;
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }
}
