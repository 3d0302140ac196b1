package kd.wtc.wtbs.common.model.attfile;

import java.util.Set;

import kd.bos.orm.query.QFilter;

/** Stand-in for the file query parameters; the stand-in files have no versions and no permissions to check. */
public class AttFileF7QueryParam {

    private Set<Long> personSetIds;
    private QFilter qFilter;

    public Set<Long> getPersonSetIds() {
        return personSetIds;
    }

    public void setPersonSetIds(Set<Long> personSetIds) {
        this.personSetIds = personSetIds;
    }

    public void setBeCurrent(Boolean beCurrent) {
    }

    public void setAuthCheck(Boolean authCheck) {
    }

    public QFilter getqFilter() {
        return qFilter;
    }

    public void setqFilter(QFilter qFilter) {
        this.qFilter = qFilter;
    }
}
