package com.blockchain.api.referral.data

import kotlinx.serialization.encoding.Decoder

// Falls back to the given value when the decoded name matches none of the enum's constants.
private inline fun <reified T : Enum<T>> Decoder.decodeKnownEnumOrUnknown(unknown: T): T {
    val decodedName = decodeString()

    // Names match case-insensitively, so "active" selects a constant named ACTIVE. The first match
    // wins.
    return enumValues<T>().firstOrNull { value ->
        value.name.equals(decodedName, ignoreCase = true)
    } ?: unknown
}
