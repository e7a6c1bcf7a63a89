/*
 * Holds a publishable key with an optional account id as a parcelable value.
 */
package com.stripe.android.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

class ApiConfiguration {
    @Parcelize
    data class State(
        @JvmField val publishableKey: String,
        val stripeAccountId: String?,
    ) : Parcelable {
        /**
         * Live unless the key begins with pk_test, so any other prefix counts as live.
         */
        fun isLiveMode() = !publishableKey.startsWith("pk_test")

        fun withStripeAccountId(stripeAccountId: String?) =
            copy(
                stripeAccountId = stripeAccountId,
            )
    }
}
