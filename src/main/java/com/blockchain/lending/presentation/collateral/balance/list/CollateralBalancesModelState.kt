package com.blockchain.lending.presentation.collateral.balance.list

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.lending.Collateral

// region Data

data class CollateralBalancesModelState(
    val balances: DataResource<List<Collateral>> = DataResource.Loading,
) : ModelState

// endregion
