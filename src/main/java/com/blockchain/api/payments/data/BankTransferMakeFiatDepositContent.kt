/*
 * Models a kotlinx.serialization payload of headers and sections, where each section holds entries
 * and each entry holds actions with a URL and a type. Headers, sections and actions decode as
 * empty lists when absent, but a section's entries must be present.
 */
package com.blockchain.api.payments.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BankTransferMakeFiatDepositContent(
    // Headers are read from the "footers" key
    @SerialName("footers")
    val headers: List<Header> = emptyList(),
    val sections: List<Section> = emptyList()
) {
    @Serializable
    data class Section(
        val id: String,
        val name: String? = null,
        val entries: List<Entry>
    )

    @Serializable
    data class Header(
        val id: String,
        val title: String? = null,
        val message: String? = null
    )

    @Serializable
    data class Entry(
        val id: String,
        val title: String,
        val message: String,
        val actions: List<Action> = emptyList()
    )

    @Serializable
    data class Action(
        val title: String? = null,
        val url: String,
        val type: Type
    ) {
        @Serializable
        enum class Type {
            /**
             * Values decode by constant name, so a type string other than BUTTON or NOTE makes
             * decoding fail.
             */
            BUTTON,
            NOTE
        }
    }
}
