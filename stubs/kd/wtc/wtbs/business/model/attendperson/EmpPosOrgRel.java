package kd.wtc.wtbs.business.model.attendperson;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.business.timeseq.TimeSeqVersion;

/** Stand-in for the attendance platform's employment version, read from an HR employment row. */
public class EmpPosOrgRel extends TimeSeqVersion {

    private final DynamicObject rel;

    public EmpPosOrgRel(DynamicObject rel) {
        super(rel.getLong("id"));
        this.rel = rel;
    }

    public Long getPosition() {
        return rel.getLong("position");
    }

    public Long getJob() {
        return rel.getLong("job");
    }

    public Long getCompany() {
        return rel.getLong("company");
    }

    public Long getAdminOrg() {
        return rel.getLong("adminorg");
    }
}
