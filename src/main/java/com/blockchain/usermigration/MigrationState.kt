/*
 * Server migration states that the use case maps to UI states.
 */
package com.blockchain.usermigration

enum class MigrationState {
    AVAILABLE,
    NOT_AVAILABLE,
    PENDING,
    COMPLETE,
}
