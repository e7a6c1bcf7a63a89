package com.blockchain.api.selfcustody.activity

import kotlinx.serialization.Serializable

/** The detail of an activity: a title and icon, its rows in titled groups, and its action buttons. */
@Serializable
data class ActivityDetailGroupsDto(
    val title: String,
    val icon: ActivityIconDto? = null,
    val itemGroups: List<ItemGroup> = emptyList(),
    val floatingActions: List<ActivityViewItemDto> = emptyList()
) {
    @Serializable
    data class ItemGroup(
        val title: String? = null,
        val itemGroup: List<ActivityViewItemDto> = emptyList()
    )
}
