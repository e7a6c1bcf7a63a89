/*
 * Carries one perps position, wrapped in a DataResource, for the position details screen to
 * render.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.perps.domain.user.PerpsPosition

data class PositionDetailsViewState(
    val position: DataResource<PerpsPosition>,
) : ViewState
