/*
 * Three singleton states for a wallet login: unlocked, created, or not created.
 */
package com.blockchain.flowlogin.domain.models

sealed interface DefiWalletLoginState {
    data object Unlocked : DefiWalletLoginState
    data object Created : DefiWalletLoginState
    data object NotCreated : DefiWalletLoginState
}
