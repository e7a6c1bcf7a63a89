package com.blockchain.home.migrationstatus

/** The account migration home tells the user of, the first that applies (partner, external brokerage, exchange). */
sealed interface MigrationStatus {
    data object None : MigrationStatus

    sealed interface Sofi : MigrationStatus {
        data object Available : Sofi
        data object Pending : Sofi
        data object Completed : Sofi
    }

    sealed interface ExternalBrokerage : MigrationStatus {
        data class Available(val hasCustodialBalance: Boolean) : ExternalBrokerage
        data object Pending : ExternalBrokerage
        data object Completed : ExternalBrokerage
    }

    sealed interface Exchange : MigrationStatus {
        data object Available : Exchange
    }
}
