package com.blockchain.home.presentation.dashboard.productupsell

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface ProductUpsellsIntent : Intent<ProductUpsellsModelState> {
    data object LoadData : ProductUpsellsIntent
}
