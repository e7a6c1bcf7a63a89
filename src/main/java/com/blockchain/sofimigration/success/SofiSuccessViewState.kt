/*
 * The UI state keeps the model's DataResource wrapper, with its contents mapped to display rows.
 */
package com.blockchain.sofimigration.success

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource

data class SofiSuccessViewState(
    val balances: DataResource<List<SofiBalanceViewState>>
) : ViewState
