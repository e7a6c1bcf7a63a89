/*
 * Implements WealthService by building a WealthConfig from five remote-configuration keys and by
 * turning the opt-in endpoints' responses into WealthExperienceOptIn. The config keys are read one
 * after another, and each read is reduced to a nullable value. An absent or unparsable entry
 * therefore gives a null field or a zero threshold, not a failure. The wealthService function at
 * the end is the public way to obtain this internal class.
 */
package com.blockchain.home.data.wealth

import com.blockchain.api.services.WealthApiService
import com.blockchain.domain.experiments.RemoteConfigService
import com.blockchain.home.wealth.WealthChatConfiguration
import com.blockchain.home.wealth.WealthConfig
import com.blockchain.home.wealth.WealthExperience
import com.blockchain.home.wealth.WealthExperienceOptIn
import com.blockchain.home.wealth.WealthService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal

internal class WealthRepository(
    private val remoteConfigService: RemoteConfigService,
    private val wealthApiService: WealthApiService
) : WealthService {

    /**
     * Only an exception thrown during the reads becomes Outcome.Failure. Otherwise the result is
     * Success, even when every key is missing.
     */
    override suspend fun getWealthConfig(): Outcome<Exception, WealthConfig> =
        try {
            val preEligibleThresholdMinor = remoteConfigService.getRawJson(PRE_ELIGIBLE_THRESHOLD).awaitOutcome().getOrNull()
            val wealthExperience = remoteConfigService.getParsedJsonValue(WEALTH_EXPERIENCE, WealthExperience.serializer()).getOrNull()
            val scheduleCallUrl = remoteConfigService.getRawJson(WEALTH_SCHEDULE_CALL_URL).awaitOutcome().getOrNull()
            // Text that is not a number becomes null here through toBigDecimalOrNull, which leaves
            // defiWalletMeanBalance null.
            val meanBalanceMinor = remoteConfigService.getRawJson(WEALTH_DEFI_MEAN_BALANCE).awaitOutcome().getOrNull()?.toBigDecimalOrNull()
            val chatConfiguration = remoteConfigService.getParsedJsonValue(WEALTH_CHAT_CONFIGURATION, WealthChatConfiguration.serializer()).getOrNull()
            // The threshold falls back to zero: a raw "5000" gives 5000, while "abc" or a missing
            // key gives BigDecimal.ZERO.
            Outcome.Success(
                WealthConfig(
                    threshold = preEligibleThresholdMinor?.toBigDecimalOrNull()
                        ?: BigDecimal.ZERO,
                    experience = wealthExperience,
                    scheduleCallLink = scheduleCallUrl,
                    defiWalletMeanBalance = meanBalanceMinor?.let {
                        // The number is read as major dollar units, so a raw value of 250 becomes
                        // a 250-dollar Money amount.
                        Money.fromMajor(FiatCurrency.Dollars, it)
                    },
                    chatConfiguration = chatConfiguration
                )
            )
        } catch (ex: Exception) {
            Outcome.Failure(ex)
        }

    /**
     * A failure from the API passes through unchanged, and from a success only hasOptedIn is
     * carried over.
     */
    override suspend fun getWealthExperienceOptInStatus(): Outcome<Exception, WealthExperienceOptIn> =
        wealthApiService.getWealthExperienceOptInStatus()
            .map { WealthExperienceOptIn(hasOptedIn = it.hasOptedIn) }

    /**
     * Sends the new choice and returns the status the server reports back, not the argument
     * itself.
     */
    override suspend fun putWealthExperienceOptInStatus(
        optedIn: Boolean
    ): Outcome<Exception, WealthExperienceOptIn> =
        wealthApiService.putWealthExperienceOptInStatus(optedIn)
            .map { WealthExperienceOptIn(hasOptedIn = it.hasOptedIn) }

    /**
     * These are the remote-configuration keys read by getWealthConfig, each used exactly once.
     */
    companion object {
        private const val PRE_ELIGIBLE_THRESHOLD =
            "blockchain_app_configuration_wealth_program_pre_eligible_threshold"
        private const val WEALTH_EXPERIENCE =
            "blockchain_app_configuration_wealth_exclusive_experiences"
        private const val WEALTH_SCHEDULE_CALL_URL =
            "blockchain_app_configuration_wealth_schedule_call_url"
        private const val WEALTH_DEFI_MEAN_BALANCE =
            "blockchain_app_configuration_wealth_defi_mean_balance"
        private const val WEALTH_CHAT_CONFIGURATION =
            "blockchain_app_configuration_wealth_chat_configuration"
    }
}

/** The wealth service over remote configuration and the opt-in endpoints. */
fun wealthService(remoteConfigService: RemoteConfigService, wealthApiService: WealthApiService): WealthService =
    WealthRepository(remoteConfigService, wealthApiService)
