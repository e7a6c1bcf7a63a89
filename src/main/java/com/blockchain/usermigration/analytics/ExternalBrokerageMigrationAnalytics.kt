/*
 * Defines the analytics events of the external brokerage migration flow as a sealed hierarchy of
 * AnalyticsEvent types. Each subtype passes its event name from AnalyticsNames to the base
 * constructor, and only one subtype also passes parameters.
 */
package com.blockchain.usermigration.analytics

import com.blockchain.analytics.AnalyticsEvent
import com.blockchain.analytics.events.AnalyticsNames
import com.blockchain.analytics.events.LaunchOrigin
import java.io.Serializable

/**
 * Params default to an empty map, so the data objects report just their event name.
 */
sealed class ExternalBrokerageMigrationAnalytics(
    override val event: String,
    override val params: Map<String, Serializable> = emptyMap()
) : AnalyticsEvent {
    // Launch Origin
    override val origin: LaunchOrigin?
        get() = super.origin

    data object DashboardMigrationClicked : ExternalBrokerageMigrationAnalytics(
        AnalyticsNames.MIGRATION_DASHBOARD_CLICKED.eventName
    )

    /**
     * The given type string is sent as the single "type" parameter.
     */
    data class DashboardMigrationShowed(val type: String) : ExternalBrokerageMigrationAnalytics(
        AnalyticsNames.MIGRATION_DASHBOARD_SHOWN.eventName,
        mapOf("type" to type)
    )

    data object MigrationConfirmedClicked : ExternalBrokerageMigrationAnalytics(
        AnalyticsNames.MIGRATION_CONFIRM_CLICKED.eventName
    )

    data object MigrationInProgress : ExternalBrokerageMigrationAnalytics(
        AnalyticsNames.MIGRATION_CONFIRM_MIGRATION_IN_PROGRESS.eventName
    )
}
