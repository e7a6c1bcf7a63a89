/*
 * Serializable response pairing a language string with lists of notification methods and
 * preferences.
 */
package com.blockchain.api.nabu.data.contactpreferences

import kotlinx.serialization.Serializable

@Serializable
data class ContactPreferencesResponse(
    val language: String,
    val notificationMethods: List<NotificationMethod>,
    val preferences: List<Preference>
)
