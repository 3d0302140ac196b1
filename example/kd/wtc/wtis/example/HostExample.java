/*
 * Runs the attendance integration module end to end on in-memory tables. It seeds HR rows, then
 * sends a personnel revise message and an ordinary message through MessageAccessor. It then drives
 * the push-task and withdraw-task helpers and prints the tables each step wrote. saveHrData must
 * run before reviseMessage, because the message content only names revise record ids and the
 * module reads those rows from the tables. MessageAccessorTest imports saveHrData, reviseMessage,
 * message and save, so changing them changes those tests too.
 */
package kd.wtc.wtis.example;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtis.business.task.AttDataWithdrawTaskFinishedEvent;
import kd.sdk.wtc.wtis.business.task.AttDataWithdrawTaskFinishedExtPlugin;
import kd.wtc.wtbs.business.task.enums.TaskCategoryEnum;
import kd.wtc.wtis.business.attdata.task.AttDataTaskExtHelper;
import kd.wtc.wtis.business.coordination.MessageAccessor;
import kd.wtc.wtp.business.coordination.helper.CoordinationHelper;

/**
 * The host's part: saves a small HR data set into the in-memory tables and calls the module as the platform does.
 */
public class HostExample {

    public static void main(String[] args) throws Exception {
        // Every later step reads these rows, so seeding comes first; the ids are fixed so the
        // printed output and the tests can name them.
        saveHrData();
        MessageAccessor accessor = new MessageAccessor();
        // The result only says whether the whole message was handled; the per-record outcome is in
        // the eventstatus column printed next.
        System.out.println("personnel revise message: success=" + accessor.accessExecute(reviseMessage()).isSuccess());
        print("wtis_personreviselog", "number", "empposorgrel", "revisetype", "eventstatus");
        print("wtp_attfilebase", "empposorgrel.id", "position.id", "job.id", "company.id", "adminorg.id");

        // The same saved row is handled twice; MessageAccessorTest expects one coordination log
        // per msgcenterbo, not one per call.
        DynamicObject ordinary = message(7L, 5002L, "attendance data ready");
        System.out.println("ordinary message, twice: success=" + accessor.accessExecute(ordinary).isSuccess()
                + "," + accessor.accessExecute(ordinary).isSuccess());
        // shutdown stops new submissions, so it has to come after both accessExecute calls;
        // awaitTermination then gives queued work up to ten seconds before the log is printed, and
        // its timeout result is ignored.
        CoordinationHelper.THREAD_POOL.shutdown();
        CoordinationHelper.THREAD_POOL.awaitTermination(10, TimeUnit.SECONDS);
        print("wtis_coordinationlog", "msgcenterbo", "taskcreatestatus");

        String push = TaskCategoryEnum.WTIS_ATTPUSH.getCode();
        // Parameters are cached per task id and category; the lookup below uses the same pair,
        // 6001 with the push code.
        AttDataTaskExtHelper.cacheSdkExtParams(6001L, Map.of("batch", "december"), push);
        AttDataTaskExtHelper.attPushTaskFinished(6001L);
        // AttDataTaskExtHelperTest expects attPushTaskFinished to take and clear the entry, so
        // this should print an empty map.
        System.out.println("push task 6001 finished, cached: " + AttDataTaskExtHelper.getCachedSdkExtParams(6001L, false, push));

        // Files 3001 succeeded and 3002 failed; PrintingWithdrawPlugin is the listener that prints
        // this event.
        AttDataTaskExtHelper.withdrawTaskFinished(6002L, List.of(3001L), List.of(3002L), Map.of("reason", "recalculate"));
    }

