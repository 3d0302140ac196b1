package kd.wtc.wtp.enums.coordination;

/** Stand-in for the attendance module's task creation statuses. */
public enum TaskCreateStatusEnum {

    TOBE_CREATE("A"), CREATED("B"), FAIL("C");

    private final String code;

    TaskCreateStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
