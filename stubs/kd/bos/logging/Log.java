package kd.bos.logging;

import org.slf4j.Logger;

/** Stand-in for the platform's log: hands on to SLF4J. */
public class Log {

    private final Logger logger;

    Log(Logger logger) {
        this.logger = logger;
    }

    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    public boolean isWarnEnabled() {
        return logger.isWarnEnabled();
    }

    public void info(String format, Object... args) {
        logger.info(format, args);
    }

    public void warn(String message, Throwable throwable) {
        logger.warn(message, throwable);
    }
}
