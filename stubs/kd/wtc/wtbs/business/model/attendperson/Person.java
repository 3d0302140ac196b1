package kd.wtc.wtbs.business.model.attendperson;

import kd.wtc.wtbs.business.timeseq.TimeSeqVersion;

/** Stand-in for the attendance platform's person version. */
public class Person extends TimeSeqVersion {

    public Person(Long bid) {
        super(bid);
    }
}
