// Stand-in for the receipt platform's logger, on slf4j.
package kd.ebg.receipt.common.framework.frame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EBGLogger {

    private final Logger logger;

    private EBGLogger(Logger logger) {
        this.logger = logger;
    }

    public static EBGLogger getInstance() {
        return new EBGLogger(LoggerFactory.getLogger(EBGLogger.class));
    }

    public EBGLogger getLogger(Class<?> cls) {
        return new EBGLogger(LoggerFactory.getLogger(cls));
    }

    public void info(String pattern, Object... args) {
        logger.info(pattern, args);
    }
}
