/*
 * Models the fixed-term configuration as either Available or Failure; configurationOrNull turns
 * Failure into null and drops its cause.
 */
package com.blockchain.savings

sealed interface FixedTermSavingsConfigurationResult {
    data class Available(
        val configuration: FixedTermSavingsConfiguration
    ) : FixedTermSavingsConfigurationResult

    /**
     * Carries the exception behind the failed result.
     */
    data class Failure(
        val cause: Exception
    ) : FixedTermSavingsConfigurationResult
}

/** The configuration when it loaded, else null. */
fun FixedTermSavingsConfigurationResult.configurationOrNull(): FixedTermSavingsConfiguration? =
    (this as? FixedTermSavingsConfigurationResult.Available)?.configuration
