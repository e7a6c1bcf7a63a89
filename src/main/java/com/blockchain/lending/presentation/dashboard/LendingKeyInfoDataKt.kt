/*
 * Reduces a lending configuration to dashboard figures. toKeyInfoData calls dashboardRates, which
 * gets a LendingDashboardRates summary from every principal's default, available and preferential
 * rates through nonPreferentialRates. toKeyInfoData then copies that summary's fields beside the
 * currencies and LTVs. LTV thresholds are turned into percentages, and formatLtvThresholdArg
 * renders one as text.
 */
@file:JvmName("LendingKeyInfoDataKt")

package com.blockchain.lending.presentation.dashboard

import com.blockchain.lending.LendingConfig
import com.blockchain.lending.LendingLimits
import com.blockchain.lending.PrincipalConfiguration
import java.text.DecimalFormat

/**
 * Initial LTV is the highest maxLtv among collaterals, or 0.0 when there are none. The lowest and
 * variable interest rates both get the same minimum default rate.
 */
fun LendingConfig.toKeyInfoData(limits: LendingLimits): LendingKeyInfoData {
    val rates = dashboardRates()
    return LendingKeyInfoData(
        loanCurrencies = principals.map { it.currency },
        collateralCurrencies = collaterals.map { it.currency },
        initialLtv = collaterals.maxOfOrNull { it.maxLtv } ?: 0.0,
        liquidationLtv = ltv.liquidationLtv,
        lowestInterestRate = rates.interestRate,
        variableInterestRate = rates.interestRate,
        hasMultipleInterestRates = rates.showFromPrefix,
        hasLoanSizeTiers = rates.hasLoanSizeTiers,
        optimizedRate = rates.optimizedRate,
        optimizedRateLtvThreshold = rates.optimizedRateLtvThreshold,
        borrowLimits = limits,
    )
}

fun LendingConfig.dashboardRates(): LendingDashboardRates {
    val defaultRates = principals.mapNotNull { it.rates.default }
    val interestRate = defaultRates.minOrNull()
    // Merged into one set across principals. If A offers 0.08 and 0.10 and B offers 0.08, the set
    // has size 2, so showFromPrefix is true. hasLoanSizeTiers needs more than one rate within a
    // single principal, as A here.
    val nonPreferentialRates = principals.flatMap { it.nonPreferentialRates() }.toSet()
    val optimizedRate = principals.mapNotNull { it.rates.preferential }.minByOrNull { it.rate }
    return LendingDashboardRates(
        interestRate = interestRate,
        showFromPrefix = nonPreferentialRates.size > 1,
        optimizedRate = optimizedRate?.rate,
        optimizedRateLtvThreshold = optimizedRate?.ltvThreshold?.toLtvThresholdPercent(),
        hasLoanSizeTiers = principals.any { it.nonPreferentialRates().size > 1 }
    )
}

// Available rates (or the default rate when none are listed), without the preferential rate.
fun PrincipalConfiguration.nonPreferentialRates(): Set<Double> {
    val preferentialRate = rates.preferential?.rate
    val availableRates = availableRates.ifEmpty { listOfNotNull(rates.default) }
    return availableRates
        .filter { it != preferentialRate }
        .toSet()
}

fun Double.formatLtvThresholdArg(): String {
    val percent = toLtvThresholdPercent()
    // Keeps at most one decimal and drops a trailing zero, so 0.6 gives 60.0 and prints as "60".
    // Separators follow the default locale.
    return DecimalFormat("#.#").format(percent)
}

// Values given as a fraction in [0, 1] are turned into percentages.
fun Double.toLtvThresholdPercent(): Double =
    if (this in 0.0..1.0) this * 100.0 else this
