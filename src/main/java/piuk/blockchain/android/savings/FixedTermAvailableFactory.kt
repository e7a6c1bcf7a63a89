package piuk.blockchain.android.savings

import com.blockchain.savings.FixedTermSavingsConfiguration
import com.blockchain.savings.FixedTermSavingsConfigurationResult

/**
 * Constructor reference to [FixedTermSavingsConfigurationResult.Available], used when loading the fixed term
 * configuration in [EarnRepository].
 */
internal object FixedTermAvailableFactory : (FixedTermSavingsConfiguration) -> FixedTermSavingsConfigurationResult.Available {
    /**
     * Wraps the loaded configuration as Available; as a stateless object, one shared instance
     * serves every load.
     */
    override fun invoke(configuration: FixedTermSavingsConfiguration) =
        FixedTermSavingsConfigurationResult.Available(configuration)
}
