/*
 * Maps the leaderboard API response to domain categories: one Phase per response phase, then a
 * Total at the end. Each ranking turns its entries into Users, marking the entry whose name
 * matches the response's own user. If that user is not listed, it is added.
 */
@file:JvmName("LeaderboardMapperKt")

package com.blockchain.home.data.leaderboard

import com.blockchain.api.ai.models.LeaderboardDataDto
import com.blockchain.api.ai.models.LeaderboardEntryDto
import com.blockchain.api.ai.models.LeaderboardResponseDto
import com.blockchain.api.ai.models.PhaseDto
import com.blockchain.home.leaderboard.models.Category
import com.blockchain.home.leaderboard.models.User

/**
 * Phase ids follow list order and Total takes the next id, so two phases give ids 0 and 1 and
 * Total gets 2.
 */
fun LeaderboardResponseDto.toDomain(): List<Category> =
    total.let { totalDto ->
        phases.mapIndexed { index, phase ->
            phase.toDomainPhase(index)
        } + totalDto.toDomainTotal(id = phases.size)
    }

private fun PhaseDto.toDomainPhase(id: Int) = Category.Phase(
    name = name,
    ranking = LeaderboardDataDto(
        leaderboard,
        user
    ).toDomainUsers(),
    id = id
)

private fun LeaderboardDataDto.toDomainTotal(id: Int) = Category.Total(
    ranking = toDomainUsers(),
    id = id
)

// When the current user is not among the listed entries, they are added and the list is re-sorted by rank
private fun LeaderboardDataDto.toDomainUsers(): List<User> =
    leaderboard.map {
        // An entry is matched by username only, so two entries with the same name would both be
        // marked as the user.
        it.toDomainUser(itsMe = it.user == user.user)
    }.let {
        buildList {
            addAll(it)
            if (!it.any { user -> user.itsMe }) {
                add(user.toDomainUser(itsMe = true))
                // The list is sorted only when the user was added, so in the other case the order
                // from the API is kept; sortBy keeps equal ranks in their order.
                sortBy { user -> user.rank }
            }
        }
    }

fun LeaderboardEntryDto.toDomainUser(itsMe: Boolean) = User(
    username = user,
    avatarUrl = avatarUrl,
    points = points,
    rank = rank,
    itsMe = itsMe
)
