/*
 * Converts quest API responses into domain Quest models. map is the entry point: it turns the
 * optional dashboard banner and detail into domain objects, and mapDetail walks the component
 * list, sending each component to a per-type mapper through mapComponent. The mappers hold no
 * state and only copy fields, so one instance can serve every call, and unknown component types
 * are dropped rather than failing the whole quest.
 */
package com.blockchain.quests.data

import com.blockchain.api.quests.data.HeroConfigDto
import com.blockchain.api.quests.data.LeaderboardConfigDto
import com.blockchain.api.quests.data.LeaderboardCtaActionDto
import com.blockchain.api.quests.data.LeaderboardCtaDto
import com.blockchain.api.quests.data.LeaderboardStatDto
import com.blockchain.api.quests.data.LinkConfigDto
import com.blockchain.api.quests.data.ProgressCardConfigDto
import com.blockchain.api.quests.data.ProgressConfigDto
import com.blockchain.api.quests.data.QuestBackgroundDto
import com.blockchain.api.quests.data.QuestBannerDto
import com.blockchain.api.quests.data.QuestComponentDto
import com.blockchain.api.quests.data.QuestCtaDto
import com.blockchain.api.quests.data.QuestDetailDto
import com.blockchain.api.quests.data.QuestResponseDto
import com.blockchain.api.quests.data.StepDto
import com.blockchain.api.quests.data.StepsConfigDto
import com.blockchain.api.quests.data.TextConfigDto
import com.blockchain.quests.domain.model.Quest
import com.blockchain.quests.domain.model.QuestBackground
import com.blockchain.quests.domain.model.QuestComponent
import com.blockchain.quests.domain.model.QuestCta
import com.blockchain.quests.domain.model.QuestDashboardBanner
import com.blockchain.quests.domain.model.QuestDetail
import com.blockchain.quests.domain.model.QuestProgress

/**
 * Holds no fields, which lets the Koin module share one scoped instance.
 */
class QuestMapper {

    /**
     * A missing dashboard or banner gives a null banner. A missing detail gives a null
     * detail. Neither throws.
     */
    fun map(dto: QuestResponseDto): Quest = Quest(
        id = dto.id,
        banner = dto.dashboard?.banner
            ?.let(::mapBanner),
        detail = dto.detail
            ?.let(::mapDetail)
    )

    fun mapBanner(dto: QuestBannerDto): QuestDashboardBanner {
        return QuestDashboardBanner(
            title = dto.title,
            subtitle = dto.subtitle,
            iconUrl = dto.iconUrl,
            background = mapBackground(dto.background)
        )
    }

    /**
     * Shared by the banner and hero mappers, so a change to background mapping affects both.
     */
    fun mapBackground(dto: QuestBackgroundDto): QuestBackground =
        QuestBackground(
            darkUrl = dto.darkUrl,
            lightUrl = dto.lightUrl
        )

    fun mapDetail(dto: QuestDetailDto): QuestDetail {
        return QuestDetail(
            cta = mapCta(dto.cta),
            components = dto.components.mapNotNull(::mapComponent)
        )
    }

    fun mapCta(dto: QuestCtaDto): QuestCta =
        QuestCta(
            label = dto.label,
            action = dto.action.toDomain(),
            deeplinkUrl = dto.deeplinkUrl
        )

    /**
     * The when covers every subtype with no else, so adding a QuestComponentDto subtype without a
     * branch stops compilation rather than silently skipping it.
     */
    fun mapComponent(dto: QuestComponentDto): QuestComponent? = when (dto) {
        is QuestComponentDto.Hero -> mapHero(dto.config)
        is QuestComponentDto.Text -> mapText(dto.config)
        is QuestComponentDto.ProgressCard -> mapProgressCard(dto.config)
        is QuestComponentDto.Leaderboard -> mapLeaderboard(dto.config)
        is QuestComponentDto.Steps -> mapSteps(dto.config)
        is QuestComponentDto.Link -> mapLink(dto.config)
        // Unknown is matched as a single object, not with is, and is the only case that yields
        // null.
        QuestComponentDto.Unknown -> null
    }

    fun mapHero(dto: HeroConfigDto): QuestComponent.Hero =
        QuestComponent.Hero(
            title = dto.title,
            subtitle = dto.subtitle,
            background = mapBackground(dto.background)
        )

    fun mapText(dto: TextConfigDto): QuestComponent.Text =
        QuestComponent.Text(
            title = dto.title,
            body = dto.body
        )

    fun mapProgressCard(dto: ProgressCardConfigDto): QuestComponent.ProgressCard =
        QuestComponent.ProgressCard(
            title = dto.title,
            iconUrl = dto.iconUrl,
            label = dto.label,
            value = dto.value,
            progress = mapProgress(dto.progress)
        )

    /**
     * Copies current and total unchanged; no range check is made, so a current above total passes
     * through as given.
     */
    fun mapProgress(dto: ProgressConfigDto): QuestProgress =
        QuestProgress(
            current = dto.current,
            total = dto.total,
            startLabel = dto.startLabel,
            endLabel = dto.endLabel
        )

    /**
     * Stats keep the response order; an empty stats list gives an empty list, not null.
     */
    fun mapLeaderboard(dto: LeaderboardConfigDto): QuestComponent.Leaderboard =
        QuestComponent.Leaderboard(
            title = dto.title,
            usernameLabel = dto.usernameLabel,
            username = dto.username,
            rankLabel = dto.rankLabel,
            rank = dto.rank,
            stats = dto.stats.map(::mapLeaderboardStat),
            cta = mapLeaderboardCta(dto.cta)
        )

    fun mapLeaderboardStat(dto: LeaderboardStatDto): QuestComponent.Leaderboard.Stat =
        QuestComponent.Leaderboard.Stat(
            label = dto.label,
            value = dto.value
        )

    fun mapLeaderboardCta(dto: LeaderboardCtaDto): QuestComponent.Leaderboard.Cta =
        QuestComponent.Leaderboard.Cta(
            label = dto.label,
            action = dto.action.toDomain()
        )

    /**
     * A when expression over the enum with one branch and no else, so adding a
     * LeaderboardCtaActionDto constant makes this fail to compile until it gets a mapping. As a
     * member extension it is only reachable with a QuestMapper in scope.
     */
    fun LeaderboardCtaActionDto.toDomain() = when (this) {
        LeaderboardCtaActionDto.LEADERBOARD_DETAILS ->
            QuestComponent.Leaderboard.LeaderboardCtaAction.LEADERBOARD_DETAILS
    }

    /**
     * Steps are mapped one to one, keeping their order.
     */
    fun mapSteps(dto: StepsConfigDto): QuestComponent.Steps =
        QuestComponent.Steps(
            title = dto.title,
            steps = dto.steps.map(::mapStep)
        )

    fun mapStep(dto: StepDto): QuestComponent.Steps.Step =
        QuestComponent.Steps.Step(
            title = dto.title,
            subtitle = dto.subtitle
        )

    fun mapLink(dto: LinkConfigDto): QuestComponent.Link =
        QuestComponent.Link(
            label = dto.label,
            url = dto.url
        )
}
