package com.blockchain.usermigration

/** The external brokerage migration as home shows it. */
sealed interface ExternalBrokerageMigrationState {
    data object None : ExternalBrokerageMigrationState
    data object NotAvailable : ExternalBrokerageMigrationState
    data class Available(val hasCustodialBalance: Boolean) : ExternalBrokerageMigrationState
    data object Pending : ExternalBrokerageMigrationState
    data class Completed(val justUpgraded: Boolean) : ExternalBrokerageMigrationState
}
