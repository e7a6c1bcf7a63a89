/*
 * Holds the add-collateral request status, which starts as Loading until the submission outcome
 * replaces it.
 */
package com.blockchain.lending.presentation.collateral.add.status

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource

data class AddCollateralStatusModelState(val status: DataResource<Unit> = DataResource.Loading) : ModelState
