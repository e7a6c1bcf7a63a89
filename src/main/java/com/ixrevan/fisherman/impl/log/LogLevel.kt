package com.ixrevan.fisherman.impl.log

/**
 * Logging level.
 *
 * @property priority Priority order.
 */
internal enum class LogLevel(internal val priority: Int) {
    /** Verbose log level. */
    VERBOSE(0),

    /** Debug log level. */
    DEBUG(1),

    /** Info log level. */
    INFO(2),

    /** Warn log level. */
    WARN(3),

    /** Error log level. */
    ERROR(4),
}
