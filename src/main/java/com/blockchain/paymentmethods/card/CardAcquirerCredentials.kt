package com.blockchain.paymentmethods.card

/**
 * What a card's 3DS step needs from the acquirer that processes the card: Checkout.com and
 * EveryPay show a page ([paymentLink]) that ends at [exitLink]; Stripe completes with its
 * publishable key and the payment's client secret.
 */
sealed interface CardAcquirerCredentials : java.io.Serializable {
    data class Checkout(val apiKey: String, val paymentLink: String, val exitLink: String) : CardAcquirerCredentials

    data class Stripe(val apiKey: String, val clientSecret: String) : CardAcquirerCredentials

    data class Everypay(val paymentLink: String, val exitLink: String) : CardAcquirerCredentials

    data class FakeCardAcquirer(val paymentLink: String, val exitLink: String) : CardAcquirerCredentials

    companion object {
        /**
         * The credentials of the acquirer named [cardAcquirerName]; null for an acquirer the app
         * does not know, or when a field that acquirer needs is missing. [redirectUrl] is where
         * the 3DS page returns to.
         */
        fun fromAcquirerFields(
            cardAcquirerName: String,
            finalLink: String?,
            publishableKey: String?,
            stripeClientSecret: String?,
            redirectUrl: String,
        ): CardAcquirerCredentials? = when (cardAcquirerName) {
            "CHECKOUTDOTCOM" -> finalLink?.let { Checkout(publishableKey.orEmpty(), it, redirectUrl) }
            "STRIPE" -> if (publishableKey != null && stripeClientSecret != null) {
                Stripe(publishableKey, stripeClientSecret)
            } else {
                null
            }
            "EVERYPAY" -> finalLink?.let { Everypay(it, redirectUrl) }
            "FAKE_CARD_ACQUIRER" -> finalLink?.let { FakeCardAcquirer(it, redirectUrl) }
            else -> null
        }
    }
}
