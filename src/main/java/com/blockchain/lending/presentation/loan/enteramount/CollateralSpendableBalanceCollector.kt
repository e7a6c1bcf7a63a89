/*
 * Writes each emitted spendable collateral amount into the view model's state.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.data.map
import info.blockchain.balance.Money

internal class CollateralSpendableBalanceCollector(
    private val viewModel: LoanEnterAmountViewModel,
) {
    suspend fun emit(money: Money) {
        // The change goes through the configuration's map, so only the collateral's
        // spendableAmount is replaced and every other configuration field is copied as is.
        viewModel.updateState { state ->
            state.copy(
                configuration = state.configuration.map { configuration ->
                    configuration.copy(
                        collateral = configuration.collateral.copy(
                            spendableAmount = money
                        )
                    )
                }
            )
        }
    }
}
