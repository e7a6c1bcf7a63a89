/*
 * Models quest components as a closed set of variants, each wrapping a single config object.
 * Encoding and decoding of the interface go through QuestComponentDtoSerializer rather than the
 * default sealed-class handling.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

@Serializable(with = QuestComponentDtoSerializer::class)
sealed interface QuestComponentDto {

    @Serializable
    data class Hero(
        val config: HeroConfigDto
    ) : QuestComponentDto

    @Serializable
    data class Leaderboard(
        val config: LeaderboardConfigDto
    ) : QuestComponentDto

    @Serializable
    data class Link(
        val config: LinkConfigDto
    ) : QuestComponentDto

    @Serializable
    data class ProgressCard(
        val config: ProgressCardConfigDto
    ) : QuestComponentDto

    @Serializable
    data class Steps(
        val config: StepsConfigDto
    ) : QuestComponentDto

    @Serializable
    data class Text(
        val config: TextConfigDto
    ) : QuestComponentDto

    /**
     * Unknown holds no config, so code that handles these variants must cover it without reading
     * any payload.
     */
    @Serializable
    data object Unknown : QuestComponentDto
}
