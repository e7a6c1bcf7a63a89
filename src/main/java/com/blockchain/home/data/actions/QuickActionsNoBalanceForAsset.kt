/*
 * Exception signalling that a given asset has no balance.
 */
package com.blockchain.home.data.actions

/**
 * Being a data class, instances with equal asset compare equal.
 */
data class QuickActionsNoBalanceForAsset(
    val asset: String
) : Exception("no balance for asset: $asset")
