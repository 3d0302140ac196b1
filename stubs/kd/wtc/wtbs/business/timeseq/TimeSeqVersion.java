package kd.wtc.wtbs.business.timeseq;

/** Stand-in for the attendance platform's time-sequenced version of HR data; getBid() is the HR id. */
public class TimeSeqVersion {

    private final Long bid;

    protected TimeSeqVersion(Long bid) {
        this.bid = bid;
    }

    public Long getBid() {
        return bid;
    }
}
