/*
 * Task creation only marks the log created and saves it to wtis_coordinationlog; revise is matched
 * against one constant id.
 */
package kd.wtc.wtp.business.coordination.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtp.enums.coordination.TaskCreateStatusEnum;

/** Stand-in for the attendance coordination; task creation is a plain stand-in that marks the log created. */
public class CoordinationHelper {

    public static final long ACTION_TYPE_REVISE = 1010L;

    public static final ExecutorService THREAD_POOL = Executors.newSingleThreadExecutor();

    public static CoordinationHelper getInstance() {
        return new CoordinationHelper();
    }

    public Long getActionTypeId(DynamicObject message) {
        return WTCDynamicObjectUtils.getBaseDataId(message, "actiontype");
    }

    public boolean actionTypeIsRevise(Long actionTypeId) {
        return actionTypeId == ACTION_TYPE_REVISE;
    }

    public void createExecute(DynamicObject log, boolean flag) {
        log.set("taskcreatestatus", TaskCreateStatusEnum.CREATED.getCode());
        saveLog(log);
    }

    public void saveLog(DynamicObject log) {
        new HRBaseServiceHelper("wtis_coordinationlog").saveOne(log);
    }
}
