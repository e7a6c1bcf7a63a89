/*
 * Holds the immutable state of a multi-step wire transfer bank link form: the current step, the
 * entered bank and intermediary bank details, field errors and back/next enablement.
 */
package com.blockchain.paymentmethods.wiretransferbanklink.info

import com.blockchain.commonarch.presentation.mvi_v2.ViewState

/**
 * As a data class, this is updated by copy() with changed fields, and its structural equals lets
 * unchanged states be compared as equal.
 */
data class WireTransferBankLinkViewState(
    val step: WireTransferBankLinkFormStep,
    val routingNumber: String,
    val accountNumber: String,
    val bankName: String,
    val isUsingIntermediaryBank: Boolean,
    val intermediaryBankName: String,
    val intermediaryBankAccountNumber: String,
    val intermediaryBankRoutingNumber: String,
    val fieldErrors: List<Any>,
    val backEnabled: Boolean,
    val nextEnabled: Boolean,
) : ViewState
