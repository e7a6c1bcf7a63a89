package com.blockchain.chrome.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.SingleAccount
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.paymentmethods.card.CardAcquirerCredentials
import com.blockchain.paymentmethods.card.verification.CvvVerificationProviderKind
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * The app's features that the parts' screens open: the KYC steps, the trading flows (buy, sell,
 * swap), receive, the settings and a card payment's 3DS and CVV steps. Each host that shows such screens builds it with the starts it
 * has; a start it leaves unset does nothing there.
 */
class BlockchainFeatureNavigation(
    val kyc: KycNavigation,
    private val buySelectAsset: () -> Unit = {},
    private val sellSelectAccount: () -> Unit = {},
    private val swap: (CryptoAccount?) -> Unit = {},
    private val receive: () -> Unit = {},
    private val settings: () -> Unit = {},
    // The trading host's steps. The main screen shows none of the trading screens, so it leaves them unset.
    val advTrading: AdvancedTradingNavigation = AdvancedTradingNavigation { _, _ -> },
    private val verify3ds: (Currency, CardAcquirerCredentials) -> Unit = { _, _ -> },
    private val verifyCvv: (CvvVerificationProviderKind, Currency, PaymentMethod.Card, String) -> Unit = { _, _, _, _ -> },
    private val noBalanceUpsell: (AssetAction, SingleAccount) -> Unit = { _, _ -> },
    // A trade's card CVV step (the brokerage's, not BC Pay's).
    private val tradeCvv: (Currency, PaymentMethod.Card, String) -> Unit = { _, _, _ -> },
    // What a finished trade suggests next; the trading host shows none of these screens.
    val crossSell: CrossSellNavigation = object : CrossSellNavigation {},
) {
    /** Funds an account with no balance for [assetAction] (an earn deposit): buy the account's asset. */
    fun startNoBalanceUpsell(assetAction: AssetAction, account: SingleAccount) = noBalanceUpsell(assetAction, account)

    /** The card's 3DS page; its answer comes back to the current entry as VERIFICATION_3DS_COMPLETE. */
    fun startVerify3ds(currency: Currency, credentials: CardAcquirerCredentials) = verify3ds(currency, credentials)

    /** The card's CVV step; its answer comes back to the current entry as VERIFICATION_CVV_COMPLETE. */
    fun startVerifyCvv(kind: CvvVerificationProviderKind, currency: Currency, card: PaymentMethod.Card, paymentId: String) =
        verifyCvv(kind, currency, card, paymentId)

    /** A trade's card CVV step; its answer comes back to the status screen. */
    fun startVerifyCvv(currency: Currency, card: PaymentMethod.Card, paymentId: String) = tradeCvv(currency, card, paymentId)

    /** Opens receive, to fund an account. */
    fun startReceive() = receive()

    /** Picks the asset to buy when the trading flow starts without one. */
    fun startBuySelectAsset() = buySelectAsset()

    /** Picks the account to sell from when the trading flow starts without one. */
    fun startSellSelectAccount() = sellSelectAccount()

    /** A null account lets the user pick the swap's source. */
    fun startSwap(fromAccount: CryptoAccount?) = swap(fromAccount)

    fun startSettings() = settings()
}

/** The steps a finished trade's prompt leads to; a host that has none of them leaves them as they are. */
interface CrossSellNavigation {
    fun goToUpsellBuy(currency: Currency) {}

    fun goToRecurringBuy(
        currency: Currency,
        orderId: String,
        paymentMethodId: String?,
        frequency: RecurringBuyFrequency,
        amount: Money,
    ) {}

    fun goToEarn(tradingAccount: SingleAccount, targetAccount: SingleAccount, rate: Double) {}
}

/**
 * Reading this without an enclosing provider throws; the main screen provides it.
 */
val LocalBlockchainFeatureNavigation: ProvidableCompositionLocal<BlockchainFeatureNavigation> = staticCompositionLocalOf {
    throw IllegalStateException("not provided")
}
