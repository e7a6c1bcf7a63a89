/*
 * Holds the checkout screen's loan-to-value change result, which stays Loading until the
 * collateral service responds.
 */
package com.blockchain.lending.presentation.collateral.remove.checkout

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.lending.LtvChange

data class RemoveCollateralCheckoutModelState(
    val ltvChange: DataResource<LtvChange> = DataResource.Loading
) : ModelState
