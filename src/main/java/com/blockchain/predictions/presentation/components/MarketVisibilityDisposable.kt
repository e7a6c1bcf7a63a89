package com.blockchain.predictions.presentation.components

import androidx.compose.runtime.DisposableEffectResult

/**
 * Marks every market as no longer visible when the effect leaves the composition.
 */
internal class MarketVisibilityDisposable(
    private val conditionIds: List<String>,
    private val onMarketVisibilityChanged: (conditionId: String, isVisible: Boolean) -> Unit
) : DisposableEffectResult {

    /**
     * Reports each id as hidden, in list order; an empty list reports nothing.
     */
    override fun dispose() {
        conditionIds.forEach { conditionId ->
            onMarketVisibilityChanged(conditionId, false)
        }
    }
}
