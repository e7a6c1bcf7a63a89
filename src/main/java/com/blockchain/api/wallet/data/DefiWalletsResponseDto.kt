/*
 * Decodes a JSON object whose wallets array holds wallet summary entries.
 */
package com.blockchain.api.wallet.data

import kotlinx.serialization.Serializable

@Serializable
data class DefiWalletsResponseDto(
    val wallets: List<DefiWalletSummaryDto>,
)
