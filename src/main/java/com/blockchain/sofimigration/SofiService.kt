package com.blockchain.sofimigration

import com.blockchain.outcome.Outcome
import com.blockchain.poll.PollResult
import com.blockchain.sofimigration.model.SofiMigrationStatus
import com.blockchain.sofimigration.model.SofiSsnVerificationError

/** The partner's account migration of the signed-in user. */
interface SofiService {
    /** Where the user stands; NotApplicable when it cannot be told. */
    suspend fun migrationStatus(): SofiMigrationStatus

    /** Asks for the status until it is no longer Pending, or gives up. */
    suspend fun pollMigrationStatus(): Outcome<Exception, PollResult<SofiMigrationStatus>>

    /** Checks the last four digits of the user's SSN, which puts the user in the migration. */
    suspend fun verifySsn(ssn: String): Outcome<SofiSsnVerificationError, Unit>
}
