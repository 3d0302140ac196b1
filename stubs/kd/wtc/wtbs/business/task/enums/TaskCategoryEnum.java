package kd.wtc.wtbs.business.task.enums;

/** Stand-in for the attendance platform's task categories. */
public enum TaskCategoryEnum {

    WTIS_ATTPUSH("wtis_attpush");

    private final String code;

    TaskCategoryEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
