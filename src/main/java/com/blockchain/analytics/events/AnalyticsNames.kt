package com.blockchain.analytics.events

enum class AnalyticsNames(val eventName: String) {
    MIGRATION_DASHBOARD_SHOWN("Migration Dashboard Shown"),
    MIGRATION_DASHBOARD_CLICKED("Migration Dashboard Clicked"),
    MIGRATION_CONFIRM_CLICKED("Migration Confirm Clicked"),
    MIGRATION_CONFIRM_MIGRATION_IN_PROGRESS("Migration In Progress"),
}

/** Where the user started the flow an event belongs to. */
enum class LaunchOrigin
