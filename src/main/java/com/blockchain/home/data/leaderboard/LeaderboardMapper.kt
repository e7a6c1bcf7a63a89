/*
 * Maps the leaderboard API response into domain categories: one Phase for each phase in response
 * order, followed by a single Total. Each category's users come from its listed entries, with
 * every entry whose user string equals the requester's flagged as itsMe.
 */
package com.blockchain.home.data.leaderboard

import com.blockchain.api.ai.models.LeaderboardDataDto
import com.blockchain.api.ai.models.LeaderboardEntryDto
import com.blockchain.api.ai.models.LeaderboardResponseDto
import com.blockchain.api.ai.models.PhaseDto
import com.blockchain.home.leaderboard.models.Category
import com.blockchain.home.leaderboard.models.User

/**
 * Phases take ids 0 to n-1 and Total takes phases.size, so with three phases Total gets id 3.
 */
fun LeaderboardResponseDto.toDomain(): List<Category> =
    phases.mapIndexed { index, phase -> phase.toDomainPhase(index) } + total.toDomainTotal(phases.size)

private fun PhaseDto.toDomainPhase(id: Int) = Category.Phase(
    title = name,
    users = LeaderboardDataDto(leaderboard = leaderboard, user = user).toDomainUsers(),
    id = id
)

private fun LeaderboardDataDto.toDomainTotal(id: Int) = Category.Total(
    users = this.toDomainUsers(),
    id = id
)

private fun LeaderboardDataDto.toDomainUsers(): List<User> {
    val phaseUsers = leaderboard.map {
        // Matching is by exact user string, so equal names would flag several entries.
        val itsMe = it.user == user.user
        it.toDomainUser(itsMe = itsMe)
    }

    if (phaseUsers.any(User::itsMe)) {
        return phaseUsers
    }

    // the current user is not among the listed entries, so add them and keep the list ordered by rank
    return (phaseUsers + user.toDomainUser(itsMe = true))
        .sortedBy { it.rank }
}

fun LeaderboardEntryDto.toDomainUser(itsMe: Boolean) = User(
    name = user,
    avatarUrl = avatarUrl,
    points = points,
    rank = rank,
    itsMe = itsMe
)
