package com.blockchain.flowlogin.data.defi

import com.blockchain.api.wallet.data.DefiWalletDetailsDto
import com.blockchain.api.wallet.data.DefiWalletSummaryDto
import com.blockchain.flowlogin.domain.models.DefiWalletDetails
import com.blockchain.flowlogin.domain.models.DefiWalletSummary
import com.blockchain.flowlogin.domain.models.TwoFAMethod
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Only guid and payload go into the JSON object, as {"guid":…,"payload":…}; sharedKey and the date
 * fields are left out.
 */
internal fun DefiWalletDetails.toJsonPayload() =
    Json.encodeToString(
        JsonObject.serializer(),
        JsonObject(
            mapOf(
                "guid" to JsonPrimitive(guid),
                "payload" to JsonPrimitive(payload)
            )
        )
    )

/**
 * The summary has smsNumberLast4 but no sharedKey or payload, unlike the details mapping below.
 */
private fun DefiWalletSummaryDto.toDomain() =
    DefiWalletSummary(
        guidHmac = guidHmac,
        guid = guid,
        emailVerified = emailVerified,
        twoFaType = TwoFAMethod.fromInt(twoFaType),
        smsNumberLast4 = smsNumberLast4,
        createdDate = createdDate,
        updatedDate = updatedDate,
        lastAccessDate = lastAccessDate
    )

/**
 * The integer twoFaType is converted through TwoFAMethod.fromInt, the same as in the summary
 * mapping.
 */
private fun DefiWalletDetailsDto.toDomain() =
    DefiWalletDetails(
        guidHmac = guidHmac,
        guid = guid,
        sharedKey = sharedKey,
        emailVerified = emailVerified,
        payload = payload,
        twoFaType = TwoFAMethod.fromInt(twoFaType),
        createdDate = createdDate,
        updatedDate = updatedDate,
        lastAccessDate = lastAccessDate
    )

/**
 * Keeps the list order; an empty list maps to an empty list.
 */
internal fun List<DefiWalletSummaryDto>.toDefiWallets(): List<DefiWalletSummary> = map { it.toDomain() }
