/*
 * Converts fixed-term savings API responses into domain models, and turns a few domain values back
 * into the strings and money objects the API expects. Parsing runs top-down: a page maps its
 * contracts, a contract maps its terms, and each term maps its money, maturity and timestamps
 * through the private helpers at the bottom. Inbound mapping is lenient: an unknown ticker drops
 * the item that holds it, a bad timestamp or amount becomes null, and an unrecognised status
 * string becomes UNKNOWN. The outbound conversions are strict and throw when given an UNKNOWN
 * value.
 */
package piuk.blockchain.android.savings

import com.blockchain.api.savings.FixedTermSavingsAssetConfigDto
import com.blockchain.api.savings.FixedTermSavingsConfigurationDto
import com.blockchain.api.savings.FixedTermSavingsContractDto
import com.blockchain.api.savings.FixedTermSavingsPageDto
import com.blockchain.api.savings.FixedTermSavingsPreviewResponseDto
import com.blockchain.api.savings.FixedTermSavingsTermDto
import com.blockchain.api.savings.FixedTermSavingsTermOfferingDto
import com.blockchain.api.savings.SavingsMaturityDto
import com.blockchain.api.savings.SavingsMoneyDto
import com.blockchain.savings.FixedTermSavingsAssetConfig
import com.blockchain.savings.FixedTermSavingsConfiguration
import com.blockchain.savings.FixedTermSavingsContract
import com.blockchain.savings.FixedTermSavingsContractStatus
import com.blockchain.savings.FixedTermSavingsFundingSource
import com.blockchain.savings.FixedTermSavingsMaturity
import com.blockchain.savings.FixedTermSavingsMaturityUnit
import com.blockchain.savings.FixedTermSavingsPage
import com.blockchain.savings.FixedTermSavingsPreview
import com.blockchain.savings.FixedTermSavingsTerm
import com.blockchain.savings.FixedTermSavingsTermOffering
import com.blockchain.savings.FixedTermSavingsTermStatus

import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Money

import java.math.BigDecimal
import java.time.Instant

/**
 * Contracts whose currency the catalogue cannot resolve are dropped from items, so the page can
 * hold fewer contracts than the response did; nextAfterId is null when next is absent.
 */
internal fun FixedTermSavingsPageDto.toDomain(catalogue: AssetCatalogue): FixedTermSavingsPage =
    FixedTermSavingsPage(
        items = items.mapNotNull { it.toDomain(catalogue) },
        nextAfterId = next?.afterId,
    )

/**
 * Returns null only when the currency ticker is unknown, which makes the page drop the whole
 * contract. A timestamp that fails to parse becomes null instead of rejecting the contract.
 */
internal fun FixedTermSavingsContractDto.toDomain(catalogue: AssetCatalogue): FixedTermSavingsContract? {
    val asset = catalogue.fromNetworkTicker(currency)
        ?: return null

    return FixedTermSavingsContract(
        contractId = contractId,
        currency = asset,
        fundingSource = fundingSource.toFundingSource(),
        autoRenew = autoRenew,
        status = status.toContractStatus(),
        startedAt = startedAt?.toInstantOrNull(),
        closedAt = closedAt?.toInstantOrNull(),
        currentTerm = currentTerm?.toDomain(catalogue),
        previousTerms = previousTerms.mapNotNull { it.toDomain(catalogue) },
    )
}

/**
 * A term is never dropped. Principal and balance each become null on their own when their ticker
 * is unknown or their value is not a decimal, and an unrecognised status becomes UNKNOWN.
 */
internal fun FixedTermSavingsTermDto.toDomain(catalogue: AssetCatalogue): FixedTermSavingsTerm =
    FixedTermSavingsTerm(
        id = id,
        sequence = sequence,
        principal = principal?.toMoney(catalogue),
        balance = balance?.toMoney(catalogue),
        boostRatePercent = boostRate,
        maturity = maturity?.toDomain(),
        startDate = startDate?.toInstantOrNull(),
        maturityDate = maturityDate?.toInstantOrNull(),
        status = status.toTermStatus(),
        lastCompoundedAt = lastCompoundedAt?.toInstantOrNull(),
    )

/**
 * All-or-nothing: the first amount or date that cannot be parsed makes the whole preview null
 * through the early returns inside the constructor arguments. The maturity is never rejected; an
 * unknown unit just becomes UNKNOWN.
 */
internal fun FixedTermSavingsPreviewResponseDto.toDomain(catalogue: AssetCatalogue): FixedTermSavingsPreview? {
    return FixedTermSavingsPreview(
        amount = amount.toMoney(catalogue) ?: return null,
        maturity = maturity.toDomain(),
        boostRatePercent = boostRate,
        ratePercent = rate,
        startDate = startDate.toInstantOrNull() ?: return null,
        maturityDate = maturityDate.toInstantOrNull() ?: return null,
        estimatedInterest = estimatedInterest.toMoney(catalogue) ?: return null,
        estimatedTotal = estimatedTotal.toMoney(catalogue) ?: return null,
    )
}

/**
 * An unknown currency returns null, so the configuration leaves that asset out; every term
 * offering of a known asset is kept.
 */
internal fun FixedTermSavingsAssetConfigDto.toDomain(catalogue: AssetCatalogue): FixedTermSavingsAssetConfig? {
    val asset = catalogue.fromNetworkTicker(currency)
        ?: return null

    return FixedTermSavingsAssetConfig(
        currency = asset,
        baseRatePercent = baseRate,
        terms = terms.map { it.toDomain() },
    )
}