    /** Two persons and their employments, attendance files, employment copies and revise records (4002 a deletion). */
    public static void saveHrData() {
        save("hrpi_person", "id", 1001L);
        save("hrpi_person", "id", 1002L);
        // Position 51, job 61, company 71 and adminorg 81 are the values MessageAccessorTest
        // expects copied onto attendance file 3001.
        save("hrpi_empposorgrel", "id", 2001L, "person", 1001L, "position", 51L, "job", 61L, "company", 71L, "adminorg", 81L);
        save("hrpi_empposorgrel", "id", 2002L, "person", 1002L, "position", 52L, "job", 62L, "company", 71L, "adminorg", 82L);
        // Employment copies 2001 to 2003 start active ("1"); 2003 has no hrpi_empposorgrel row and
        // is named only by the deletion record 4002, and the test expects it to end with
        // datastatus "-1".
        for (long rel = 2001L; rel <= 2003L; rel++) {
            save("wtp_depempjob", "id", rel, "datastatus", "1");
        }
        // Person and employment are stored as referenced rows, so dotted reads such as
        // "empposorgrel.id" and id filters read through them.
        save("wtp_attfilebase", "id", 3001L, "attperson", ref(1001L), "empposorgrel", ref(2001L));
        save("wtp_attfilebase", "id", 3002L, "attperson", ref(1002L), "empposorgrel", ref(2002L));
        save("hspm_reviserecord", "id", 4001L, "person", 1001L, "empposorgrel", 2001L, "revisetype", "0");
        save("hspm_reviserecord", "id", 4002L, "person", 1002L, "empposorgrel", 2003L, "revisetype", "1");
    }

    public static DynamicObject reviseMessage() {
        // Java's immutable Map.of and List.of collections are serializable, which the Base64 Java
        // serialization needs.
        Map<String, Object> content = Map.of("entityNumber", "hrpi_empposorgrel", "reviserecordList", List.of(4001L, 4002L));
        // The content has to be Base64; MessageAccessorTest expects unreadable content to fail
        // with a message about base64.
        return message(CoordinationHelper.ACTION_TYPE_REVISE, 5001L, SerializationUtils.serializeToBase64(content));
    }

    public static DynamicObject message(long actionType, long msgCenterBo, String msgContent) {
        // The returned row carries the id that saveOne assigned, so the caller can hand it to
        // accessExecute.
        return save("hrcs_msgcenter", "actiontype", actionType, "msgcenterbo", msgCenterBo, "msgcontent", msgContent);
    }

    public static DynamicObject ref(long id) {
        // The null entity name is harmless because this row is never saved; it only holds an id
        // for another row to reference.
        DynamicObject ref = new DynamicObject(null);
        ref.set("id", id);
        return ref;
    }

    /**
     * Arguments alternate name, value; an odd count throws ArrayIndexOutOfBoundsException and a
     * non-String name throws ClassCastException. Without an "id" pair, saveOne assigns the next id
     * and sets it on this row. The table holds a copy, so later changes to the returned row don't
     * reach it.
     */
    public static DynamicObject save(String entity, Object... namesAndValues) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
        DynamicObject row = helper.generateEmptyDynamicObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        helper.saveOne(row);
        return row;
    }

    private static void print(String entity, String... fields) {
        System.out.println(entity + ":");
        // An empty filter array matches every row; fields that are missing, or dotted paths
        // through a value that is not a row, print as null.
        for (DynamicObject row : new HRBaseServiceHelper(entity).query("id", new QFilter[0])) {
            StringBuilder line = new StringBuilder("  id=" + row.get("id"));
            for (String field : fields) {
                line.append(", ").append(field).append('=').append(row.get(field));
            }
            System.out.println(line);
        }
    }

    /** The host's own withdraw-task plugin, registered in META-INF/services. */
    public static class PrintingWithdrawPlugin implements AttDataWithdrawTaskFinishedExtPlugin {

        @Override
        public void afterTaskFinished(AttDataWithdrawTaskFinishedEvent event) {
            System.out.println("withdraw task " + event.getTaskId() + " finished: files " + event.getSuccessAttFileBoids()
                    + ", failed " + event.getFailedAttFileBoids() + ", extParams " + event.getExtParams());
        }
    }
}
