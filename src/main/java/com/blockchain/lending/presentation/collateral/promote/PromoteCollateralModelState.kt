/*
 * Holds the promote-collateral sheet content as a DataResource, which defaults to Loading.
 */
package com.blockchain.lending.presentation.collateral.promote

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource

data class PromoteCollateralModelState(
    val content: DataResource<PromoteCollateralUi> = DataResource.Loading,
) : ModelState
