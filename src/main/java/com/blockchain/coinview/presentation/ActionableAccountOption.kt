/*
 * Enumerates three account-choice options as plain constants, without fields or behaviour.
 */
package com.blockchain.coinview.presentation

enum class ActionableAccountOption {
    PositiveBalanceRequired,
    PreferPositiveBalance,
    FirstAccount
}
