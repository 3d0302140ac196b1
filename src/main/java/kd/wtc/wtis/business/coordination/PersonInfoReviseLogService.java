/*
 * Resyncs attendance person data after HR person-info revisions and records the outcome on each
 * revise log record in place, leaving the saving to the caller. Both public overloads first reset
 * each record to SUCCESS with an empty failmsg, run reviseSynAttPerson, and on any exception mark
 * every record FAIL with a sync error text. reviseSynAttPerson checks the person data; any warning
 * fails the whole batch and skips the update, otherwise attendance persons are updated and, for
 * employment-relation revisions, attendance files get refreshed org fields. Separately, records
 * revising employment relations with revisetype "1" set datastatus "-1" on the wtp_depempjob rows
 * with those relation ids.
 */
package kd.wtc.wtis.business.coordination;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.model.attendperson.AttendPersonCurrModel;
import kd.wtc.wtbs.business.model.attendperson.AttendPersonCurrResult;
import kd.wtc.wtbs.business.model.attendperson.EmpPosOrgRel;
import kd.wtc.wtbs.business.model.attendperson.Person;
import kd.wtc.wtbs.business.timeseq.TimeSeqVersion;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.business.web.attendperson.AttendPersonSynService;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.model.attfile.AttFileF7QueryParam;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtis.enums.ReviseEventStatusEnum;
import kd.wtc.wtp.business.attfile.AttFileServiceImpl;
import kd.wtc.wtp.common.kdstring.AttFileKDString;

/**
 *  人事信息变更处理
 */
public class PersonInfoReviseLogService {

    private static final Log LOG = LogFactory.getLog(PersonInfoReviseLogService.class);
    /**
     * A single instance is taken from the application context when the class loads and is shared
     * by all callers.
     */
    private static final PersonInfoReviseLogService INS = WTCAppContextHelper.getBean(PersonInfoReviseLogService.class);

    public static PersonInfoReviseLogService getInstance() {
        return INS;
    }

    /**
     * 重新同步考勤人员数据
     *
     * @param entityLogDyList
     * @param isReviseEmpposorgrel
     */
    private void reviseSynAttPerson(List<DynamicObject> entityLogDyList, boolean isReviseEmpposorgrel) {
        // Both id lists have one entry per record in record order; duplicates are kept.
        List<Long> personList = entityLogDyList.stream().map(d -> WTCDynamicObjectUtils.getBaseDataId(d, "person")).collect(Collectors.toList());
        List<Long> empPosOrgRelList = entityLogDyList.stream().map(d -> WTCDynamicObjectUtils.getBaseDataId(d, "empposorgrel")).collect(Collectors.toList());
        Map<Long, String> warnInfoMap = Maps.newHashMapWithExpectedSize(16);
        Map<String, Object> customMap = Maps.newHashMapWithExpectedSize(16);
        customMap.put("ignorecheckrel", Boolean.TRUE);
        // warnInfoMap is passed in empty and read afterwards; the custom map carries the
        // ignorecheckrel flag.
        AttendPersonCurrResult attendPersonCurrResult = AttendPersonSynService.getInstance().checkAndGetPersonDataCustom(personList, empPosOrgRelList, warnInfoMap, customMap);
        // One warning fails every record in the batch, not only the affected person, and nothing
        // is updated.
        if (WTCCollections.isNotEmpty(warnInfoMap)) {
            for (DynamicObject dynamicObject : entityLogDyList) {
                dynamicObject.set("failmsg", AttFileKDString.personInfoEx());
                dynamicObject.set("eventstatus", ReviseEventStatusEnum.FAIL.getCode());
            }
        } else {
            AttendPersonSynService.getInstance().updateAttPerson(attendPersonCurrResult);
            updateAttFileEmpPosOrgRel(attendPersonCurrResult, isReviseEmpposorgrel);
        }
        //作废档案
        Set<Long> deleteRelIdSet = entityLogDyList.stream().filter(d -> "1".equals(d.getString("revisetype")) && "hrpi_empposorgrel".equals(d.getString("revisenumber"))).map(d -> WTCDynamicObjectUtils.getBaseDataId(d, "empposorgrel")).collect(Collectors.toSet());
        if (WTCCollections.isNotEmpty(deleteRelIdSet)) {
            HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("wtp_depempjob");
            DynamicObject[] depEmpJobs = hrBaseServiceHelper.query("id,datastatus", new QFilter[]{new QFilter("id", "in", deleteRelIdSet)});
            Arrays.stream(depEmpJobs).forEach(dynamicObject -> dynamicObject.set("datastatus", "-1"));
            hrBaseServiceHelper.updateDatas(depEmpJobs);
        }
    }

