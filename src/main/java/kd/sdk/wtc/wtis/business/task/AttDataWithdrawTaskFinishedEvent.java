/*
 * Carries one finished withdraw task to plugins: its id, the extension parameters, and the
 * attendance file ids that were withdrawn and that failed. The fields are final, but the map and
 * lists are held as given rather than copied.
 */
package kd.sdk.wtc.wtis.business.task;

import java.util.List;
import java.util.Map;

/**
 * 考勤数据撤回任务结束事件
 */
public class AttDataWithdrawTaskFinishedEvent {

    private final Long taskId;
    private final Map<String, Object> extParams;
    private final List<Long> successAttFileBoids;
    private final List<Long> failedAttFileBoids;

    public AttDataWithdrawTaskFinishedEvent(Long taskId, Map<String, Object> extParams, List<Long> successAttFileBoids, List<Long> failedAttFileBoids) {
        this.taskId = taskId;
        // A caller that changes this map afterward also changes what plugins read from it.
        this.extParams = extParams;
        this.successAttFileBoids = successAttFileBoids;
        this.failedAttFileBoids = failedAttFileBoids;
    }

    public Long getTaskId() {
        return taskId;
    }

    public Map<String, Object> getExtParams() {
        return extParams;
    }

    public List<Long> getSuccessAttFileBoids() {
        return successAttFileBoids;
    }

    public List<Long> getFailedAttFileBoids() {
        return failedAttFileBoids;
    }
}
