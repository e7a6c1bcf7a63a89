package com.blockchain.sofimigration.ssn

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface SofiSsnIntent : Intent<SofiSsnModelState> {
    data class InputChanged(val ssnInput: String) : SofiSsnIntent
    data object Verify : SofiSsnIntent
}
