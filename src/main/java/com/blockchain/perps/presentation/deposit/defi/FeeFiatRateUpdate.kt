/*
 * Stores a loaded exchange rate as the network fee's fiat rate in view model state; loading, error
 * and null data leave the state as it is.
 */
package com.blockchain.perps.presentation.deposit.defi

import com.blockchain.data.DataResource
import info.blockchain.balance.ExchangeRate

private fun PerpsDefiDepositEnterAmountViewModel.feeFiatRateUpdate(result: DataResource<ExchangeRate>) {
    if (result is DataResource.Data) {
        result.data?.let {
            updateState { currentState ->
                currentState.copy(networkFeeFiatRate = it)
            }
        }
    }
}
