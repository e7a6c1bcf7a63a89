package com.blockchain.home.presentation.dashboard.productupsell

import com.blockchain.commonarch.presentation.mviv2.ViewState

data class ProductUpsellsViewState(
    val showMemezone: Boolean,
    val showOndo: Boolean,
) : ViewState
