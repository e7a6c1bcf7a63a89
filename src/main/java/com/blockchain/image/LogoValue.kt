/*
 * Describes which logo to draw as a serializable closed set of layouts: none, one icon, two
 * overlapping icons, or a main icon with a small tag. Secondary constructors wrap strings as
 * Remote sources and LocalLogo values as Local ones.
 */
package com.blockchain.image

import kotlinx.serialization.Serializable

@Serializable
sealed interface LogoValue {

    @Serializable
    data object None : LogoValue

    @Serializable
    data class SingleIcon(val icon: LogoValueSource) : LogoValue {
        constructor(url: String) : this(LogoValueSource.Remote(url))
        constructor(icon: LocalLogo) : this(LogoValueSource.Local(icon))
    }

    @Serializable
    data class OverlappingPair(
        val front: LogoValueSource,
        val back: LogoValueSource,
    ) : LogoValue {
        /**
         * Both strings become Remote sources, so mixing a local and a remote image needs the
         * primary constructor.
         */
        constructor(front: String, back: String) : this(
            LogoValueSource.Remote(front),
            LogoValueSource.Remote(back)
        )
    }

    @Serializable
    data class SmallTag(
        val main: LogoValueSource,
        val tag: LogoValueSource,
    ) : LogoValue {
        constructor(main: String, tag: String) : this(
            LogoValueSource.Remote(main),
            LogoValueSource.Remote(tag)
        )
    }
}
