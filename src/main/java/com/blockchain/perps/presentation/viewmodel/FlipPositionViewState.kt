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
     * True once the position is Data and the fees have settled: fees that failed to load leave
     * out only the fee row.
     */
    val loaded: Boolean
        get() = position is DataResource.Data && fees !is DataResource.Loading
}
