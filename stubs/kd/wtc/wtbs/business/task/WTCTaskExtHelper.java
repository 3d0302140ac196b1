package kd.wtc.wtbs.business.task;

import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/** Plain stand-in for the task framework's end-of-task extension: it logs what it was handed. */
public class WTCTaskExtHelper {

    private static final Log LOG = LogFactory.getLog(WTCTaskExtHelper.class);

    public static void afterTaskEnd(Long taskId, String taskCategory, Map<String, Object> extParams) {
        LOG.info("afterTaskEnd: taskId={}, category={}, extParams={}", taskId, taskCategory, extParams);
    }
}
