package kd.bos.exception;

/** Stand-in for the platform's business exception. */
public class KDBizException extends RuntimeException {

    public KDBizException(Throwable cause, ErrorCode errorCode) {
        super(errorCode.getMessage(), cause);
    }
}
