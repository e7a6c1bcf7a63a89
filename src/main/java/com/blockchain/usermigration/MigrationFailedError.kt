/*
 * Optional title and message describing a failed migration.
 */
package com.blockchain.usermigration

data class MigrationFailedError(
    val title: String?,
    val message: String?,
)
