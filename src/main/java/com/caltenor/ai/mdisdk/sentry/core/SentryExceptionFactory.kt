package com.caltenor.ai.mdisdk.sentry.core

import com.caltenor.ai.mdisdk.sentry.core.protocol.SentryException
import com.caltenor.ai.mdisdk.sentry.core.protocol.SentryStackTrace
import java.util.ArrayDeque
import java.util.Deque

class SentryExceptionFactory(
    private val sentryStackTraceFactory: SentryStackTraceFactory
) {
    /** Creates a list of SentryException from a Throwable. */
    fun createSentryExceptions(throwable: Throwable): List<SentryException?> {
        val exceptions: Deque<SentryException> =
            ArrayDeque()
        var currentThrowable: Throwable? = throwable

        // Stop at first occurrence of exception we have the same reference
        val circularityDetector = HashSet<Throwable?>()
        // HashSet.add returns false for a throwable already seen, which ends the walk when the
        // cause chain loops back on itself.
        while (currentThrowable != null && circularityDetector.add(currentThrowable)) {
            // This is the calling thread, which is not always the thread that threw.
            val exceptionThread = Thread.currentThread()
            val currentPackage = currentThrowable.javaClass.getPackage()
            var exceptionType = currentThrowable.javaClass.name
            val exception = SentryException()
            val message = currentThrowable.message


            // Omit the package name from the exception type
            if (currentPackage != null) {
                // For example, java.lang.IllegalStateException becomes IllegalStateException, and
                // a nested class keeps its outer name, as in Outer$Inner.
                exceptionType = exceptionType.replace(currentPackage.name + ".", "")
            }
            val exceptionPackageName = currentPackage?.name

            // Exception Stacktrace
            val sentryStackTrace = SentryStackTrace()
            sentryStackTrace.setFrames(
                sentryStackTraceFactory.createStackFrames(currentThrowable.stackTrace)
            )

            // Exception Thread ID
            exception.setThreadId(exceptionThread.id)
            exception.setStacktrace(sentryStackTrace)

            // Exception Type
            exception.type = exceptionType
            // Exception Mechanism
            exception.clearMechanism()
            // Exception Module
            exception.module = exceptionPackageName

            // Exception Value
            exception.value = message
            // addFirst puts the innermost cause first and the originally thrown exception last.
            exceptions.addFirst(exception)
            currentThrowable = currentThrowable.cause
        }
        return ArrayList(exceptions)
    }

}
