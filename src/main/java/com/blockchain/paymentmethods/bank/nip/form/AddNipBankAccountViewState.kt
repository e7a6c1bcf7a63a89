/*
 * Holds the add-account form's state: the chosen bank (null until picked), the typed account
 * number, whether next is enabled, and beneficiary creation progress.
 */
package com.blockchain.paymentmethods.bank.nip.form

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.domain.paymentmethods.model.NipBank

data class AddNipBankAccountViewState(
    val selectedBank: NipBank?,
    val accountNumberInput: String,
    val nextEnabled: Boolean,
    val beneficiaryCreationStatus: BeneficiaryCreationStatus
): ViewState
