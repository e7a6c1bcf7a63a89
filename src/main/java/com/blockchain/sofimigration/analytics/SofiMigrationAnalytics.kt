package com.blockchain.sofimigration.analytics

import com.blockchain.analytics.AnalyticsEvent

/** The partner migration's screens shown and taps. */
sealed class SofiMigrationAnalytics(override val event: String) : AnalyticsEvent {
    override val params: Map<String, Any> = emptyMap()

    data object IntroShown : SofiMigrationAnalytics("Sofi Migration Intro Shown")
    data object SsnShown : SofiMigrationAnalytics("Sofi Migration SSN Shown")
    data object SsnClicked : SofiMigrationAnalytics("Sofi Migration SSN Clicked")
    data object PendingShown : SofiMigrationAnalytics("Sofi Migration Pending Shown")
}
