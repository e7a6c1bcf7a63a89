package com.blockchain.predictions.presentation.deposit.trading

/**
 * What the trading deposit's amount screen is waiting for, if anything.
 */
enum class OperationInProgress {
    NONE, INIT_DEPOSIT, EXECUTING_DEPOSIT
}
