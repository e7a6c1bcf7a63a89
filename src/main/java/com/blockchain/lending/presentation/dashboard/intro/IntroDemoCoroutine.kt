/*
 * Exposes the motion state's intro demo as a suspending play call that returns when playIntroDemo
 * returns.
 */
package com.blockchain.lending.presentation.dashboard.intro

private class IntroDemoCoroutine(private val motion: ShatterMotionState) {
    suspend fun play() {
        motion.playIntroDemo()
    }
}
