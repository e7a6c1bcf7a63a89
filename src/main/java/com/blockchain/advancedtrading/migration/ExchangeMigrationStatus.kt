/*
 * Lists the four stages a migration passes through, up to its outcome.
 */
package com.blockchain.advancedtrading.migration

enum class ExchangeMigrationStatus {
    WaitingUserConfirmation, InProgress, Success, Failed
}
