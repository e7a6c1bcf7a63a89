/*
 * Pairs the Taxbit screen state with an optional SDK status as one MVI view state.
 */
package com.blockchain.kycproviders.common.presentation.taxbit

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.kycproviders.domain.TaxbitSdkStatus

data class TaxbitViewState(
    val taxbitState: TaxbitState,
    val sdkStatus: TaxbitSdkStatus?
) : ViewState
