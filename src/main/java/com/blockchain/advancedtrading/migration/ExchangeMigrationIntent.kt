/*
 * Declares Migrate as the sole intent acting on ExchangeMigrationModelState.
 */
package com.blockchain.advancedtrading.migration

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed class ExchangeMigrationIntent : Intent<ExchangeMigrationModelState> {
    data object Migrate : ExchangeMigrationIntent()
}
