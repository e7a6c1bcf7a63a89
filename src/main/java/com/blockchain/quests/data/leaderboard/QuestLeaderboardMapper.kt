/*
 * Converts a quest leaderboard detail DTO into its domain model, field by field. map builds the
 * whole detail by calling the smaller mappers for hero, user stats, ranking and call to action.
 * Those in turn call the mappers for background, text link, stats, headers and entries. The class
 * holds no state, so one instance can be reused across calls. Ranking entries of an unknown kind
 * are dropped, not mapped.
 */
package com.blockchain.quests.data.leaderboard

import com.blockchain.api.quests.data.LeaderboardStatDto
import com.blockchain.api.quests.data.QuestBackgroundDto
import com.blockchain.api.quests.data.QuestCtaDto
import com.blockchain.api.quests.leaderboard.data.QuestLeaderboardBadgeDto
import com.blockchain.api.quests.leaderboard.data.QuestLeaderboardDetailDto
import com.blockchain.api.quests.leaderboard.data.QuestLeaderboardHeroDto
import com.blockchain.api.quests.leaderboard.data.QuestLeaderboardRankingDto
import com.blockchain.api.quests.leaderboard.data.QuestLeaderboardRankingEntryDto
import com.blockchain.api.quests.leaderboard.data.QuestLeaderboardRankingHeadersDto
import com.blockchain.api.quests.leaderboard.data.QuestLeaderboardTextLinkDto
import com.blockchain.api.quests.leaderboard.data.QuestLeaderboardUserStatsDto
import com.blockchain.quests.data.toDomain
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardBadge
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardDetail
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardHero
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRanking
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRankingEntry
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardRankingHeaders
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardStat
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardTextLink
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardUserStats
import com.blockchain.quests.domain.model.QuestBackground
import com.blockchain.quests.domain.model.QuestCta

internal class QuestLeaderboardMapper {
    /**
     * User stats are the only optional part. A null userStats in the DTO stays null, while hero,
     * ranking and cta are always mapped.
     */
    fun map(dto: QuestLeaderboardDetailDto): QuestLeaderboardDetail =
        QuestLeaderboardDetail(
            id = dto.id,
            hero = mapHero(dto.hero),
            userStats = dto.userStats?.let {
                mapUserStats(it)
            },
            ranking = mapRanking(dto.ranking),
            cta = mapCta(dto.cta)
        )

    fun mapHero(dto: QuestLeaderboardHeroDto): QuestLeaderboardHero =
        QuestLeaderboardHero(
            title = dto.title,
            subtitle = dto.subtitle,
            badgeUrl = dto.badgeUrl,
            background = mapBackground(dto.background),
            textLink = mapTextLink(dto.textLink),
        )

    fun mapTextLink(dto: QuestLeaderboardTextLinkDto): QuestLeaderboardTextLink =
        QuestLeaderboardTextLink(
            label = dto.label,
            deeplinkUrl = dto.deeplinkUrl,
        )

    fun mapBackground(dto: QuestBackgroundDto): QuestBackground =
        QuestBackground(
            darkUrl = dto.darkUrl,
            lightUrl = dto.lightUrl,
        )

    fun mapUserStats(dto: QuestLeaderboardUserStatsDto): QuestLeaderboardUserStats =
        QuestLeaderboardUserStats(
            usernameLabel = dto.usernameLabel,
            username = dto.username,
            rankLabel = dto.rankLabel,
            rank = dto.rank,
            stats = dto.stats.map(::mapStat),
        )
    fun mapStat(dto: LeaderboardStatDto): QuestLeaderboardStat =
        QuestLeaderboardStat(
            label = dto.label,
            value = dto.value,
        )

    fun mapRanking(dto: QuestLeaderboardRankingDto): QuestLeaderboardRanking =
        QuestLeaderboardRanking(
            headers = mapHeaders(dto.headers),
            entries = dto.entries.mapNotNull(::mapEntry),
        )

    fun mapHeaders(dto: QuestLeaderboardRankingHeadersDto): QuestLeaderboardRankingHeaders =
        QuestLeaderboardRankingHeaders(
            rank = dto.rank,
            username = dto.username,
            value = dto.value,
        )

    /**
     * Returns null only for the Unknown kind, which is how mapRanking filters out unrecognised
     * entries. Separator maps to the single domain Separator object.
     */
    fun mapEntry(dto: QuestLeaderboardRankingEntryDto): QuestLeaderboardRankingEntry? =
        when (dto) {
            is QuestLeaderboardRankingEntryDto.Entry ->
                QuestLeaderboardRankingEntry.Entry(
                    rank = dto.rank,
                    username = dto.username,
                    value = dto.value,
                    highlight = dto.highlight,
                    badge = dto.badge?.toDomain(),
                )
            QuestLeaderboardRankingEntryDto.Separator ->
                QuestLeaderboardRankingEntry.Separator
            QuestLeaderboardRankingEntryDto.Unknown -> null
        }
    /**
     * This when has no else branch, so adding a badge case to the DTO breaks compilation here
     * until it has a domain counterpart.
     */
    fun QuestLeaderboardBadgeDto.toDomain(): QuestLeaderboardBadge =
        when(this) {
            QuestLeaderboardBadgeDto.GOLD -> QuestLeaderboardBadge.GOLD
            QuestLeaderboardBadgeDto.SILVER -> QuestLeaderboardBadge.SILVER
            QuestLeaderboardBadgeDto.BRONZE -> QuestLeaderboardBadge.BRONZE
        }

    fun mapCta(dto: QuestCtaDto): QuestCta =
        QuestCta(
            label = dto.label,
            action = dto.action.toDomain(),
            deeplinkUrl = dto.deeplinkUrl,
        )
}
