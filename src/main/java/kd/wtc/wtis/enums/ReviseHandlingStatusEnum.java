/*
 * Handling status code for revise processing; its single value, PROCESSING, is stored as "1".
 */
package kd.wtc.wtis.enums;

/**
 * 人事信息变更处理状态
 */
public enum ReviseHandlingStatusEnum {

    PROCESSING("1");

    private final String code;

    ReviseHandlingStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
