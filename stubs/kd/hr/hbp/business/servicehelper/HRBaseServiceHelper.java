package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;

/** Stand-in for the HR platform's ORM: an in-memory table per entity, whose rows are stored and returned as copies. */
public class HRBaseServiceHelper {

    /**
     * Tables are static in-memory maps, unlike the platform helper, which reads and writes the
     * database.
     */
    private static final Map<String, Map<Long, DynamicObject>> TABLES = new ConcurrentHashMap<>();
    private static final AtomicLong LAST_ID = new AtomicLong();

    private final String entityName;
    private final Map<Long, DynamicObject> table;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
        this.table = TABLES.computeIfAbsent(entityName, name -> new ConcurrentHashMap<>());
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(entityName);
    }

    public void saveOne(DynamicObject dynamicObject) {
        long id = dynamicObject.getLong("id");
        if (id == 0L) {
            id = LAST_ID.incrementAndGet();
            dynamicObject.set("id", id);
        } else {
            LAST_ID.accumulateAndGet(id, Math::max);
        }
        table.put(id, copy(dynamicObject));
    }

    public void updateDatas(DynamicObject[] dynamicObjects) {
        Arrays.stream(dynamicObjects).forEach(this::saveOne);
    }

    public DynamicObject loadDynamicObject(QFilter filter) {
        DynamicObject[] rows = query("id", new QFilter[]{filter});
        return rows.length == 0 ? null : rows[0];
    }

    /**
     * fields is ignored and whole rows come back, whereas the platform loads only the listed
     * properties.
     */
    public DynamicObject[] query(String fields, QFilter[] filters) {
        return table.values().stream()
                .filter(row -> Arrays.stream(filters).allMatch(filter -> filter.matches(row)))
                .map(HRBaseServiceHelper::copy).toArray(DynamicObject[]::new);
    }

    private static DynamicObject copy(DynamicObject from) {
        DynamicObject to = new DynamicObject(from.getEntityName());
        to.set("id", from.get("id"));
        HRDynamicObjectUtils.copy(from, to);
        return to;
    }
}
