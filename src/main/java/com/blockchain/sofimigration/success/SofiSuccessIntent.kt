package com.blockchain.sofimigration.success

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface SofiSuccessIntent : Intent<SofiSuccessModelState> {
    data object LoadData : SofiSuccessIntent
}
