package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Stand-in for Mojang's logging helper. */
public class LogUtils {
    /** The calling class's logger. */
    public static Logger getLogger() {
        return LoggerFactory.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }
}
