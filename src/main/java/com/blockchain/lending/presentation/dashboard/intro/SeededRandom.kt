/*
 * Each next() call advances a 32-bit state and scrambles it into a fraction, with no shared state.
 */
package com.blockchain.lending.presentation.dashboard.intro

/**
 * Deterministic pseudo-random generator producing values in [0, 1).
 */
class SeededRandom(private var state: UInt) {
    fun next(): Double {
        state = state + 0x6d2b79f5u
        var t = state
        t = (t xor (t shr 15)) * (t or 1u)
        t = t xor (t + ((t xor (t shr 7)) * (t or 61u)))
        val unsigned = t xor (t shr 14)
        // UInt arithmetic wraps, and dividing by 2^32 keeps the result below 1.
        return unsigned.toDouble() / 4_294_967_296.0
    }
}
