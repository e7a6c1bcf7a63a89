/*
 * Holds the crypto source-asset screen's only state: the asset rows, wrapped in a DataResource
 * rather than a bare list.
 */
package com.blockchain.centralizedtrading.source.crypto

import com.blockchain.centralizedtrading.source.CentralizedTradingSourceAssetUi
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource

data class CentralizedTradingSourceCryptoAssetsViewState(
    val assets: DataResource<List<CentralizedTradingSourceAssetUi>>
) : ViewState
