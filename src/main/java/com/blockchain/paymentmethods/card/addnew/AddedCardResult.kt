package com.blockchain.paymentmethods.card.addnew

import com.blockchain.domain.paymentmethods.model.PaymentMethod
import java.io.Serializable

/** How linking a card ended. */
sealed interface AddedCardResult {
    data class Active(val card: PaymentMethod.Card) : AddedCardResult
    data class Pending(val card: PaymentMethod.Card) : AddedCardResult
    data class Failed(val card: PaymentMethod.Card) : AddedCardResult
    object TimedOut : AddedCardResult
}

enum class VgsEnvironment {
    SANDBOX,
    LIVE
}

/** The token the card form sends the card details under, and the vault that holds them. */
data class VgsCardToken(
    val id: String,
    val vaultId: String,
    val environment: VgsEnvironment,
)

/** Which backend links the card: BC Pay for one of its products. */
sealed interface AddCardProviderKind : Serializable {
    data class BcPay(val product: com.blockchain.bcpay.domain.BcPayProduct) : AddCardProviderKind
}
