// Stand-in for the payments SDK's ConfirmPaymentIntentParams: stripe-android is listed by Maven Central,
// but its dependencies (viewbinding, play-services-wallet) are not served. Only what the buy flow's
// 3DS step calls: the parameters made from a payment intent's client secret.
package com.stripe.android.model

class ConfirmPaymentIntentParams private constructor(val clientSecret: String) {
    companion object {
        fun create(clientSecret: String): ConfirmPaymentIntentParams = ConfirmPaymentIntentParams(clientSecret)
    }
}
