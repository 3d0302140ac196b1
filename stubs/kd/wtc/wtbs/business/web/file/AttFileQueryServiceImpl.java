/*
 * Returns wtp_attfilebase ids whose attperson.id is among the param's person ids.
 */
package kd.wtc.wtbs.business.web.file;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.model.attfile.AttFileF7QueryParam;

/** Stand-in for the attendance platform's file query over the in-memory table wtp_attfilebase. */
public class AttFileQueryServiceImpl {

    public static AttFileQueryServiceImpl getInstance() {
        return new AttFileQueryServiceImpl();
    }

    public List<DynamicObject> queryAttFiles(AttFileF7QueryParam param) {
        return Arrays.asList(new HRBaseServiceHelper("wtp_attfilebase").query("id",
                new QFilter[]{new QFilter("attperson.id", "in", param.getPersonSetIds()), param.getqFilter()}));
    }
}