    private void updateAttFileEmpPosOrgRel(AttendPersonCurrResult attendPersonCurrResult, boolean isReviseEmpposorgrel) {
        if (!isReviseEmpposorgrel) return;
        // Nothing is done unless this is a relation revision and the check returned person models.
        if (null == attendPersonCurrResult || WTCCollections.isEmpty(attendPersonCurrResult.getAttendPersonCurrModels()))
            return;
        List<Long> empPosOrgIds = attendPersonCurrResult.getAttendPersonCurrModels().stream().flatMap(dm -> dm.getEmpPosOrgRelList().stream().map(TimeSeqVersion::getBid))
                .collect(Collectors.toList());
        if (WTCCollections.isEmpty(empPosOrgIds)) return;
        Set<Long> personIds = attendPersonCurrResult.getAttendPersonCurrModels().stream().map(dm -> dm.getPerson().getBid()).collect(Collectors.toSet());
        AttFileF7QueryParam attFileQueryParam = new AttFileF7QueryParam();
        attFileQueryParam.setPersonSetIds(personIds);
        // Files are looked up by person set and relation id, with the current-only and
        // permission-check flags turned off.
        attFileQueryParam.setBeCurrent(Boolean.FALSE);
        attFileQueryParam.setAuthCheck(Boolean.FALSE);
        attFileQueryParam.setqFilter(new QFilter("empposorgrel", "in", empPosOrgIds));
        List<DynamicObject> attFiles = AttFileQueryServiceImpl.getInstance().queryAttFiles(attFileQueryParam);
        if (WTCCollections.isEmpty(attFiles)) return;
        List<AttendPersonCurrModel> attendPersonCurrModels = attendPersonCurrResult.getAttendPersonCurrModels();
        HashMap<Long, Map<Long, EmpPosOrgRel>> personMap = Maps.newHashMapWithExpectedSize(attendPersonCurrModels.size());
        for (AttendPersonCurrModel attendPersonCurrModel : attendPersonCurrModels) {
            Person person = attendPersonCurrModel.getPerson();
            List<EmpPosOrgRel> empPosOrgRelList = attendPersonCurrModel.getEmpPosOrgRelList();
            // When two relations share a bid, the later one in the list wins.
            Map<Long, EmpPosOrgRel> empPosOrgRelMap = empPosOrgRelList.stream().collect(Collectors.toMap(TimeSeqVersion::getBid, e -> e, (o1, o2) -> o2));
            personMap.put(person.getBid(), empPosOrgRelMap);
        }
        for (DynamicObject attFile : attFiles) {
            Long attPersonId = attFile.getLong("attperson.id");
            // The map is keyed by person bid and looked up by the file's attperson id; files of
            // other persons are skipped.
            Map<Long, EmpPosOrgRel> empPosOrgRelMap = personMap.get(attPersonId);
            if (empPosOrgRelMap == null) continue;
            Long empPosOrgRelId = attFile.getLong("empposorgrel.id");
            // Files with no relation set, read as 0, are skipped.
            if (empPosOrgRelId.longValue() == 0L) continue;
            EmpPosOrgRel empPosOrgRel = empPosOrgRelMap.get(empPosOrgRelId);
            if (empPosOrgRel == null) continue;
            Long position = empPosOrgRel.getPosition();
            // Only non-null, non-zero ids overwrite a field; otherwise the file keeps its current
            // value. Company and admin org both refer to haos_adminorghr.
            if (position != null && position.longValue() != 0L) {
                attFile.set("position", this.getDy("hbpm_positionhr", position));
            }

            Long job = empPosOrgRel.getJob();
            if (job != null && job.longValue() != 0L) {
                attFile.set("job", this.getDy("hbjm_jobhr", job));
            }

            Long company = empPosOrgRel.getCompany();
            if (company != null && company.longValue() != 0L) {
                attFile.set("company", this.getDy("haos_adminorghr", company));
            }

            Long adminOrg = empPosOrgRel.getAdminOrg();
            if (adminOrg != null && adminOrg.longValue() != 0L) {
                attFile.set("adminorg", this.getDy("haos_adminorghr", adminOrg));
            }
        }
        // Every queried file is passed to the revise call, including those skipped above without
        // changes.
        AttFileServiceImpl.getInstance().attFileRevise(attFiles.toArray(new DynamicObject[0]));
    }

    /**
     * 重新同步考勤人员数据
     *
     * @param entityLogDyList
     */
    public void synAttPersonAndUpdatePersonInfoReviseLog(
            List<DynamicObject> entityLogDyList) {
        try {
            for(DynamicObject dynamicObject: entityLogDyList) {
                dynamicObject.set("eventstatus", ReviseEventStatusEnum.SUCCESS.getCode());
                dynamicObject.set("failmsg", "");
            }
            reviseSynAttPerson(entityLogDyList, false);
        } catch (Exception exception) {
            if (LOG.isWarnEnabled()) {
                LOG.warn("reviseSynAttPerson failed", exception);
            }
            for(DynamicObject dynamicObject: entityLogDyList) {
                dynamicObject.set("failmsg", AttFileKDString.personSynEx());
                dynamicObject.set("eventstatus", ReviseEventStatusEnum.FAIL.getCode());
            }
        }
    }

    public void synAttPersonAndUpdatePersonInfoReviseLog(
            List<DynamicObject> entityLogDyList,boolean isReviseEmpposorgrel) {
        try {
            // The reset clears any earlier failure, so a successful rerun does not keep an old
            // failmsg.
            for(DynamicObject dynamicObject: entityLogDyList) {
                dynamicObject.set("eventstatus", ReviseEventStatusEnum.SUCCESS.getCode());
                dynamicObject.set("failmsg", "");
            }
            reviseSynAttPerson(entityLogDyList, isReviseEmpposorgrel);
        } catch (Exception exception) {
            if (LOG.isWarnEnabled()) {
                LOG.warn("reviseSynAttPerson failed", exception);
            }
            // A failure at any step, even after persons were updated, marks every record FAIL.
            for(DynamicObject dynamicObject: entityLogDyList) {
                dynamicObject.set("failmsg", AttFileKDString.personSynEx());
                dynamicObject.set("eventstatus", ReviseEventStatusEnum.FAIL.getCode());
            }
        }
    }

    /**
     * Builds an unsaved object of the given entity that holds only the id, used as a reference
     * value for a base data field without loading it.
     */
    private DynamicObject getDy(String entity, Long id) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(entity);
        DynamicObject dy = serviceHelper.generateEmptyDynamicObject();
        dy.set("id", id);
        return dy;
    }
}
