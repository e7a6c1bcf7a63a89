package com.blockchain.paymentmethods.bank.nip.form

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.domain.paymentmethods.model.NipBank

sealed interface AddNipBankAccountIntent : Intent<AddNipBankAccountModelState> {
    data object SelectBankClicked : AddNipBankAccountIntent

    data class BankSelected(val bank: NipBank) : AddNipBankAccountIntent

    data class AccountNumberChanged(val accountNumber: String) : AddNipBankAccountIntent

    data object NextClicked : AddNipBankAccountIntent

    /** After a failure: the form again, empty. */
    data object AddAnotherBankClicked : AddNipBankAccountIntent
}
