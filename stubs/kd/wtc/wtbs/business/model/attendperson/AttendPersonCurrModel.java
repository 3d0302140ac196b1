package kd.wtc.wtbs.business.model.attendperson;

import java.util.List;

/** Stand-in for the attendance platform's current data of one person: the person and its employments. */
public record AttendPersonCurrModel(Person person, List<EmpPosOrgRel> rels) {

    public Person getPerson() {
        return person;
    }

    public List<EmpPosOrgRel> getEmpPosOrgRelList() {
        return rels;
    }
}
