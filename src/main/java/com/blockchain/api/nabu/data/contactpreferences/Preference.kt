package com.blockchain.api.nabu.data.contactpreferences

import kotlinx.serialization.Serializable

/** A way the user can be reached ("PUSH", "EMAIL", "SMS", "IN_APP"). */
@Serializable
data class NotificationMethod(val method: String)

/**
 * One kind of message ([type], e.g. "PRICE_ALERT") with the methods it can go by and those the user
 * keeps on.
 */
@Serializable
data class Preference(
    val type: String,
    val title: String,
    val subtitle: String = "",
    val requiredMethods: List<String> = emptyList(),
    val optionalMethods: List<String> = emptyList(),
    val enabledMethods: List<String> = emptyList()
)

/** Turns the [methods] of the message kind [type] on, and the others off. */
@Serializable
data class ContactPreferenceUpdate(
    val type: String,
    val enabledMethods: List<String>
)
