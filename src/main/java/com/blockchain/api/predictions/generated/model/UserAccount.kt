package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response object for User Account
 *
 * @param userAddress Address associated to Magic Wallet.
 * @param depositWalletAddress address of Deposit Wallet.
 * @param positions
 * @param balance
 * @param totalBalance User's total balance. Includes the available balance and open positions.
 * @param lastUpdate Last update for the User Account
 * @param hasRedeemablePositions
 */
@Serializable
data class UserAccount(

    @SerialName("userAddress")
    val userAddress: kotlin.String,

    @SerialName("depositWalletAddress")
    val depositWalletAddress: kotlin.String,

    @SerialName("positions")
    val positions: kotlin.collections.List<UserAccountPositionsInner>,

    @SerialName("balance")
    val balance: kotlin.String,

    /**
     * User's total balance. Includes the available balance and open positions.
     */
    @SerialName("totalBalance")
    val totalBalance: kotlin.String,

    /**
     * Last update for the User Account
     */
    @SerialName("lastUpdate")
    val lastUpdate: kotlin.String,

    @SerialName("hasRedeemablePositions")
    val hasRedeemablePositions: kotlin.Boolean

)
