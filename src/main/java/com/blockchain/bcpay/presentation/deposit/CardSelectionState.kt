/*
 * Either no cards are linked, or one card is chosen along with the total number of linked cards.
 */
package com.blockchain.bcpay.presentation.deposit

import com.blockchain.domain.paymentmethods.model.PaymentMethod

sealed interface CardSelectionState {
    data object NoLinkedCards : CardSelectionState

    data class Selected(
        val card: PaymentMethod.Card,
        val totalLinkedCards: Int
    ) : CardSelectionState
}
