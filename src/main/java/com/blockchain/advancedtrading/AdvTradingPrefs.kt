/*
 * Reads and sets whether the advanced trading intro has been seen.
 */
package com.blockchain.advancedtrading

interface AdvTradingPrefs {
    suspend fun hasSeenIntro(): Boolean
    suspend fun markIntroAsSeen()
}
