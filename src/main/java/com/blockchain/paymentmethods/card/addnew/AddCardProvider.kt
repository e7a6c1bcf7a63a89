package com.blockchain.paymentmethods.card.addnew

import com.blockchain.domain.paymentmethods.model.CardRejectionState
import com.blockchain.outcome.Outcome

/**
 * Links a new card: a token for the card form, then polling until the card is usable.
 */
interface AddCardProvider {
    suspend fun bootstrapTokenization(): Outcome<Exception, VgsCardToken>

    fun onCardAdded()

    suspend fun pollUntilLinked(cardId: String): Outcome<Exception, AddedCardResult>

    /**
     * By default every BIN is treated as not rejected. Only implementations that override
     * checkBinRejection can reject a card by BIN.
     */
    suspend fun checkBinRejection(bin: String): CardRejectionState = CardRejectionState.NotRejected
}
