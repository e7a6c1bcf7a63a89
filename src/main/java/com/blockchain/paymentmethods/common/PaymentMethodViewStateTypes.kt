package com.blockchain.paymentmethods.common

/**
 * The kind of a linked bank as its view state carries it. No screen in the build reads it yet, so
 * it names no kinds.
 */
sealed interface BankType

/** Why a card is refused or warned about, as its view state carries it; no screen in the build reads it yet. */
sealed interface CardRejectionViewState
