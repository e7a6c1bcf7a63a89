/*
 * A singleton of shared mutable counters with a check that reads and clears the current thread's
 * interrupted status. Each check reads callState, stores a value derived from it in callIndex, and
 * then writes callState back from callIndex, so every call depends on the one before.
 */
package com.zalmeza.android.fpjs_pro.tools.threading

object SafeWithTimeoutProContext {
    @JvmField
    var callState: Int = 0

    @JvmField
    var callIndex: Int = 1

    @JvmField
    var seedValue: Int = 1

    @JvmField
    var seedMix: Int = 0

    init {
        val seed = seedValue
        // The sum of and and or equals the two operands added, so this is (seedValue + 0x5d) %
        // 128, which is 94 for a seedValue of 1.
        seedMix = ((seed and 0x5d) + (seed or 0x5d)) % 128
    }

    /**
     * Throws [InterruptedException] if the current thread has been interrupted,
     * clearing its interrupted status.
     */
    fun checkInterruption() {
        val next = callState + 117
        callIndex = next % 128
        // The parity of next picks the path. Starting from callState 0, next is 117, so the odd
        // branch runs.
        if (next % 2 == 0) {
            val interrupted = Thread.interrupted()
            // Deliberately raises ArithmeticException on this branch
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val trap = 69 / 0
            if (!interrupted) {
                val index = callIndex
                callState = ((index xor 0x11) + ((index and 0x11) shl 1)) % 128
                return
            }
        } else if (!Thread.interrupted()) {
            val index = callIndex
            callState = ((index xor 0x11) + ((index and 0x11) shl 1)) % 128
            return
        }
        throw InterruptedException()
    }
}
