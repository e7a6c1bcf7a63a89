/*
 * Builds the lending intro story from the lending config and borrow limits. mapStoryState combines
 * both resources, reduces the config to its lowest rates with toIntroData, and renders the result
 * with toStoryUi. An error is replaced by a story built from fixed fallback data, so callers get
 * only Loading or Data.
 */
package com.blockchain.lending.presentation.dashboard.intro

import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import com.blockchain.lending.LendingConfig
import com.blockchain.lending.LendingLimits
import com.blockchain.lending.PrincipalRates
import com.blockchain.lending.presentation.loan.borrow.checkout.formatLtvThresholdArg
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigDecimal

internal fun mapStoryState(
    config: DataResource<LendingConfig>,
    borrowLimits: DataResource<LendingLimits>,
): DataResource<LendingIntroStoryUi> {
    val story: DataResource<LendingIntroStoryUi> =
        when (val introData = combineDataResources(config, borrowLimits) { c, limits -> toIntroData(c, limits) }) {
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(introData.error)
            is DataResource.Data -> DataResource.Data(toStoryUi(introData.data))
        }
    // Any failure falls back to the default story content
    return when (story) {
        DataResource.Loading -> story
        is DataResource.Error -> DataResource.Data(fallbackIntroStoryUi())
        is DataResource.Data -> story
    }
}

internal fun fallbackIntroStoryUi(): LendingIntroStoryUi =
    toStoryUi(fallbackIntroData())

/**
 * Has no rates, so toStoryUi builds no interest-rate page. Limits run from 10 to 10,000,000 US
 * dollars.
 */
internal fun fallbackIntroData(): LendingIntroData =
    LendingIntroData(
        rates = PrincipalRates(
            default = null,
            preferential = null,
        ),
        borrowLimits = LendingLimits(
            min = Money.fromMajor(FiatCurrency.Dollars, BigDecimal.TEN),
            max = Money.fromMajor(FiatCurrency.Dollars, BigDecimal("10000000")),
        ),
    )

internal fun toIntroData(config: LendingConfig, borrowLimits: LendingLimits): LendingIntroData =
    LendingIntroData(
        rates = PrincipalRates(
            default = config.principals.mapNotNull { it.rates.default }.minOrNull(),
            preferential = config.principals.mapNotNull { it.rates.preferential }
                .minByOrNull { it.rate },
        ),
        borrowLimits = borrowLimits,
    )

internal fun toStoryUi(data: LendingIntroData): LendingIntroStoryUi =
    LendingIntroStoryUi(
        interestRatePage = data.rates.preferential?.let { preferential ->
            LendingIntroInterestRatePageUi(
                data.rates,
                formatLtvThresholdArg(preferential.ltvThreshold),
            )
        },
        minLoanArg = data.borrowLimits.min.formatIntroMinLoanAmount(),
        maxLoanArg = data.borrowLimits.max.formatIntroMaxLoanAmount(),
    )

internal fun Money.formatIntroMinLoanAmount(): String =
    toStringWithSymbol(false)

/**
 * Formatted like the minimum, but truncated for display because the maximum can be large.
 */
internal fun Money.formatIntroMaxLoanAmount(): String =
    toStringWithSymbol(false, truncateForDisplay = true)