internal fun FixedTermSavingsConfigurationDto.toDomain(catalogue: AssetCatalogue): FixedTermSavingsConfiguration {
    return FixedTermSavingsConfiguration(
        assets = assets.mapNotNull { it.toDomain(catalogue) },
    )
}

internal fun FixedTermSavingsTermOfferingDto.toDomain(): FixedTermSavingsTermOffering {
    return FixedTermSavingsTermOffering(
        maturity = maturity.toDomain(),
        boostRatePercent = boostRate,
        ratePercent = rate,
    )
}

internal fun SavingsMaturityDto.toDomain(): FixedTermSavingsMaturity {
    return FixedTermSavingsMaturity(
        value = value,
        unit = unit.toMaturityUnit(),
    )
}

internal fun FixedTermSavingsMaturity.toDto(): SavingsMaturityDto {
    return SavingsMaturityDto(
        value = value,
        unit = when (unit) {
            FixedTermSavingsMaturityUnit.DAY -> "DAY"
            FixedTermSavingsMaturityUnit.MONTH -> "MONTH"
            FixedTermSavingsMaturityUnit.YEAR -> "YEAR"
            FixedTermSavingsMaturityUnit.UNKNOWN -> error("Unknown maturity unit cannot be sent to API")
        },
    )
}

/**
 * Pairs with toMoney below: the ticker written here is the one fromNetworkTicker looks up when a
 * response is read back.
 */
internal fun Money.toSavingsMoneyDto(): SavingsMoneyDto {
    return SavingsMoneyDto(
        currency = currency.networkTicker,
        value = toNetworkString(),
    )
}

/**
 * UNKNOWN throws IllegalStateException, so a funding source that came from an unrecognised
 * response string cannot be sent back.
 */
internal fun FixedTermSavingsFundingSource.toDto(): String {
    return when (this) {
        FixedTermSavingsFundingSource.PASSIVE_REWARDS -> "PASSIVE_REWARDS"
        FixedTermSavingsFundingSource.TRADING -> "TRADING"
        FixedTermSavingsFundingSource.UNKNOWN -> error("Unknown funding source cannot be sent to API")
    }
}

/**
 * Like the funding source conversion, this throws for UNKNOWN instead of sending a placeholder.
 */
internal fun FixedTermSavingsContractStatus.toDto(): String {
    return when (this) {
        FixedTermSavingsContractStatus.ACTIVE -> "ACTIVE"
        FixedTermSavingsContractStatus.CLOSED -> "CLOSED"
        FixedTermSavingsContractStatus.UNKNOWN -> error("Unknown contract status cannot be sent to API")
    }
}

/**
 * Returns null when the ticker is unknown or when value cannot be turned into Money. For example,
 * "1,5" makes the BigDecimal constructor throw NumberFormatException, and runCatching turns that
 * into null. The value is read as a major-unit amount, so "0.5" means half a coin, not half of the
 * smallest unit.
 */
private fun SavingsMoneyDto.toMoney(catalogue: AssetCatalogue): Money? {
    val asset = catalogue.fromNetworkTicker(currency)
        ?: return null

    return runCatching {
        Money.fromMajor(asset, BigDecimal(value))
    }.getOrNull()
}

/**
 * Any text Instant.parse rejects, such as a date without a time, gives null instead of an
 * exception.
 */
private fun String.toInstantOrNull(): Instant? {
    return runCatching { Instant.parse(this) }.getOrNull()
}

/**
 * Matching is exact and case-sensitive: null, "active" or any new status value all map to UNKNOWN.
 */
private fun String?.toContractStatus(): FixedTermSavingsContractStatus {
    return when (this) {
        "ACTIVE" -> FixedTermSavingsContractStatus.ACTIVE
        "CLOSED" -> FixedTermSavingsContractStatus.CLOSED
        else -> FixedTermSavingsContractStatus.UNKNOWN
    }
}

private fun String?.toFundingSource(): FixedTermSavingsFundingSource {
    return when (this) {
        "TRADING" -> FixedTermSavingsFundingSource.TRADING
        "PASSIVE_REWARDS" -> FixedTermSavingsFundingSource.PASSIVE_REWARDS
        else -> FixedTermSavingsFundingSource.UNKNOWN
    }
}

/**
 * Only "ACTIVE" and "PENDING" are recognised for terms; every other value, including null, becomes
 * UNKNOWN.
 */
private fun String?.toTermStatus(): FixedTermSavingsTermStatus {
    return when (this) {
        "ACTIVE" -> FixedTermSavingsTermStatus.ACTIVE
        "PENDING" -> FixedTermSavingsTermStatus.PENDING
        else -> FixedTermSavingsTermStatus.UNKNOWN
    }
}

/**
 * Unlike the status mappers, the receiver is non-null, so the DTO's unit must be present; any
 * unrecognised text becomes UNKNOWN.
 */
private fun String.toMaturityUnit(): FixedTermSavingsMaturityUnit {
    return when (this) {
        "DAY" -> FixedTermSavingsMaturityUnit.DAY
        "MONTH" -> FixedTermSavingsMaturityUnit.MONTH
        "YEAR" -> FixedTermSavingsMaturityUnit.YEAR
        else -> FixedTermSavingsMaturityUnit.UNKNOWN
    }
}
