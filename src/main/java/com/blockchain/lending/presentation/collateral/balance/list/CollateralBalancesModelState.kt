package com.blockchain.lending.presentation.collateral.balance.list

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money

// region Data

data class CollateralBalancesModelState(
    val balances: DataResource<Map<AssetInfo, Money>> = DataResource.Loading,
) : ModelState

// endregion
