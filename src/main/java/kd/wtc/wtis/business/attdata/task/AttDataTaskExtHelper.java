/*
 * Keeps per-task extension parameters in the distributed cache as JSON and hands them to
 * end-of-task extension points. cacheSdkExtParams writes or removes the entry under a key built
 * from the task category and task id, and getCachedSdkExtParams reads it back, optionally removing
 * it. attPushTaskFinished reads and clears the parameters stored under the attendance push
 * category and passes them to WTCTaskExtHelper.afterTaskEnd, so they arrive only if they were
 * cached earlier under that same category and id. withdrawTaskFinished takes its parameters
 * directly and calls the withdraw-finished extension plugin.
 */
package kd.wtc.wtis.business.attdata.task;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.sdk.wtc.wtis.business.task.AttDataWithdrawTaskFinishedEvent;
import kd.sdk.wtc.wtis.business.task.AttDataWithdrawTaskFinishedExtPlugin;
import kd.wtc.wtbs.business.extplugin.WTCPluginProxyFactory;
import kd.wtc.wtbs.business.task.WTCTaskExtHelper;
import kd.wtc.wtbs.business.task.enums.TaskCategoryEnum;
import kd.wtc.wtbs.common.util.WTCCacheUtils;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCStringUtils;

/**
 * @Description 考勤数据任务SDK扩展接口辅助类
 */
public class AttDataTaskExtHelper {

    public static final String EXT_PARAMS = "extParams";

    private static final Log logger = LogFactory.getLog(AttDataTaskExtHelper.class);

    /**
     * 缓存extParams
     *
     * @param taskId
     * @param extParams
     */
    public static void cacheSdkExtParams(long taskId, Map<String, Object> extParams, String taskCategory) {
        DistributeSessionlessCache cache = WTCCacheUtils.getCache();
        // The key is built from the category, the "_extparams_" text and the id, so category C and
        // task 42 give "C_extparams_42" scoped to "wtis". Writer and reader must pass the same
        // category or the reader finds nothing.
        String cacheKey = WTCCacheUtils.getKey("wtis", taskCategory + "_extparams_" + taskId);
        // An empty map removes the entry rather than caching nothing, so a value left by an
        // earlier call for the same task and category cannot be read back later.
        if (WTCCollections.isNotEmpty(extParams)) {
            cache.put(cacheKey, SerializationUtils.toJsonString(extParams));
        } else {
            cache.remove(cacheKey);
        }
    }

    /**
     * 获取缓存的extParams
     *
     * @param taskId
     * @param isClear
     * @return
     */
    public static Map<String, Object> getCachedSdkExtParams(long taskId, boolean isClear, String taskCategory) {
        DistributeSessionlessCache cache = WTCCacheUtils.getCache();
        String cacheKey = WTCCacheUtils.getKey("wtis", taskCategory + "_extparams_" + taskId);
        // The value is read before the optional removal, so a clearing read still returns what was
        // stored.
        String extParamsStr = (String) cache.get(cacheKey);
        if(isClear){
            cache.remove(cacheKey);
        }
        // An empty cached string gives the immutable Collections.emptyMap() instead of a parsed
        // map, so callers must not add entries to the result.
        return WTCStringUtils.isNotEmpty(extParamsStr) ? (Map<String, Object>) SerializationUtils.fromJsonString(extParamsStr, Map.class) : Collections.emptyMap();
    }

    public static void attPushTaskFinished(Long taskId) {
        String taskCategory = TaskCategoryEnum.WTIS_ATTPUSH.getCode();
        // Passing true consumes the parameters, so a second finish call for the same task gets an
        // empty map.
        Map<String, Object> extParams = getCachedSdkExtParams(taskId, true, taskCategory);
        logger.info("attPushTaskFinished: {},{}", taskId, extParams);
        WTCTaskExtHelper.afterTaskEnd(taskId, taskCategory, extParams);
    }

    public static void withdrawTaskFinished(Long taskId, List<Long> successAttFileBoids, List<Long> failedAttFileBoids, Map<String, Object> extParams) {
        // Only list sizes are logged here; the full id lists are logged around the plugin call
        // below.
        logger.info("withdrawTaskFinished: taskId={},successAttFileBoids.size={},failedAttFileBoids.size={},extParams={}",
                taskId, WTCCollections.isNotEmpty(successAttFileBoids) ? successAttFileBoids.size() : 0,
                WTCCollections.isNotEmpty(failedAttFileBoids) ? failedAttFileBoids.size() : 0, extParams);
        // An empty argument is swapped for the shared immutable empty map, so plugins receive that
        // map in place of the caller's.
        Map<String, Object> notEmptyExtParams = WTCCollections.isNotEmpty(extParams) ? extParams : Collections.emptyMap();
        WTCPluginProxyFactory.create(AttDataWithdrawTaskFinishedExtPlugin.class,
                        "kd.sdk.wtc.wtis.business.task.AttDataWithdrawTaskFinishedExtPlugin")
                .invokeReplace(plugin -> {
                    // The JSON text is built once per plugin call and used only by the two log
                    // lines around afterTaskFinished.
                    String extParamsString = SerializationUtils.toJsonString(notEmptyExtParams);
                    AttDataWithdrawTaskFinishedEvent withdrawTaskFinishedEvent = new AttDataWithdrawTaskFinishedEvent(taskId, notEmptyExtParams, successAttFileBoids, failedAttFileBoids);
                    logger.info("考勤数据撤回任务结束扩展接口开始 taskId={},successAttFileBoids={},failedAttFileBoids={},extParams={}", taskId, successAttFileBoids, failedAttFileBoids,
                            extParamsString);
                    plugin.afterTaskFinished(withdrawTaskFinishedEvent);
                    logger.info("考勤数据撤回任务结束扩展接口结束 taskId={},successAttFileBoids={},failedAttFileBoids={},extParams={}", taskId, successAttFileBoids, failedAttFileBoids,
                            extParamsString);
                });
    }
}
