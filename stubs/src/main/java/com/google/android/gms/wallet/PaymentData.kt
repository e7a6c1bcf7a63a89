// Stand-in for com.google.android.gms:play-services-wallet's PaymentData (the Google Pay payment
// sheet's answer; the library is not on the class path here): the answer as its JSON.
package com.google.android.gms.wallet

class PaymentData private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        @JvmStatic
        fun fromJson(json: String): PaymentData = PaymentData(json)
    }
}
