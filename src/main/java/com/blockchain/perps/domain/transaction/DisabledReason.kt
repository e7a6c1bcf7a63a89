/*
 * Lists reasons a method may be disabled; NoBalance is its only value.
 */
package com.blockchain.perps.domain.transaction

enum class DisabledReason {
    NoBalance,
}
