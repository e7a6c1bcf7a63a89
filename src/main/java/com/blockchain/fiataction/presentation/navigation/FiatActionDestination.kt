package com.blockchain.fiataction.presentation.navigation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

const val ARG_FIAT_CURRENCY = "currency"
const val ARG_LINKED_BANK_ID = "linkedBankId"

/** The screens of [fiatActionGraph]. */
sealed class FiatActionDestination(override val route: String) : ComposeNavigationDestination {
    data object Deposit : FiatActionDestination(
        "FIAT_DEPOSIT?$ARG_FIAT_CURRENCY=${ARG_FIAT_CURRENCY.wrappedArg()}&$ARG_LINKED_BANK_ID=${ARG_LINKED_BANK_ID.wrappedArg()}"
    )

    data object Withdraw : FiatActionDestination(
        "FIAT_WITHDRAW?$ARG_FIAT_CURRENCY=${ARG_FIAT_CURRENCY.wrappedArg()}&$ARG_LINKED_BANK_ID=${ARG_LINKED_BANK_ID.wrappedArg()}"
    )

    data object DepositCheckout : FiatActionDestination("FIAT_DEPOSIT_CHECKOUT")

    data object Status : FiatActionDestination("FIAT_ACTION_STATUS")
}
