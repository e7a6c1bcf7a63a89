package com.blockchain.core.asset.data

import com.blockchain.api.assets.AssetInformationApi
import com.blockchain.api.assets.AssetStatsDto
import com.blockchain.core.asset.domain.AiInfo
import com.blockchain.core.asset.domain.AiSection
import com.blockchain.core.asset.domain.AllTimeHigh
import com.blockchain.core.asset.domain.AllTimeLow
import com.blockchain.core.asset.domain.AssetService
import com.blockchain.core.asset.domain.DetailedAssetInformation
import com.blockchain.core.asset.domain.Ratios
import com.blockchain.core.asset.domain.Stats
import com.blockchain.core.asset.domain.SupplyMetrics
import com.blockchain.domain.risks.InvestmentRisk
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.preferences.CurrencyPrefs
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money
import java.time.Instant
import java.time.ZonedDateTime

/** An asset's details and stats from the backend, its prices in the user's display currency. */
class AssetInformationRepository(
    private val assetInformationApi: AssetInformationApi,
    private val currencyPrefs: CurrencyPrefs
) : AssetService {

    override suspend fun getAssetInformation(asset: AssetInfo): Outcome<Exception, DetailedAssetInformation> {
        val fiat = currencyPrefs.selectedFiatCurrency
        return assetInformationApi.getAssetInformation(asset.networkTicker, fiat.networkTicker).map { dto ->
            DetailedAssetInformation(
                description = dto.description,
                website = dto.website,
                whitepaper = dto.whitepaper,
                risks = dto.risks.map { InvestmentRisk(it.title, it.description) },
                aiInfo = dto.aiInfo?.let { ai ->
                    AiInfo(
                        sections = ai.sections.map { AiSection(it.title, it.content) },
                        lastUpdated = Instant.ofEpochSecond(ai.lastUpdated)
                    )
                },
                stats = dto.stats?.toStats(asset, fiat)
            )
        }
    }

    private fun AssetStatsDto.toStats(asset: AssetInfo, fiat: info.blockchain.balance.Currency): Stats {
        fun fiat(value: String?) = value?.toBigDecimalOrNull()?.let { Money.fromMajor(fiat, it) }
        fun crypto(value: String?) = value?.toBigDecimalOrNull()?.let { Money.fromMajor(asset, it) }
        fun date(value: String?) = value?.let { runCatching { ZonedDateTime.parse(it) }.getOrNull() }
        return Stats(
            genesisDate = date(genesisDate),
            marketCapRank = marketCapRank,
            marketCap = fiat(marketCap),
            fullyDilutedValuation = fiat(fullyDilutedValuation),
            totalVolume = fiat(totalVolume),
            totalValueLocked = fiat(totalValueLocked),
            ratios = Ratios(marketCapFdvRatio = marketCapFdvRatio, mcapToTvlRatio = mcapToTvlRatio, fdvToTvlRatio = fdvToTvlRatio),
            allTimeHigh = AllTimeHigh(high24h = fiat(high24h), ath = fiat(ath), athChangePercentage = athChangePercentage, athDate = date(athDate)),
            allTimeLow = AllTimeLow(low24h = fiat(low24h), atl = fiat(atl), atlChangePercentage = atlChangePercentage, atlDate = date(atlDate)),
            supplyMetrics = SupplyMetrics(
                totalSupply = crypto(totalSupply),
                maxSupply = crypto(maxSupply),
                circulatingSupply = crypto(circulatingSupply),
                circulatingPercentage = circulatingPercentage
            ),
            upVotes = upVotes
        )
    }
}
