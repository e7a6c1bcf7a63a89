package com.blockchain.sofimigration.navigation

import com.blockchain.navigation.ComposeNavigationDestination

/** The screens of [sofiGraph]. */
sealed class SofiDestination(override val route: String) : ComposeNavigationDestination {
    data object Intro : SofiDestination("SOFI_INTRO")
    data object SsnVerification : SofiDestination("SOFI_SSN_VERIFICATION")
    data object Pending : SofiDestination("SOFI_PENDING")
    data object Success : SofiDestination("SOFI_SUCCESS")
    data object WrongBalances : SofiDestination("SOFI_WRONG_BALANCES")
    data object OnHoldExplainer : SofiDestination("SOFI_ON_HOLD_EXPLAINER")
}
