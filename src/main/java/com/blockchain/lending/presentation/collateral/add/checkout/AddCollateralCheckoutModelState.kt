/*
 * Model state for the checkout screen. Borrowing power and LTV change both start as Loading until
 * the view model's fetches replace them.
 */
package com.blockchain.lending.presentation.collateral.add.checkout

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.lending.LtvChange
import info.blockchain.balance.Money

data class AddCollateralCheckoutModelState(
    val borrowingPower: DataResource<Money> = DataResource.Loading,
    val ltvChange: DataResource<LtvChange> = DataResource.Loading,
) : ModelState
