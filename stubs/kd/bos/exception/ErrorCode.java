package kd.bos.exception;

/** Stand-in for the platform's error code. */
public record ErrorCode(String code, String message) {

    public String getMessage() {
        return message;
    }
}
