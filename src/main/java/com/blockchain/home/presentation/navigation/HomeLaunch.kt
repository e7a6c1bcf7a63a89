/*
 * Groups shared compile-time constants: two string keys and one integer value.
 */
package com.blockchain.home.presentation.navigation

object HomeLaunch {
    const val INTENT_FROM_NOTIFICATION = "INTENT_FROM_NOTIFICATION"
    const val PENDING_DESTINATION = "PENDING_DESTINATION"

    const val KYC_STARTED = 2011
}
