/*
 * Holds the order type screen state: each order type mapped to its eligibility, empty until
 * filled.
 */
package com.blockchain.centralizedtrading.ordertype

import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderType
import com.blockchain.commonarch.presentation.mvi_v2.ModelState

data class CentralizedTradingOrderTypeModelState(
    val orderTypes: Map<CentralizedTradingOrderType, CentralizedTradingOrderTypeEligibility> = emptyMap(),
) : ModelState
