package com.blockchain.perps.presentation.viewmodel

/**
 * What an amount screen is waiting for, if anything.
 */
enum class OperationInProgress {
    NONE, FETCHING_LIQUIDATION_LEVELS, INIT_DEPOSIT, EXECUTING_DEPOSIT
}
