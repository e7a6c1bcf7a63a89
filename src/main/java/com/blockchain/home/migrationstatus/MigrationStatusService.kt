package com.blockchain.home.migrationstatus

import kotlinx.coroutines.flow.Flow

/** The account migration home shows, as it moves on. */
interface MigrationStatusService {
    fun migrationStatus(): Flow<MigrationStatus>
}
