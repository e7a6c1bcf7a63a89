package com.blockchain.presentation.screensections

import kotlinx.serialization.Serializable

/**
 * How many items a section of a screen shows: a dashboard shows the first [size], a full list all.
 */
@Serializable
sealed interface SectionSize {
    val size: Int

    @Serializable
    data class Limited(override val size: Int = DEFAULT_SIZE) : SectionSize

    @Serializable
    data object All : SectionSize {
        override val size: Int
            get() = Int.MAX_VALUE
    }

    companion object {
        const val DEFAULT_SIZE = 7
    }
}
