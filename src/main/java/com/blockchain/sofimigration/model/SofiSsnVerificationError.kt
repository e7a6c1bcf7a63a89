/*
 * Failures of SSN verification, thrown as exceptions; only RateLimited, VerificationFailed and
 * Other take a message from the caller.
 */
package com.blockchain.sofimigration.model

sealed class SofiSsnVerificationError(open val msg: String) : Exception(msg) {
    object NotEligible : SofiSsnVerificationError("")
    object AlreadyMigrated : SofiSsnVerificationError("")
    /**
     * The caller's text is passed to Exception, so msg and message match.
     */
    data class RateLimited(override val msg: String) : SofiSsnVerificationError(msg)
    object Unknown : SofiSsnVerificationError("")
    data class VerificationFailed(override val msg: String) : SofiSsnVerificationError(msg)
    data class Other(override val msg: String) : SofiSsnVerificationError(msg)
}
