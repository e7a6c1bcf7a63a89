package com.blockchain.preferences

interface PerpsPrefs {
    val perpsIntroShown: Boolean
    val perpsHomeViewed: Boolean

    fun markPerpsIntroAsSeen()

    fun markPerpsHomeAsViewed()
}
