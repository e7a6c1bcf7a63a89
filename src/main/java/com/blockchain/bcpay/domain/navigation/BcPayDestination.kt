@file:JvmName("BcPayDestinationKt")

package com.blockchain.bcpay.domain.navigation

import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg
import kotlinx.serialization.Serializable

/** The screens of the BC Pay flow; every argument is a path segment of the route. */
enum class BcPayDestination(override val route: String) : ComposeNavigationDestination {
    BuySelectAsset("BcPayBuySelectAsset/${wrappedArg("BcPayProductArg")}"),
    DepositEnterAmount(
        "BcPayDepositEnterAmount/${wrappedArg("BcPayNavFromArg")}/${wrappedArg("BcPayProductArg")}/" +
            "${wrappedArg("BcPayDestinationArg")}/${wrappedArg("BcPayPaymentMethodTypeArg")}"
    ),
    SelectCard(
        "BcPaySelectCard/${wrappedArg("BcPayProductArg")}/${wrappedArg("BcPayPreselectedMethodArg")}/" +
            "${wrappedArg("BcPayTotalLinkedCardsArg")}/${wrappedArg("BcPayPaymentMethodTypeArg")}"
    ),
    DepositPreview(
        "BcPayDepositPreview/${wrappedArg("BcPayNavFromArg")}/${wrappedArg("BcPayProductArg")}/" +
            wrappedArg("BcPayDestinationArg")
    ),
    BcPayStatusScreen("BcPayStatus/${wrappedArg("BcPayStatusArgs")}"),
}

/** What the method selector hands back: a card by id, or Google Pay. */
@Serializable
sealed interface BcPaySelectorResult {
    @Serializable
    data class Card(val id: String) : BcPaySelectorResult

    @Serializable
    data object GooglePay : BcPaySelectorResult
}

@Serializable
enum class BcPayStatusKind {
    Warning,
    Pending
}

@Serializable
data class BcPayStatusArgs(
    val kind: BcPayStatusKind,
    val title: String,
    val message: String,
)

/**
 * Card and Google Pay get fixed labels. Every other type falls back to its enum name.
 */
fun bcPayEventsLabel(paymentMethodType: PaymentMethodType): String = when (paymentMethodType) {
    PaymentMethodType.PAYMENT_CARD -> "CARD"
    PaymentMethodType.GOOGLE_PAY -> "GOOGLE_PAY"
    PaymentMethodType.BANK_TRANSFER,
    PaymentMethodType.FUNDS,
    PaymentMethodType.BANK_ACCOUNT,
    PaymentMethodType.UNKNOWN -> paymentMethodType.name
}

@JvmName("bcPayEventsLabelOf")
fun PaymentMethodType.bcPayEventsLabel(): String = bcPayEventsLabel(this)
