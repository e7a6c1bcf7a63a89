/*
 * Holds a section read by kotlinx.serialization, with every field nullable and null when its key
 * is missing.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "entries" fills propertyEntries.
 */
@Serializable
data class Section (


    @SerialName("id")
    val id: String? = null,

    @SerialName("name")
    val name: String? = null,

    @SerialName("entries")
    val propertyEntries: List<Ux>? = null

)
