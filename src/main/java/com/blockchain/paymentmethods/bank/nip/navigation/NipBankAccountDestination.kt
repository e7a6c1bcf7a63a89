/*
 * Names the two routes of the NIP bank account flow and the saved-state key under which a chosen
 * bank is handed back.
 */
package com.blockchain.paymentmethods.bank.nip.navigation

import com.blockchain.navigation.ComposeNavigationDestination

const val SELECTED_NIP_BANK = "selectedNipBank"
sealed class NipBankAccountDestination(override val route: String) : ComposeNavigationDestination {
    data object AddAccount : NipBankAccountDestination("NIP_BANK_ADD_ACCOUNT")
    data object BankSelector : NipBankAccountDestination("NIP_BANK_SELECTOR")
}
