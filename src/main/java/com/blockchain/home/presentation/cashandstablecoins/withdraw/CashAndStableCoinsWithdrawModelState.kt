/*
 * Holds the withdraw screen's model state: the stable coin accounts, each with its withdraw flag.
 */
package com.blockchain.home.presentation.cashandstablecoins.withdraw

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource

data class CashAndStableCoinsWithdrawModelState(
    val stableCoinAccounts: DataResource<List<CashAndStableCoinsWithdrawAccountInfo>> = DataResource.Loading,
) : ModelState
