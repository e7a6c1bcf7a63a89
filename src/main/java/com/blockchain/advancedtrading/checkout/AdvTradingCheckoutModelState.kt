/*
 * Holds checkout state: the configuration and best price as resources that may still be loading or
 * have failed, the trade direction and an order-in-progress flag. Input errors are not stored but
 * recomputed from the configuration on every read.
 */
package com.blockchain.advancedtrading.checkout

import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.common.AdvTradingInputError
import com.blockchain.advancedtrading.common.inputErrors
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrElse
import info.blockchain.balance.Money

data class AdvTradingCheckoutModelState(
    val configuration: DataResource<AdvTradingCheckoutConfiguration> = DataResource.Loading,
    val bestPrice: DataResource<Money> = DataResource.Loading,
    val direction: AdvTradingDirection,
    val isCreatingOrder: Boolean = false
) : ModelState {
    val errors: Set<AdvTradingInputError>
        get() {
            // Errors are computed only once the configuration has data; a loading or failed
            // configuration passes through as the matching resource.
            val resource: DataResource<Set<AdvTradingInputError>> = when (configuration) {
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(configuration.error)
                is DataResource.Data -> DataResource.Data(
                    inputErrors(
                        direction,
                        configuration.data.pairAccounts,
                        configuration.data.values
                    )
                )
            }
            // Loading and error both collapse to an empty set, so no input errors show until the
            // configuration has loaded.
            return resource.dataOrElse(emptySet())
        }
}
