/*
 * Ends the hosting activity with RESULT_OK, returning the new account id in an Intent extra under
 * NIP_BANK_ACCOUNT_ID.
 */
package com.blockchain.paymentmethods.bank.nip.navigation

import android.app.Activity
import android.content.Intent

class NipBankAccountNavigationImpl(
    private val activity: Activity,
) : NipBankAccountNavigation {
    override fun finishAddNipBankAccount(accountId: String) {
        val result = Intent()
        result.putExtra("NIP_BANK_ACCOUNT_ID", accountId)
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }
}
