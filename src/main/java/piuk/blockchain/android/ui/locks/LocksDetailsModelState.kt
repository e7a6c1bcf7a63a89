package piuk.blockchain.android.ui.locks

import com.blockchain.commonarch.presentation.mvi_v2.ModelState

data class LocksDetailsModelState(
    val showTooltip: Boolean = false
) : ModelState
