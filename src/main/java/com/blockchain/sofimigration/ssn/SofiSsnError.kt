package com.blockchain.sofimigration.ssn

/** What the SSN screen shows under the input: [msg], the server's text where it sent one. */
sealed class SofiSsnError(val msg: String) {
    data class VerificationFailed(val error: String) : SofiSsnError(error)
    data class RateLimited(val error: String) : SofiSsnError(error)
    data class Other(val error: String) : SofiSsnError(error)
    data object Unknown : SofiSsnError("")
}
