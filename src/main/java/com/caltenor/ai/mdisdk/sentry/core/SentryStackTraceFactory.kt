package com.caltenor.ai.mdisdk.sentry.core

import com.caltenor.ai.mdisdk.sentry.core.protocol.SentryStackFrame

class SentryStackTraceFactory {

    /**
     * Both lists are empty, so only frames with a null or empty class name end up in-app.
     */
    private val inAppExcludes: List<String>? = emptyList()
    private val inAppIncludes: List<String>? = emptyList()

    /** Creates a list of SentryStackFrame from the StackTraceElement for the first exception.  */
    fun createStackFrames(elements: Array<StackTraceElement>?): List<SentryStackFrame>? {
        // A null or empty trace gives null, not an empty list.
        if (elements == null || elements.isEmpty()) {
            return null
        }
        val sentryStackFrames: MutableList<SentryStackFrame> = ArrayList()
        for (item in elements) {
            val sentryStackFrame = SentryStackFrame()

            // Frame inApp logic based on include with user passing entire Package or Specific Class(FQN)
            var isInApp = false
            val className = item.className

            if (className.isNullOrEmpty()) {
                isInApp = true
            } else if (inAppIncludes != null) {
                for (include in inAppIncludes) {
                    if (className.startsWith(include)) {
                        isInApp = true
                        break
                    }
                }
            }
            // Frames that are not included stay out of the app, whether excluded or not
            if (!isInApp && inAppExcludes != null) {
                for (exclude in inAppExcludes) {
                    if (className.startsWith(exclude)) {
                        break
                    }
                }
            }
            sentryStackFrame.setInApp(isInApp)

            // Module
            sentryStackFrame.module = item.className
            // Function
            sentryStackFrame.function = item.methodName
            // Filename
            sentryStackFrame.filename = item.fileName
            // Line number
            if (item.lineNumber >= 0) {
                // A negative line number means it is unknown or the method is native, and lineno
                // stays unset then.
                sentryStackFrame.lineno = item.lineNumber
            }
            // Native
            sentryStackFrame.setNative(item.isNativeMethod)

            sentryStackFrames.add(sentryStackFrame)
        }
        // Reversed so the outermost call comes first and the throwing frame comes last.
        sentryStackFrames.reverse()
        return sentryStackFrames
    }

}
