package com.blockchain.api.notes.data

import kotlinx.serialization.Serializable

/**
 * DTO for notes balances API response.
 */
@Serializable
internal data class NotesBalanceResponseDto(
    val balances: List<NotesBalanceItemDto> = emptyList()
)
