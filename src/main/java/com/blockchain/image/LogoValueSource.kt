package com.blockchain.image

import androidx.annotation.DrawableRes
import kotlinx.serialization.Serializable

/** Where a logo comes from: a URL, or a drawable of the app. */
@Serializable
sealed interface LogoValueSource {
    @Serializable
    data class Remote(val url: String) : LogoValueSource

    @Serializable
    data class Local(val logo: LocalLogo) : LogoValueSource
}

/** A logo drawn from the app's own drawables. */
@Serializable
data class LocalLogo(@DrawableRes val id: Int)
