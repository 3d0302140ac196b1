package kd.wtc.wtbs.business.model.attendperson;

import java.util.List;

/** Stand-in for the attendance platform's person check result. */
public record AttendPersonCurrResult(List<AttendPersonCurrModel> models) {

    public List<AttendPersonCurrModel> getAttendPersonCurrModels() {
        return models;
    }
}
