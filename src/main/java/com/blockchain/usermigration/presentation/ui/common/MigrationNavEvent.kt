package com.blockchain.usermigration.presentation.ui.common

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.usermigration.MigrationFailedError

/** Where a migration screen goes next. */
sealed interface MigrationNavEvent : NavigationEvent {
    data object CurrenciesConsolidation : MigrationNavEvent
    data object MigrationInProgress : MigrationNavEvent
    data class MigrationFailed(val error: MigrationFailedError) : MigrationNavEvent
}
