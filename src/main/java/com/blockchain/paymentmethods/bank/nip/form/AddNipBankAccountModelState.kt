package com.blockchain.paymentmethods.bank.nip.form

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.domain.paymentmethods.model.NipBank

data class AddNipBankAccountModelState(
    val selectedBank: NipBank? = null,
    val accountNumberInput: String = "",
    val beneficiaryCreationStatus: BeneficiaryCreationStatus = BeneficiaryCreationStatus.NotStarted,
) : ModelState
