package kd.bos.servicehelper.coderule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;

/** Stand-in for the platform's code-rule service: new numbers, unique and ascending per entity. */
public class CodeRuleServiceHelper {

    private static final Map<String, Long> LAST_NUMBERS = new ConcurrentHashMap<>();

    /**
     * Ignores dataObject and mainOrgId; in-memory counter per entity, not configured rules.
     */
    public static synchronized String[] getBatchNumber(String entityNumber, DynamicObject dataObject, String mainOrgId, int count) {
        long last = LAST_NUMBERS.getOrDefault(entityNumber, 0L);
        String[] numbers = new String[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = String.format("%08d", ++last);
        }
        LAST_NUMBERS.put(entityNumber, last);
        return numbers;
    }
}
