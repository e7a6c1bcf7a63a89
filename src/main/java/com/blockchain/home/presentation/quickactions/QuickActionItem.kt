/*
 * Pairs a QuickAction with an enabled flag, serializable with kotlinx.serialization.
 */
package com.blockchain.home.presentation.quickactions

import kotlinx.serialization.Serializable

@Serializable
data class QuickActionItem(
    val enabled: Boolean,
    val action: QuickAction
)
