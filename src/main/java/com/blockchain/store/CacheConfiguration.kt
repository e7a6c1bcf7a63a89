package com.blockchain.store

import com.blockchain.internalnotifications.NotificationEvent

/**
 * The app events that clear a store's cache.
 */
class CacheConfiguration(val flushEvents: Set<NotificationEvent> = emptySet()) {

    operator fun plus(other: CacheConfiguration) = CacheConfiguration(flushEvents + other.flushEvents)

    companion object {
        fun on(vararg events: NotificationEvent) = CacheConfiguration(events.toSet())

        fun onLogin() = on(NotificationEvent.Login)

        fun onOnboardingStatusChanged() = on(NotificationEvent.KycStatusChanged, NotificationEvent.QuestionnaireCompleted)

        fun onMigrationStatusChanged() = on(NotificationEvent.ExternalMigrationStatusChanged)
    }
}
