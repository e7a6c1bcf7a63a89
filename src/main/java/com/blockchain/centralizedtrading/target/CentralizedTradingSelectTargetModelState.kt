/*
 * Holds the screen's raw state: target currencies grouped by category, starting as Loading until
 * fetched, plus the search text, which is empty by default and then filters nothing.
 */
package com.blockchain.centralizedtrading.target

import com.blockchain.centralizedtrading.domain.CentralizedTradingTargetCategory
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource

import info.blockchain.balance.Currency

data class CentralizedTradingSelectTargetModelState(
    val assets: DataResource<Map<CentralizedTradingTargetCategory, List<Currency>>> = DataResource.Loading,
    val searchTerm: String = ""
) : ModelState
