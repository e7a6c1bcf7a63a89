/*
 * Loads the redemption state of the MIDNIGHT airdrop once, when the view model is created, and
 * turns it into display values for the redeem details screen. The init block calls
 * redeemService.redeemState, converts the outcome to a DataResource and stores it in the model
 * state. reduce then maps that state to the view state: NIGHT-suffixed amount strings, a
 * completion flag and a percentage string. Neither intents nor viewCreated change anything, so the
 * single load in init is the only source of data.
 */
package com.blockchain.airdrops.presentation.flow

import androidx.lifecycle.viewModelScope
import com.blockchain.airdrops.domain.Airdrop
import com.blockchain.airdrops.domain.AirdropRedeemService
import com.blockchain.airdrops.domain.AirdropState
import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.outcome.toDataResource
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.launch

/**
 * The model state starts as Loading, so the screen shows loading until the call launched in init
 * completes.
 */
class AirdropRedeemDetailsViewModel(
    private val redeemService: AirdropRedeemService
) : MviViewModel<
        RedeemDetailsIntent,
        RedeemDetailsViewState,
        RedeemDetailsModelState,
        EmptyNavEvent,
        ModelConfigArgs.NoArgs>(
    RedeemDetailsModelState(result = DataResource.Loading)
) {
    init {
        viewModelScope.launch {
            val result = redeemService.redeemState(Airdrop.MIDNIGHT)
            // toDataResource turns the service outcome into either Data or Error, and updateState
            // stores it so that reduce runs again with the new result.
            updateState { it.copy(result = result.toDataResource()) }
        }
    }

    override suspend fun handleIntent(modelState: RedeemDetailsModelState, intent: RedeemDetailsIntent) {
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override fun reduce(modelState: RedeemDetailsModelState): RedeemDetailsViewState =
        RedeemDetailsViewState(
            result = when (val result = modelState.result) {
                // Loading passes through unchanged, and an Error is rewrapped with the same error
                // object.
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(result.error)
                is DataResource.Data -> {
                    val it = result.data
                    DataResource.Data(
                        RedeemUiDetailsState(
                            currentThaw = it.currentThaw,
                            totalThaws = it.totalThaws,
                            redeemableIn = it.redeemableInMs,
                            activeRedeemAmount = "${it.redeemableAmount} NIGHT",
                            alreadyRedeemed = "${it.amountRedeemed} NIGHT",
                            redemptionCompleted = it.state == AirdropState.RedemptionCompleted,
                            leftToRedeemed = "${it.totalLeftToRedeemed} NIGHT",
                            totalAllocation = "${it.totalAllocation} NIGHT",
                            redeemablePercentage = computePercentage(it.redeemableAmount, it.totalAllocation)
                        )
                    )
                }
            },
        )

    /**
     * Builds the percentage label from redeemableAmount divided by totalAllocation. For example,
     * 50 of 200 gives 25.0000000000 and shows "25%", 25 of 200 gives 12.5000000000 and shows
     * "12.50%", and 1 of 3 gives 33.3333333300 and shows "33.33%".
     */
    private fun computePercentage(redeemableAmount: BigDecimal, totalAllocation: BigDecimal): String {
        // signum() also treats zero with any scale (e.g. 0.00) as zero
        return if (totalAllocation.signum() == 0) {
            "0%"
        } else {
            // Ten decimal places with HALF_UP let quotients that never terminate, such as 1/3, be
            // computed; an unbounded divide would throw an ArithmeticException for them.
            val percentage = redeemableAmount
                .divide(totalAllocation, 10, RoundingMode.HALF_UP)
                .multiply(BigDecimal(100))
            // This branch is taken only when the fractional part is zero, so toBigIntegerExact
            // does not throw here.
            if (percentage.stripTrailingZeros().scale() <= 0) {
                "${percentage.toBigIntegerExact()}%"
            } else {
                "${percentage.setScale(2, RoundingMode.HALF_UP).toPlainString()}%"
            }
        }
    }
}
