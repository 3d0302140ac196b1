/*
 * Event status codes stored on person revise log rows: "1" for success and "2" for fail.
 */
package kd.wtc.wtis.enums;

/**
 * 人事信息变更事件状态
 */
public enum ReviseEventStatusEnum {

    SUCCESS("1"), FAIL("2");

    private final String code;

    ReviseEventStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
