package com.blockchain

import com.aallam.openai.api.chat.ChatDelta
import com.aallam.openai.api.chat.ChatMessage
import com.aallam.openai.api.chat.Content

/**
 * The reasoning text a model streams beside its answer. The served openai-kotlin client has no
 * reasoning field on a delta or a message, so none is read: a streamed answer carries content only.
 */
val ChatDelta.reasoning: String?
    get() = null

val ChatMessage.reasoning: Content?
    get() = null
