/*
 * Applies a lending-type/configuration pair to the view model. It stores the configuration keeping
 * only the errors that model.isPersistent accepts, then passes the crypto amount of the matching
 * side to doAfterConfigurationChange.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.data.DataResource
import com.blockchain.lending.LendingType

internal class ConfigurationChangeHandler(
    private val model: LoanEnterAmountViewModel
) {
    suspend fun handle(configuration: Pair<LendingType, LoanEnterAmountConfiguration>) {
        val type = configuration.first
        val value = configuration.second

        val persistentGlobalErrors =
            value.let { config ->
                config.errors.filter {
                    model.isPersistent(it)
                }.toSet()
            }

        val newConfiguration = value.copy(
            errors = persistentGlobalErrors
        )
        model.updateState { it.copy(configuration = DataResource.Data(newConfiguration)) }

        // Picks the collateral or borrow side for the given type; if that side has no crypto
        // amount, the follow-up call is skipped.
        when (type) {
            LendingType.Collateral -> value.collateral
            LendingType.Borrow -> value.borrow
        }.cryptoAmount?.amount?.let {
            model.doAfterConfigurationChange(type, it)
        }
    }
}
