/*
 * Lists the actions the speed-up screen sends to its view model, each typed against
 * SpeedUpTransactionModelState.
 */
package com.blockchain.home.presentation.activity.speedup

import com.blockchain.commonarch.presentation.mvi_v2.Intent

// User action.
sealed class SpeedUpIntent : Intent<SpeedUpTransactionModelState> {
    data object Confirm : SpeedUpIntent()
    data class UpdateSelectedFeeLevel(val fee: SpeedUpFee.LeveledFee) : SpeedUpIntent()

    data object UpdateSelectedFeeToCustom : SpeedUpIntent()
    /**
     * Carries the amount the user typed for the custom fee.
     */
    data class UpdateCustomAmount(val customFee: Long) : SpeedUpIntent()
}
