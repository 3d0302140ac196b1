/*
 * Handles incoming integration messages in one of two ways. A person-info revision message is
 * decoded, compared revise logs are fetched from an HR service, turned into person revise log
 * records, checked against attendance person data, then saved; any failure becomes a failed
 * HRMServiceResult. Any other message gets a coordination log, found by message-centre id or newly
 * created, and task creation is handed to a thread pool, so success only means the work was
 * queued. On that path an error marks the log as failed and is rethrown as a KDBizException.
 */
package kd.wtc.wtis.business.coordination;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.hr.hbp.business.openservicehelper.hrpi.HRPIReviseLogServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.mservice.HRMServiceResult;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.sdk.annotation.SdkDeprecated;
import kd.wtc.wtbs.business.servicehelper.WTCServiceHelper;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCInteDateUtil;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtis.enums.ReviseEventStatusEnum;
import kd.wtc.wtis.enums.ReviseHandlingStatusEnum;
import kd.wtc.wtp.business.coordination.helper.CoordinationHelper;
import kd.wtc.wtp.enums.coordination.TaskCreateStatusEnum;

/**
 * @Description 消息集成插件
 */
@SdkDeprecated
public class MessageAccessor {

    private static final Log LOG = LogFactory.getLog(MessageAccessor.class);


    /**
     * 执行
     *
     * @param messageDy
     * @return
     */
    @SdkDeprecated
    public HRMServiceResult accessExecute(DynamicObject messageDy) {
        if (LOG.isInfoEnabled()) {
            LOG.info("MessageAccessor accessExecute  msgContent {}", messageDy.getString("msgcontent"));
        }
        // Revise messages catch every exception and return a failed result, unlike the other path,
        // which throws.
        if (CoordinationHelper.getInstance().actionTypeIsRevise(CoordinationHelper.getInstance().getActionTypeId(messageDy))){
            try {
                personInfoRevise(messageDy);
            } catch (Exception exception){
                if (LOG.isInfoEnabled()) {
                    LOG.info("personInfoReviseEvent failed {}", exception);
                }
                return HRMServiceResult.fail(exception.getMessage());
            }
            return HRMServiceResult.success();
        }
        Long msgCenterBoId = messageDy.getLong("msgcenterbo_id");
        // When the msgcenterbo_id property reads 0, the id is taken from the msgcenterbo property
        // instead.
        if (msgCenterBoId.equals(0L)) {
            msgCenterBoId = messageDy.getLong("msgcenterbo");
        }
        DynamicObject logDynamicObject = null;
        try {
            HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("wtis_coordinationlog");
            // 重复消息的处理
            logDynamicObject = hrBaseServiceHelper.loadDynamicObject(new QFilter("msgcenterbo", "=", msgCenterBoId));
            // A repeated message reuses its existing log, so no second log is made, yet task
            // creation is still queued again below.
            if (logDynamicObject == null) {
                // 生成发起日志
                logDynamicObject = hrBaseServiceHelper.generateEmptyDynamicObject();
                HRDynamicObjectUtils.copy(messageDy, logDynamicObject);
                // A new log starts as TOBE_CREATE and is saved before the async work, so both the
                // background job and saveExceptionLog have a stored record to update.
                logDynamicObject.set("taskcreatestatus", TaskCreateStatusEnum.TOBE_CREATE.getCode());
                // 暂存日志
                hrBaseServiceHelper.saveOne(logDynamicObject);
            }
            DynamicObject finalLogDynamicObject = logDynamicObject;
            // Runs on a pool thread; the success returned next does not reflect whether
            // createExecute succeeds.
            CoordinationHelper.THREAD_POOL.execute(() -> CoordinationHelper.getInstance().createExecute(finalLogDynamicObject, false));
            return HRMServiceResult.success();
        } catch (KDBizException ex) {
            saveExceptionLog(logDynamicObject, ex);
            throw ex;
        } catch (Exception ex) {
            saveExceptionLog(logDynamicObject, ex);
            throw new KDBizException(ex, new ErrorCode("", ex.getMessage()));
        }
    }

