/*
 * Holds the success screen's balances, which start as Loading until a LoadData intent replaces
 * them with Data.
 */
package com.blockchain.sofimigration.success

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.sofimigration.model.SofiBalance

data class SofiSuccessModelState(
    val balances: DataResource<List<SofiBalance>> = DataResource.Loading
) : ModelState
