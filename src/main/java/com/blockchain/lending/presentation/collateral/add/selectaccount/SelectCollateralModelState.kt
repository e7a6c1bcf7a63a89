package com.blockchain.lending.presentation.collateral.add.selectaccount

import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.data.DataResource
import com.blockchain.lending.CollateralConfiguration
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/** The assets that may be posted as collateral, and the user's trading accounts of them. */
data class SelectCollateralModelState(
    val config: DataResource<List<CollateralConfiguration>> = DataResource.Loading,
    val accounts: DataResource<List<CollateralEligibleTradingAccount>> = DataResource.Loading
) : ModelState

/** A trading account whose asset may be posted, with the asset's maximum LTV. */
data class CollateralEligibleTradingAccount(
    val account: AccountWithBalance<*>,
    val maxLtv: Double
) {
    val currency: Currency
        get() = account.currency
}

/** A row of the list: an asset, the trading balance (null while unknown) and its maximum LTV. */
data class CollateralAccountUi(
    val currency: Currency,
    val cryptoBalance: Money?,
    val maxLtv: Double
)

sealed interface SelectCollateralIntent : Intent<SelectCollateralModelState> {
    data class AccountSelected(val currency: Currency) : SelectCollateralIntent
}

sealed interface SelectCollateralNavigation : NavigationEvent {
    data class EnterAmount(val account: AccountWithBalance<*>) : SelectCollateralNavigation
}