    /**
     * 人事信息变更
     * @param messageDy
     */
    private void personInfoRevise(DynamicObject messageDy){
        String msgContentStr = messageDy.getString("msgcontent");
        // Empty content does nothing and returns normally, so the caller reports success.
        if(!WTCStringUtils.isEmpty(msgContentStr)){
            if(LOG.isInfoEnabled()){
                LOG.info(MessageAccessor.class.getName().concat(".personInfoRevise start."));
            }
            //参数合法性校验
            Map<String,Object> map = (Map<String, Object>)SerializationUtils.deSerializeFromBase64(msgContentStr);
            if(WTCCollections.isEmpty(map)){
                return;
            }
            String entityNumber = (String) map.get("entityNumber");
            List<Long> reviserecordList = (List<Long>) map.get("reviserecordList");
            //调用HR的查询立即执行变更记录借口
            Map<String, Object> resultMap = (Map<String, Object>)WTCServiceHelper.invokeHRService(
                    "hspm", "IReviseRecordService", "queryAndCompareReviseLog",
                    new Object[]{entityNumber, reviserecordList});
            if(WTCCollections.isEmpty(resultMap)){
                return;
            }
            // Only the "data" entry is used; an empty result or empty data ends processing without
            // saving anything.
            Map<String, Object> entityLogDataMap = (Map<String, Object>)resultMap.get("data");
            if(WTCCollections.isEmpty(entityLogDataMap)){
                return;
            }
            List<DynamicObject> entityLogDyList = HRPIReviseLogServiceHelper.generateReviseLogDynList("wtis_personreviselog", entityLogDataMap);
            // The first record serves as the sample object for the code rule when batch numbers
            // are requested.
            DynamicObject entityLogDy = entityLogDyList.get(0);
            if(entityLogDy == null){
                return;
            }
            //业务日期字段取值
            Date userDate = WTCInteDateUtil.getUserDate(new Date());
            //生成编号
            String[] batchNumber = CodeRuleServiceHelper.getBatchNumber("wtis_personreviselog", entityLogDy, null, entityLogDyList.size());
            //生成人事信息变更日志
            for(int i = 0; i < entityLogDyList.size(); i++){
                DynamicObject dynamicObject = entityLogDyList.get(i);
                dynamicObject.set("msgreceivedate", userDate);
                // Every record starts as SUCCESS and PROCESSING; the sync call below may turn
                // eventstatus into FAIL and fill failmsg.
                dynamicObject.set("eventstatus", ReviseEventStatusEnum.SUCCESS.getCode());
                dynamicObject.set("msgcenter",messageDy.get("msgcenterbo"));
                dynamicObject.set("handlingstatus", ReviseHandlingStatusEnum.PROCESSING.getCode());
                if(null != batchNumber)
                {
                    dynamicObject.set("number",batchNumber[i]);
                }
            }
            // Only revisions of the hrpi_empposorgrel entity also refresh position, job, company
            // and admin org on attendance files.
            boolean isReviseEmpposorgrel = "hrpi_empposorgrel".equals(entityNumber);
            // Exceptions raised during the sync are caught inside this call, so the logs are still
            // saved with a failed status.
            PersonInfoReviseLogService.getInstance().synAttPersonAndUpdatePersonInfoReviseLog(entityLogDyList, isReviseEmpposorgrel);
            // The message content and revise info type are set after the sync, just before saving.
            entityLogDyList.forEach(dynamicObject -> dynamicObject.set("msgcontent",msgContentStr));
            entityLogDyList.forEach(dynamicObject -> dynamicObject.set("reviseinfotype",dynamicObject.getString("revisenumber")));
            if(LOG.isInfoEnabled()){
                LOG.info(MessageAccessor.class.getName().concat(".personInfoRevise size:{}"),entityLogDyList.size());
            }
            HRPIReviseLogServiceHelper.saveReviseLogDyn(entityLogDyList);
        }
    }

    private void saveExceptionLog(DynamicObject logDynamicObject, Exception ex) {
        if (logDynamicObject != null) {
            logDynamicObject.set("taskcreatestatus", TaskCreateStatusEnum.FAIL.getCode());
            logDynamicObject.set("taskcreatefailcause", ex.getMessage());
            String failCause = logDynamicObject.getString("taskcreatefailcause");
            // Messages longer than 500 characters are cut, so a 620-character message is stored as
            // its first 500.
            if (WTCStringUtils.isNotEmpty(failCause) && failCause.length() > 500) {
                failCause = failCause.substring(0, 500);
                logDynamicObject.set("taskcreatefailcause", failCause);
            }
            CoordinationHelper.getInstance().saveLog(logDynamicObject);
        }
    }

}
