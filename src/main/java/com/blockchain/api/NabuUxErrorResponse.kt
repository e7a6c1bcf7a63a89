package com.blockchain.api

import com.blockchain.api.nabu.generated.model.UxAction
import com.blockchain.api.nabu.generated.model.UxIcon
import com.blockchain.domain.common.model.ServerErrorAction
import com.blockchain.domain.common.model.ServerSideUxErrorInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The `ux` block of a backend error or response: what to show the user. Every field may be
 * absent.
 */
@Serializable
data class NabuUxErrorResponse(
    @SerialName("id")
    val id: String? = null,
    @SerialName("title")
    val title: String? = null,
    @SerialName("message")
    val message: String? = null,
    @SerialName("icon")
    val icon: UxIcon? = null,
    @SerialName("actions")
    val actions: List<UxAction>? = null,
    @SerialName("categories")
    val categories: List<String>? = null
)

fun NabuUxErrorResponse.toServerSideUxErrorInfo(): ServerSideUxErrorInfo =
    ServerSideUxErrorInfo(
        id = id,
        title = title.orEmpty(),
        description = message.orEmpty(),
        iconUrl = icon?.url,
        statusUrl = icon?.status?.url,
        actions = actions.orEmpty().map { ServerErrorAction(title = it.title.orEmpty(), deeplinkPath = it.url.orEmpty()) },
        categories = categories.orEmpty()
    )
