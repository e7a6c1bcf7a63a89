/*
 * Bundles everything the checkout screen renders into one immutable view state, where the config
 * and the quote each track their own loading status through DataResource.
 */
package com.blockchain.centralizedtrading.checkout

import com.blockchain.centralizedtrading.domain.CentralizedTradingQuote
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource

internal data class CentralizedTradingCheckoutViewState(
    val config: DataResource<CentralizedTradingCheckoutConfigUi>,
    val quote: DataResource<CentralizedTradingQuote>,
    val checkoutItems: List<CentralizedTradingCheckoutItem>,
    val recurringBuy: CentralizedTradingCheckoutRecurringBuy,
    val buttonStatus: CentralizedTradingCheckoutButton?
) : ViewState
