/*
 * Supplies the BcPay side of adding a card. It fetches a tokenization token for the card vault,
 * polls the new payment method until it settles, and posts a card-added notification. The bin
 * rejection check keeps the interface default, and the environment config picks the vault
 * environment stamped on the token.
 */
package com.blockchain.bcpay.data.card.addnew

import com.blockchain.bcpay.data.paymentmethods.BcPayLinkedCard
import com.blockchain.bcpay.data.paymentmethods.BcPayPaymentsRawApi
import com.blockchain.domain.common.PollService
import com.blockchain.domain.paymentmethods.model.CardRejectionState
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.paymentmethods.card.addnew.AddCardProvider
import com.blockchain.paymentmethods.card.addnew.VgsCardToken

internal class BcPayAddCardProvider(
    private val paymentsRawApi: BcPayPaymentsRawApi,
    private val notificationTransmitter: NotificationTransmitter,
    private val environmentConfig: EnvironmentConfig,
) : AddCardProvider {

    /**
     * Adds no BcPay-specific bin rule and returns whatever the interface default gives.
     */
    override suspend fun checkBinRejection(cardBin: String): CardRejectionState {
        return super.checkBinRejection(cardBin)
    }

    override suspend fun bootstrapTokenization(): Outcome<Exception, VgsCardToken> =
        paymentsRawApi.getTokenize()
            .map {
                // Maps only the success value of the tokenize call, copying the token and vault
                // ids from the raw response.
                VgsCardToken(
                    id = it.cardTokenId,
                    vaultId = it.vgsVaultId,
                    environment = environmentConfig.environment.toVgsEnvironment()
                )
            }

    // Polls the payment method until the card reaches a terminal state
    override suspend fun pollUntilLinked(cardId: String) = PollService.poll(
        fetch = { paymentsRawApi.getPaymentMethod(cardId) },
        until = { it.state in TERMINAL_STATES },
        timerInSec = 2L,
        retries = 20
    )
        .map { it.toAddedCardResult() }

    override fun onCardAdded() {
        notificationTransmitter.postEvent(NotificationEvent.CardAdded)
    }

    companion object {
        /**
         * Both ACTIVE and BLOCKED stop the polling, so a blocked card ends the wait just as a
         * linked one does, while any other state keeps polling.
         */
        private val TERMINAL_STATES = setOf(
            BcPayLinkedCard.State.ACTIVE,
            BcPayLinkedCard.State.BLOCKED
        )
    }
}
