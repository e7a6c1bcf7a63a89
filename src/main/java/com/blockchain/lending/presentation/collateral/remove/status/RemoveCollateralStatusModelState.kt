/*
 * Holds the result of the remove-collateral request, which stays Loading until the view model
 * stores the outcome.
 */
package com.blockchain.lending.presentation.collateral.remove.status

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource

data class RemoveCollateralStatusModelState(val status: DataResource<Unit> = DataResource.Loading) :
    ModelState
