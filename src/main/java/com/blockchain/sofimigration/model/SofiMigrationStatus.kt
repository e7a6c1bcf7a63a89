package com.blockchain.sofimigration.model

/**
 * The status of a given Sofi migration.
 * Indicates the next step the user should go and the data available to display.
 */
sealed interface SofiMigrationStatus {
    /**
     * It is not known if the user is part of a migration. This could be that the user has to verify its SSN.
     *
     */
    data object AwaitingUser : SofiMigrationStatus

    /**
     * The user is part of a migration, which didn't start yet.
     */
    data object Pending : SofiMigrationStatus

    /**
     * The migration completed and we got a list of balances to display.
     */
    data class Success(val balances: List<SofiBalance>) : SofiMigrationStatus

    // user not part of migration, so in app dashboard.
    data object NotApplicable : SofiMigrationStatus
}
