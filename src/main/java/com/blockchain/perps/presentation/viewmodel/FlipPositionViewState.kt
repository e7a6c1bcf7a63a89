package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.perps.domain.positions.Fees
import com.blockchain.perps.domain.user.PerpsPosition
import info.blockchain.balance.Money

data class FlipPositionViewState(
    val position: DataResource<PerpsPosition>,
    val fees: DataResource<Fees>,
    val size: String,
    val flipButtonState: ButtonState
): ViewState {
    /**
     * True only when both position and fees are Data. Any other state in either gives false.
     */
    val loaded: Boolean
        get() = position is DataResource.Data && fees is DataResource.Data
}
