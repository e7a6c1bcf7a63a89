/*
 * Single rendered flag: whether the view shows the tooltip.
 */
package piuk.blockchain.android.ui.locks

import com.blockchain.commonarch.presentation.mvi_v2.ViewState

data class LocksDetailsViewState(
    val showTooltip: Boolean
) : ViewState
