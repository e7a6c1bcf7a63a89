/*
 * Lists account kinds, from UNKNOWN to combinations of wallet and exchange.
 */
package com.blockchain.flowlogin.sso

enum class BlockchainAccountType {
    UNKNOWN,
    WALLET,
    EXCHANGE,
    WALLET_EXCHANGE_LINKED,
    WALLET_EXCHANGE_NOT_LINKED,
    WALLET_EXCHANGE_BOTH,
}
