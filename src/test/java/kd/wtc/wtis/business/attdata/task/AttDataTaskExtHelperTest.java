/*
 * Tests the task extension helper's parameter cache, which is keyed by task id and task category,
 * and its two end-of-task hooks. The boolean passed to getCachedSdkExtParams decides whether the
 * lookup also clears the entry. The cache and EVENTS are static, so the tests use separate task
 * ids (1, 3, 4). The withdraw test reads the first recorded event and passes only if
 * RecordingPlugin is registered as a provider of the plugin interface.
 */
package kd.wtc.wtis.business.attdata.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.sdk.wtc.wtis.business.task.AttDataWithdrawTaskFinishedEvent;
import kd.sdk.wtc.wtis.business.task.AttDataWithdrawTaskFinishedExtPlugin;
import kd.wtc.wtbs.business.task.enums.TaskCategoryEnum;

class AttDataTaskExtHelperTest {

    @Test
    void cachesExtParamsPerTaskAndCategoryUntilCleared() {
        AttDataTaskExtHelper.cacheSdkExtParams(1L, Map.of("a", 1), "calc");
        // Same task, other category: a miss gives an empty map, not null.
        assertEquals(Map.of(), AttDataTaskExtHelper.getCachedSdkExtParams(1L, false, "push"));
        assertEquals(Map.of("a", 1), AttDataTaskExtHelper.getCachedSdkExtParams(1L, false, "calc"));
        // With false the entry stays, so the read with true still finds it; true returns the map
        // once and then removes it, so the next read is empty.
        assertEquals(Map.of("a", 1), AttDataTaskExtHelper.getCachedSdkExtParams(1L, true, "calc"));
        assertEquals(Map.of(), AttDataTaskExtHelper.getCachedSdkExtParams(1L, false, "calc"));

        AttDataTaskExtHelper.cacheSdkExtParams(1L, Map.of("a", 1), "calc");
        // A second cache call for the same task and category replaces the first, so an empty map
        // wipes the earlier one.
        AttDataTaskExtHelper.cacheSdkExtParams(1L, Map.of(), "calc");
        assertEquals(Map.of(), AttDataTaskExtHelper.getCachedSdkExtParams(1L, false, "calc"));
    }

    @Test
    void pushTaskFinishedTakesAndClearsItsExtParams() {
        String push = TaskCategoryEnum.WTIS_ATTPUSH.getCode();
        AttDataTaskExtHelper.cacheSdkExtParams(3L, Map.of("b", 2), push);
        AttDataTaskExtHelper.attPushTaskFinished(3L);
        assertEquals(Map.of(), AttDataTaskExtHelper.getCachedSdkExtParams(3L, false, push));
    }

    @Test
    void withdrawTaskFinishedCallsTheRegisteredPlugin() {
        // Null extension parameters are expected to reach the plugin as an empty map.
        AttDataTaskExtHelper.withdrawTaskFinished(4L, List.of(10L), List.of(11L), null);
        AttDataWithdrawTaskFinishedEvent event = RecordingPlugin.EVENTS.get(0);
        assertEquals(List.of(4L, Map.of(), List.of(10L), List.of(11L)),
                List.of(event.getTaskId(), event.getExtParams(), event.getSuccessAttFileBoids(), event.getFailedAttFileBoids()));
    }

    /**
     * Must stay public with a no-argument constructor, because plugins are created reflectively
     * from the service registration.
     */
    public static class RecordingPlugin implements AttDataWithdrawTaskFinishedExtPlugin {

        /**
         * Static because the test never holds the instance the loader creates; it is a plain
         * unsynchronized list.
         */
        static final List<AttDataWithdrawTaskFinishedEvent> EVENTS = new ArrayList<>();

        @Override
        public void afterTaskFinished(AttDataWithdrawTaskFinishedEvent event) {
            EVENTS.add(event);
        }
    }
}
