package kd.wtc.wtp.business.attfile;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/** Stand-in for the attendance module's file service: saves revised files into wtp_attfilebase. */
public class AttFileServiceImpl {

    public static AttFileServiceImpl getInstance() {
        return new AttFileServiceImpl();
    }

    public void attFileRevise(DynamicObject[] attFiles) {
        new HRBaseServiceHelper("wtp_attfilebase").updateDatas(attFiles);
    }
}
