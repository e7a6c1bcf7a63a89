@file:JvmName("BcPayAddCardProviderKt")

package com.blockchain.bcpay.data.card.addnew

import com.blockchain.bcpay.data.paymentmethods.BcPayLinkedCard
import com.blockchain.bcpay.data.paymentmethods.toCardPaymentMethod
import com.blockchain.enviroment.Environment
import com.blockchain.paymentmethods.card.addnew.AddedCardResult
import com.blockchain.paymentmethods.card.addnew.VgsEnvironment
import com.blockchain.poll.PollResult
import info.blockchain.balance.FiatCurrency

/**
 * Only STAGING uses the VGS sandbox; every other environment maps to LIVE.
 */
fun Environment.toVgsEnvironment(): VgsEnvironment = when (this) {
    Environment.STAGING -> VgsEnvironment.SANDBOX
    else -> VgsEnvironment.LIVE
}

/**
 * Only a FinalResult can yield Active or Failed; a poll that did not finish never reports an
 * active card. The card is built once from the polled value and reported in dollars.
 */
fun PollResult<BcPayLinkedCard>.toAddedCardResult(): AddedCardResult {
    val card = value.toCardPaymentMethod(FiatCurrency.Dollars)
    return when (this) {
        // CREATED and PENDING both read as Pending; BLOCKED is the only failure state.
        is PollResult.FinalResult -> when (value.state) {
            BcPayLinkedCard.State.PENDING,
            BcPayLinkedCard.State.CREATED -> AddedCardResult.Pending(card)
            BcPayLinkedCard.State.ACTIVE -> AddedCardResult.Active(card)
            BcPayLinkedCard.State.BLOCKED -> AddedCardResult.Failed(card)
        }
        is PollResult.TimeOut -> AddedCardResult.Pending(card)
        is PollResult.Cancel -> AddedCardResult.TimedOut
    }
}
