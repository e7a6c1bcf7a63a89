/*
 * Disposal handle for a Compose effect: when disposed, it reports the market with this condition
 * id as no longer visible.
 */
package com.blockchain.predictions.presentation.eventview

import androidx.compose.runtime.DisposableEffectResult

private class ReportMarketVisibilityDisposable(
    private val onMarketVisibilityChanged: (String, Boolean) -> Unit,
    private val conditionId: String
) : DisposableEffectResult {
    override fun dispose() {
        onMarketVisibilityChanged(conditionId, false)
    }
}
