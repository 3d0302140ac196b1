/*
 * Tests MessageAccessor on two kinds of message. A revise message carries Base64 content naming
 * revise records, and the test checks that it writes revise logs and updates attendance data. An
 * ordinary message gets a coordination log and work on CoordinationHelper.THREAD_POOL. The last
 * test checks the status and fail message that PersonInfoReviseLogService sets on a re-synced log.
 * All tests share the same static tables, so each one reads back by its own key, such as msgcenter
 * 5001 or 8 and msgcenterbo 9.
 */
package kd.wtc.wtis.business.coordination;

import static kd.wtc.wtis.example.HostExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.mservice.HRMServiceResult;
import kd.wtc.wtis.enums.ReviseEventStatusEnum;
import kd.wtc.wtp.business.coordination.helper.CoordinationHelper;
import kd.wtc.wtp.common.kdstring.AttFileKDString;
import kd.wtc.wtp.enums.coordination.TaskCreateStatusEnum;

class MessageAccessorTest {

    private static final long REVISE = CoordinationHelper.ACTION_TYPE_REVISE;

    private final MessageAccessor accessor = new MessageAccessor();

    @Test
    void personnelReviseMessageSavesLogsAndRevisesAttendanceData() {
        saveHrData();
        assertTrue(accessor.accessExecute(reviseMessage()).isSuccess());

        // Two logs, one for each of revise records 4001 and 4002; each gets its own number.
        DynamicObject[] logs = query("wtis_personreviselog", "msgcenter", 5001L);
        assertEquals(2, logs.length);
        assertNotEquals(logs[0].getString("number"), logs[1].getString("number"));
        assertEquals(ReviseEventStatusEnum.SUCCESS.getCode(), logs[1].getString("eventstatus"));
        DynamicObject attFile = query("wtp_attfilebase", "id", 3001L)[0];
        // File 3001 points at employment 2001, whose position 51, job 61, company 71 and adminorg
        // 81 should now be on the file.
        assertEquals(List.of(51L, 61L, 71L, 81L), List.of(attFile.getLong("position.id"), attFile.getLong("job.id"),
                attFile.getLong("company.id"), attFile.getLong("adminorg.id")));
        // Record 4002 is the deletion (type "1") of employment 2003, so its active copy is
        // expected to turn to "-1".
        assertEquals("-1", query("wtp_depempjob", "id", 2003L)[0].getString("datastatus"));
    }

    @Test
    void personnelReviseMessageAnswersSuccessWhenEmptyAndFailOnError() {
        // Empty content counts as nothing to do: success, and no logs for msgcenter 8.
        assertTrue(accessor.accessExecute(message(REVISE, 8L, "")).isSuccess());
        assertEquals(0, query("wtis_personreviselog", "msgcenter", 8L).length);

        // The JDK Base64 decoder rejects the space and "!" and names base64 in its exception
        // message; the test expects that text in the failed result instead of a thrown exception.
        HRMServiceResult result = accessor.accessExecute(message(REVISE, 8L, "not base64!"));
        assertFalse(result.isSuccess());
        assertTrue(result.getMessage().contains("base64"));
    }

    @Test
    void ordinaryMessageReusesOneCoordinationLog() throws Exception {
        DynamicObject message = message(5L, 9L, "payload");
        assertTrue(accessor.accessExecute(message).isSuccess());
        // The second call with the same row must reuse the first call's log rather than add one.
        assertTrue(accessor.accessExecute(message).isSuccess());
        // Waiting on an empty task queued behind the earlier submissions lets their work run
        // before the log is read. The pool is not shut down because other tests share it.
        CoordinationHelper.THREAD_POOL.submit(() -> { }).get();

        DynamicObject[] logs = query("wtis_coordinationlog", "msgcenterbo", 9L);
        assertEquals(1, logs.length);
        assertEquals("payload", logs[0].getString("msgcontent"));
        assertEquals(TaskCreateStatusEnum.CREATED.getCode(), logs[0].getString("taskcreatestatus"));
    }

    @Test
    void ordinaryMessageFailureMarksItsLogFailedAndThrows() {
        // Reading this row's values throws a 600-character message, which forces the failure path.
        DynamicObject unreadable = new DynamicObject("hrcs_msgcenter") {
            @Override
            public Map<String, Object> getValues() {
                throw new IllegalStateException("x".repeat(600));
            }
        };
        // Unlike the revise path, an ordinary message is expected to throw KDBizException rather
        // than return a failed result.
        assertThrows(KDBizException.class, () -> accessor.accessExecute(unreadable));

        DynamicObject[] logs = query("wtis_coordinationlog", "taskcreatestatus", TaskCreateStatusEnum.FAIL.getCode());
        // The stored cause is expected cut to the first 500 characters of the 600-character
        // message.
        assertEquals("x".repeat(500), logs[0].getString("taskcreatefailcause"));
    }

    @Test
    void reviseLogServiceMarksEachLogSuccessOrFailWithItsReason() {
        String success = ReviseEventStatusEnum.SUCCESS.getCode();
        String fail = ReviseEventStatusEnum.FAIL.getCode();
        save("hrpi_person", "id", 41L);
        // Person 41 exists, so the sync succeeds and failmsg is left empty.
        assertEquals(List.of(success, ""), synAttPerson(41L, null));
        // Person 42 was never saved, so it fails with the person-info message, and passing the
        // employment flag does not change that.
        assertEquals(List.of(fail, AttFileKDString.personInfoEx()), synAttPerson(42L, null));
        assertEquals(List.of(fail, AttFileKDString.personInfoEx()), synAttPerson(42L, true));
        // A non-numeric person id breaks the sync itself and is expected to give the sync-error
        // message instead.
        assertEquals(List.of(fail, AttFileKDString.personSynEx()), synAttPerson("not an id", null));
    }

    /** Re-syncs one log that failed before, and answers its status and fail message. */
    private static List<String> synAttPerson(Object person, Boolean isReviseEmpposorgrel) {
        // This log is never saved; the service changes the object in place and the result is read
        // back from it.
        DynamicObject log = new DynamicObject("wtis_personreviselog");
        log.set("person", person);
        log.set("eventstatus", ReviseEventStatusEnum.FAIL.getCode());
        PersonInfoReviseLogService service = PersonInfoReviseLogService.getInstance();
        if (isReviseEmpposorgrel == null) {
            service.synAttPersonAndUpdatePersonInfoReviseLog(List.of(log));
        } else {
            service.synAttPersonAndUpdatePersonInfoReviseLog(List.of(log), isReviseEmpposorgrel);
        }
        return List.of(log.getString("eventstatus"), log.getString("failmsg"));
    }

    private static DynamicObject[] query(String entity, String property, Object value) {
        return new HRBaseServiceHelper(entity).query("id", new QFilter[]{new QFilter(property, "=", value)});
    }
}
