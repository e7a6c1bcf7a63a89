/*
 * Renders one fee option in the speed-up list. It picks the leveled or custom layout by the kind
 * of fee, and it sends the user's tap back to the view model as an intent.
 */
package com.blockchain.home.presentation.activity.speedup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class SpeedUpFeeItem(
    private val viewModel: SpeedUpTransactionViewModel,
    private val viewState: State<SpeedUpViewState>
) {
    @Composable
    operator fun invoke(fee: UiFee) {
        when (fee.speedUpFee) {
            is SpeedUpFee.LeveledFee -> {
                // Highlighted only when this UiFee equals the selected one in the current view
                // state; reading the State here makes the item recompose when the selection
                // changes.
                val isSelected = fee == viewState.value.selected
                val onClick = {
                    viewModel.onIntent(SpeedUpIntent.UpdateSelectedFeeLevel(fee.speedUpFee as SpeedUpFee.LeveledFee))
                }

                LeveledFee(
                    fee = fee.speedUpFee as SpeedUpFee.LeveledFee,
                    fiatExchange = fee.fiatExchange,
                    isSelected = isSelected,
                    onClick = onClick
                )
            }

            // The custom option has no amount to show here, so its tap only switches the selection
            // to custom.
            SpeedUpFee.Custom -> {

                val isSelected = fee == viewState.value.selected
                val onClick = {
                    viewModel.onIntent(SpeedUpIntent.UpdateSelectedFeeToCustom)
                }
                CustomFee(
                    isSelected = isSelected,
                    onClick = onClick
                )
            }
        }
    }
}
