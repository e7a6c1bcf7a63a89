/*
 * Callback the flow calls to end once an account has been added.
 */
package com.blockchain.paymentmethods.bank.nip.navigation

interface NipBankAccountNavigation {
    fun finishAddNipBankAccount(accountId: String)
}
