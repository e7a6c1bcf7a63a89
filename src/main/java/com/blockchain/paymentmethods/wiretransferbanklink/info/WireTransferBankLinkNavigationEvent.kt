/*
 * Defines the navigation events of the bank-link flow; being sealed, every case can be matched
 * exhaustively.
 */
package com.blockchain.paymentmethods.wiretransferbanklink.info

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed interface WireTransferBankLinkNavigationEvent : NavigationEvent {
    /**
     * Carries the entered bank details, with nullable intermediary fields as in the model state.
     */
    data class Summary(
        val accountRoutingNumber: String,
        val accountNumber: String,
        val bankName: String,
        val intermediaryBankName: String?,
        val intermediaryBankAccountNumber: String?,
        val intermediaryBankRoutingNumber: String?
    ) : WireTransferBankLinkNavigationEvent
}
