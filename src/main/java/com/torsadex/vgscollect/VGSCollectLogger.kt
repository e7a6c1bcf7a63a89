/*
 * Holds a global switch, minimum level and tag for the collect module's debug and warn messages.
 * printLog filters by isEnabled and level, then builds the prefixed text.
 */
package com.torsadex.vgscollect

object VGSCollectLogger {

    var logLevel: Level = Level.DEBUG

    var isEnabled: Boolean = true

    var tag: String = "VGSCollect"

    private fun printLog(level: Level, prefix: String?, message: String) {
        // Levels compare by declaration order, DEBUG < WARN < NONE, so logLevel WARN drops debug
        // messages and NONE drops both.
        if (isEnabled && level >= logLevel) {
            // A null or empty prefix gives the bare message; prefix "net" and message "down" give
            // "net: down".
            if (!prefix.isNullOrEmpty()) {
                "$prefix: $message"
            } else {
                message
            }.also { logMessage ->
                when (level) {
                    Level.DEBUG -> {
                    }
                    Level.WARN -> {
                    }
                    else -> {
                        // no-op
                    }
                }
            }
        }
    }

    internal fun warn(tag: String? = null, message: String) {
        printLog(Level.WARN, tag, message)
    }

    internal fun debug(tag: String? = null, message: String) {
        printLog(Level.DEBUG, tag, message)
    }

    enum class Level {
        DEBUG, WARN, NONE
    }
}
