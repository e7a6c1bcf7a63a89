package com.blockchain.paymentmethods.wiretransferbanklink.summary

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface WireTransferBankLinkSummaryIntent : Intent<WireTransferBankLinkSummaryModelState> {
    data class LoadData(
        val accountRoutingNumber: String,
        val accountNumber: String,
        val bankName: String,
        val intermediaryBankName: String?,
        val intermediaryBankAccountNumber: String?,
        val intermediaryBankRoutingNumber: String?
    ) : WireTransferBankLinkSummaryIntent

    data class ConfirmationCheckChanged(val value: Boolean) : WireTransferBankLinkSummaryIntent
}
