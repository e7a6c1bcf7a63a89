package piuk.blockchain.android.savings

import com.blockchain.savings.FixedTermSavingsConfigurationResult

/**
 * Constructor reference to [FixedTermSavingsConfigurationResult.Failure], used when loading the fixed term
 * configuration in [EarnRepository].
 */
internal object FixedTermFailureFactory : (Exception) -> FixedTermSavingsConfigurationResult.Failure {
    /**
     * Keeps the exception itself inside Failure, so its original cause stays available to callers.
     */
    override fun invoke(e: Exception) = FixedTermSavingsConfigurationResult.Failure(e)
}
