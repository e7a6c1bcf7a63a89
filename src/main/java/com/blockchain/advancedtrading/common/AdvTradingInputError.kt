/*
 * Names the three input error kinds as plain values with no data.
 */
package com.blockchain.advancedtrading.common

enum class AdvTradingInputError {
    NotEnoughBalance,
    BelowMinLimit,
    AboveMaxLimit
}
