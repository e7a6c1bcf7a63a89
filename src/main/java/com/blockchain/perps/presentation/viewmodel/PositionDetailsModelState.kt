/*
 * Model state for the position details screen, holding one position that starts as Loading.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.perps.domain.user.PerpsPosition

data class PositionDetailsModelState(
    val position: DataResource<PerpsPosition> = DataResource.Loading,
) : ModelState
