/*
 * Stores loaded config as DataResource.Data in view-model state, and only once that update is
 * issued calls createOrder.
 */
package com.blockchain.centralizedtrading.status

import com.blockchain.centralizedtrading.common.CentralizedTradingConfigData
import com.blockchain.data.DataResource

internal suspend fun CentralizedTradingStatusViewModel.handleConfigData(data: CentralizedTradingConfigData) {
    updateState { state ->
        state.copy(config = DataResource.Data(data))
    }
    createOrder()
}
