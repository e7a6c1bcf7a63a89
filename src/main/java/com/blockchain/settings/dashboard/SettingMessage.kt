/*
 * Defines a single settings message value, for a domain claim in progress.
 */
package com.blockchain.settings.dashboard

enum class SettingMessage {
    DomainClaimInProgress
}
