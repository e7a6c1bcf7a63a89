/*
 * When the screen pauses or its effect is disposed, this sets the shared hasResumedBefore flag to
 * true, recording that the screen has resumed at least once.
 */
package com.blockchain.lending.presentation.loan.balance.detail

import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

class LoanDetailPauseOrDisposeResult(
    private val scope: LifecycleResumePauseEffectScope,
    private val hasResumedBefore: MutableState<Boolean>
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        hasResumedBefore.value = true
    }
}
