/*
 * Wraps the checkout UI state in a DataResource as the screen's view state.
 */
package com.blockchain.airdrops.presentation.flow

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource

data class RedeemCheckoutViewState(val uiState: DataResource<RedeemUiCheckoutState>) : ViewState {
    /**
     * Both overrides return the ViewState defaults unchanged.
     */
    override val hasDisplayableData: Boolean
        get() = super.hasDisplayableData
    override val isCached: Boolean
        get() = super.isCached
}
