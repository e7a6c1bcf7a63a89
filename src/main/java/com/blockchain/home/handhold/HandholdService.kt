package com.blockchain.home.handhold

import com.blockchain.api.handhold.HandholdApi
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map

/** The user's onboarding tasks and review banners. */
interface HandholdService {
    suspend fun handhold(): Outcome<Exception, Pair<List<HandholdTask>, List<PeriodicReviewBanner>>>
}

/** From the backend's onboarding handhold; a task of an id or state the app does not know is left out. */
class HandholdRepository(private val api: HandholdApi) : HandholdService {
    override suspend fun handhold() = api.getHandhold().map { dto ->
        dto.items.mapNotNull { task ->
            val state = HandholdTaskState.entries.firstOrNull { it.name == task.state } ?: return@mapNotNull null
            val id = HandholdTaskId.fromDto(task.id) ?: return@mapNotNull null
            HandholdTask(
                state = state,
                id = id,
                title = task.title,
                subtitle = task.subtitle,
                iconUrl = task.iconUrl,
                action = task.action,
                metadata = task.metadata?.let { HandholdTaskMetadata(it.countdownDate, it.context) },
            )
        } to dto.banners.map { PeriodicReviewBanner(it.id, it.title, it.subtitle, it.action, it.ctaText) }
    }
}
