/*
 * Holds what the withdraw screen renders: per-currency balance rows wrapped in a DataResource, so
 * the loading state reaches the view.
 */
package com.blockchain.home.presentation.cashandstablecoins.withdraw

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource

data class CashAndStableCoinsWithdrawViewState(val cryptoCurrenciesWithBalance: DataResource<List<CashAndStableCoinsWithdrawAccountUi>>) :
    ViewState
