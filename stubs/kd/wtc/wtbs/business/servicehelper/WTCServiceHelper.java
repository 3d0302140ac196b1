package kd.wtc.wtbs.business.servicehelper;

import java.util.Collections;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/** Stand-in for the call into the HR cloud: serves hspm's revise records from the in-memory table hspm_reviserecord. */
public class WTCServiceHelper {

    public static Object invokeHRService(String cloudId, String serviceName, String methodName, Object[] params) {
        String service = cloudId + "." + serviceName + "." + methodName;
        // Only this one service answers; the platform routes any cloud, service and method name.
        if (!"hspm.IReviseRecordService.queryAndCompareReviseLog".equals(service)) {
            throw new UnsupportedOperationException(service);
        }
        Object records = new HRBaseServiceHelper("hspm_reviserecord").query("person,empposorgrel,revisetype",
                new QFilter[]{new QFilter("id", "in", params[1])});
        return Collections.singletonMap("data", Collections.singletonMap(params[0], records));
    }
}
