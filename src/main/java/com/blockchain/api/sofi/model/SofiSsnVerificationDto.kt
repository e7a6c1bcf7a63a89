/*
 * Holds the SSN verification response: a nullable migration status read from JSON key
 * migration_status, plus an optional UX error.
 */
package com.blockchain.api.sofi.model

import com.blockchain.api.NabuUxErrorResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SofiSsnVerificationDto(
    @SerialName("migration_status")
    val migrationStatus: String?,
    val ux: NabuUxErrorResponse?

)
