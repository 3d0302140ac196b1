package kd.hr.hbp.business.openservicehelper.hrpi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;

/** Stand-in for the HR platform's revise log service; data maps a revised entity to its revise records. */
public class HRPIReviseLogServiceHelper {

    public static List<DynamicObject> generateReviseLogDynList(String logEntity, Map<String, Object> data) {
        HRBaseServiceHelper logHelper = new HRBaseServiceHelper(logEntity);
        List<DynamicObject> logs = new ArrayList<>();
        data.forEach((entityNumber, records) -> {
            for (DynamicObject record : (DynamicObject[]) records) {
                DynamicObject log = logHelper.generateEmptyDynamicObject();
                HRDynamicObjectUtils.copy(record, log);
                log.set("revisenumber", entityNumber);
                logs.add(log);
            }
        });
        return logs;
    }

    public static void saveReviseLogDyn(List<DynamicObject> logs) {
        logs.forEach(log -> new HRBaseServiceHelper(log.getEntityName()).saveOne(log));
    }
}
