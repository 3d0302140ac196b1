/*
 * Implemented by extensions that react when an attendance data withdraw task has finished.
 */
package kd.sdk.wtc.wtis.business.task;

/**
 * 考勤数据撤回任务结束扩展接口
 */
public interface AttDataWithdrawTaskFinishedExtPlugin {

    void afterTaskFinished(AttDataWithdrawTaskFinishedEvent event);
}
