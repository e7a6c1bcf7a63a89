package piuk.blockchain.android.ui.locks

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface LocksDetailsIntent : Intent<LocksDetailsModelState> {
    data object LoadData : LocksDetailsIntent
}
