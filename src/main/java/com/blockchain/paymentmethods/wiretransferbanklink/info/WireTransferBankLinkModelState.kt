/*
 * Holds the immutable form state: the current step, the account and bank fields, optional
 * intermediary bank fields and any field errors.
 */
package com.blockchain.paymentmethods.wiretransferbanklink.info

import com.blockchain.commonarch.presentation.mvi_v2.ModelState

/**
 * Every field has a default, so a no-argument call gives an empty Account-step state.
 */
data class WireTransferBankLinkModelState(
    val step: WireTransferBankLinkFormStep = WireTransferBankLinkFormStep.Account,
    val accountRoutingNumber: String = "",
    val accountNumber: String = "",
    val bankName: String = "",
    val isUsingIntermediaryBank: Boolean = false,
    val intermediaryBankName: String? = null,
    val intermediaryBankAccountNumber: String? = null,
    val intermediaryBankRoutingNumber: String? = null,
    val fieldErrors: List<WireTransferBankLinkFieldError> = emptyList()
) : ModelState

/**
 * A top-level constant, usable without a state instance.
 */
const val accountRoutingNumberLength = 9
