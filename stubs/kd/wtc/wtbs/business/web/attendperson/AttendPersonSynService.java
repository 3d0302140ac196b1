package kd.wtc.wtbs.business.web.attendperson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.model.attendperson.AttendPersonCurrModel;
import kd.wtc.wtbs.business.model.attendperson.AttendPersonCurrResult;
import kd.wtc.wtbs.business.model.attendperson.EmpPosOrgRel;
import kd.wtc.wtbs.business.model.attendperson.Person;

/** Stand-in for the attendance person sync: reads HR persons and employments, writes their wtp_depempjob copies. */
public class AttendPersonSynService {

    public static AttendPersonSynService getInstance() {
        return new AttendPersonSynService();
    }

    public AttendPersonCurrResult checkAndGetPersonDataCustom(List<Long> personIds, List<Long> empPosOrgRelIds,
            Map<Long, String> warnInfoMap, Map<String, Object> customMap) {
        List<AttendPersonCurrModel> models = new ArrayList<>();
        for (Long personId : personIds) {
            if (new HRBaseServiceHelper("hrpi_person").loadDynamicObject(new QFilter("id", "=", personId)) == null) {
                warnInfoMap.put(personId, "person not found");
                continue;
            }
            List<EmpPosOrgRel> rels = new ArrayList<>();
            for (DynamicObject rel : new HRBaseServiceHelper("hrpi_empposorgrel").query("id",
                    new QFilter[]{new QFilter("person", "=", personId), new QFilter("id", "in", empPosOrgRelIds)})) {
                rels.add(new EmpPosOrgRel(rel));
            }
            models.add(new AttendPersonCurrModel(new Person(personId), rels));
        }
        return new AttendPersonCurrResult(models);
    }

    public void updateAttPerson(AttendPersonCurrResult result) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtp_depempjob");
        for (AttendPersonCurrModel model : result.getAttendPersonCurrModels()) {
            for (EmpPosOrgRel rel : model.getEmpPosOrgRelList()) {
                DynamicObject copy = helper.generateEmptyDynamicObject();
                copy.set("id", rel.getBid());
                copy.set("attperson", model.getPerson().getBid());
                copy.set("position", rel.getPosition());
                copy.set("datastatus", "1");
                helper.saveOne(copy);
            }
        }
    }
}
