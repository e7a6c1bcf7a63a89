/*
 * Display data for addresses: the total as text plus UIAddress entries.
 */
package com.blockchain.airdrops.presentation.flow

import com.blockchain.commonarch.presentation.mvi_v2.ViewState

data class AddressesViewState(
    val total: String,
    val uiAddresses: List<UIAddress>
) : ViewState
