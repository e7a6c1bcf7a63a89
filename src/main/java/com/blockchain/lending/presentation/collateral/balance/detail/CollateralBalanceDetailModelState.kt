/*
 * Holds the collateral shown on the balance detail screen, starting as Loading until a value is
 * set.
 */
package com.blockchain.lending.presentation.collateral.balance.detail

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.lending.Collateral

data class CollateralBalanceDetailModelState(
    val collateral: DataResource<Collateral> = DataResource.Loading
) : ModelState
