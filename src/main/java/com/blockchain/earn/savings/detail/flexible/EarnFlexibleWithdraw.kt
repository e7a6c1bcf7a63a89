package com.blockchain.earn.savings.detail.flexible

import com.blockchain.domain.product.Product
import com.blockchain.nabu.datamanagers.CustodialWalletManager
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.Money

/**
 * The flexible detail's Withdraw: the earn account's whole withdrawable balance moves back into the
 * trading account (the transaction flow that would take an amount is in no file).
 */
suspend fun CustodialWalletManager.withdrawFlexible(event: EarnFlexibleDetailNavigationEvent.Withdraw): Outcome<Exception, Money> =
    event.earnAccount.balanceRx().firstOrError().awaitOutcome().flatMap { balance ->
        executeEarnTransfer(balance.withdrawable, Product.SAVINGS, Product.BUY).awaitOutcome().map { balance.withdrawable }
    }
