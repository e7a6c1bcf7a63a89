/*
 * Resolves a single migration status by checking three sources in a fixed priority: Sofi first,
 * then external brokerage, then exchange. The flow may emit a Sofi Pending status early and poll
 * Sofi until it gets a result, then it emits one final status. A lower-priority source is queried
 * only when every higher one maps to MigrationStatus.None. The private toMigrationStatus
 * extensions convert each source's own state type into the shared MigrationStatus, where None
 * means nothing to show.
 */
package com.blockchain.home.data.migrationstatus

import com.blockchain.advancedtrading.ExchangeMigrationService
import com.blockchain.advancedtrading.ExchangeMigrationState
import com.blockchain.home.migrationstatus.MigrationStatus
import com.blockchain.home.migrationstatus.MigrationStatusService
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.map
import com.blockchain.poll.PollResult
import com.blockchain.preferences.SofiPrefs
import com.blockchain.sofimigration.SofiService
import com.blockchain.sofimigration.model.SofiMigrationStatus
import com.blockchain.usermigration.ExternalBrokerageMigrationState
import com.blockchain.usermigration.ExternalBrokerageMigrationUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MigrationStatusRepository(
    private val externalBrokerageMigrationUseCase: ExternalBrokerageMigrationUseCase,
    private val sofiService: SofiService,
    private val sofiPrefs: SofiPrefs,
    private val exchangeMigrationService: ExchangeMigrationService,
) : MigrationStatusService {

    override fun migrationStatus(): Flow<MigrationStatus> = flow {
        // Get initial Sofi Migration status
        // if (sofi status is Pending) emit Pending message
        // if (sofi pending) start polling
        // Emit final status

        val initialSofiStatus = sofiService.migrationStatus()
        // Pending is emitted before the poll starts, so collectors already have a status while the
        // poll runs. The final status that follows may be a second emission.
        if (initialSofiStatus is SofiMigrationStatus.Pending) {
            emit(initialSofiStatus.toMigrationStatus())
        }

        val sofiStatus = (
            if (initialSofiStatus is SofiMigrationStatus.Pending) {
                // If the poll succeeds but returns something other than a FinalResult, or if the
                // poll fails, the result becomes NotApplicable. That maps to None, so the
                // brokerage and exchange checks still run.
                sofiService.pollMigrationStatus()
                    .map { result ->
                        (result as? PollResult.FinalResult)?.value ?: SofiMigrationStatus.NotApplicable
                    }
                    .getOrDefault(SofiMigrationStatus.NotApplicable)
            } else {
                initialSofiStatus
            }
            )
            .let { status ->
                if (status is SofiMigrationStatus.Success && !sofiPrefs.sofiShowSuccessAnnouncement) {
                    // A Success is turned into NotApplicable when the success-announcement
                    // preference is off. It then falls through to the lower-priority sources
                    // instead of being emitted as Sofi Completed.
                    SofiMigrationStatus.NotApplicable
                } else {
                    status
                }
            }
            .toMigrationStatus()

        // Any Sofi status other than None ends the flow here, so the brokerage and exchange
        // services are never called.
        if (sofiStatus != MigrationStatus.None) {
            emit(sofiStatus)
        } else {
            val externalBrokerageMigrationState =
                externalBrokerageMigrationUseCase.externalBrokerageMigrationState()
            val externalBrokerageMigrationStatus = externalBrokerageMigrationState.toMigrationStatus()
            if (externalBrokerageMigrationStatus != MigrationStatus.None) {
                emit(externalBrokerageMigrationStatus)
            } else {
                // A failed exchange status call is treated as ExchangeMigrationState.None, and the
                // flow emits MigrationStatus.None.
                val exchangeMigrationStatus = exchangeMigrationService.getStatus()
                    .getOrElse { ExchangeMigrationState.None }
                    .toMigrationStatus()
                if (exchangeMigrationStatus == MigrationStatus.None) {
                    emit(MigrationStatus.None)
                } else {
                    emit(exchangeMigrationStatus)
                }
            }
        }
    }
}

private fun ExchangeMigrationState.toMigrationStatus(): MigrationStatus =
    when (this) {
        is ExchangeMigrationState.Available -> {
            MigrationStatus.Exchange.Available
        }

        ExchangeMigrationState.None -> {
            MigrationStatus.None
        }
    }

private fun ExternalBrokerageMigrationState.toMigrationStatus(): MigrationStatus =
    when (this) {
        // Both NotAvailable and None mean nothing to show for external brokerage, so control falls
        // through to the exchange check.
        ExternalBrokerageMigrationState.NotAvailable,
        ExternalBrokerageMigrationState.None,
        -> {
            MigrationStatus.None
        }

        is ExternalBrokerageMigrationState.Available -> {
            MigrationStatus.ExternalBrokerage.Available(
                hasCustodialBalance = this.hasCustodialBalance,
            )
        }

        ExternalBrokerageMigrationState.Pending -> {
            MigrationStatus.ExternalBrokerage.Pending
        }

        is ExternalBrokerageMigrationState.Completed -> {
            // Completed is reported only when justUpgraded is set. Any other completed migration
            // maps to None, so it does not stop the exchange check.
            if (this.justUpgraded) {
                MigrationStatus.ExternalBrokerage.Completed
            } else {
                MigrationStatus.None
            }
        }
    }

private fun SofiMigrationStatus.toMigrationStatus(): MigrationStatus =
    when (this) {
        SofiMigrationStatus.AwaitingUser -> {
            MigrationStatus.Sofi.Available
        }

        // Pending is the only Sofi state that the flow polls on, because its check runs on the raw
        // Sofi status before this mapping.
        SofiMigrationStatus.Pending -> {
            MigrationStatus.Sofi.Pending
        }

        is SofiMigrationStatus.Success -> {
            MigrationStatus.Sofi.Completed
        }

        SofiMigrationStatus.NotApplicable -> {
            MigrationStatus.None
        }
    }
