/*
 * Holds auto-renew toggle state, its enabled flag and optional boost text.
 */
package com.blockchain.earn.savings.common

data class EarnAutoRenewUi(
    val checked: Boolean,
    val enabled: Boolean,
    val boostPercentDisplay: String?
)
