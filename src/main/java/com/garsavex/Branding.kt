package com.garsavex

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import java.io.IOException

/**
 * Optional theme values. A null field means the value was never set.
 */
data class Branding(
    internal val primary: Int?,
    internal val secondary: Int?,
    internal val background: Int?,
    internal val onBackground: Int?,
    internal val onBackgroundSecondary: Int?,
    internal val onBackgroundTertiary: Int?,
    internal val cameraOverlay: Int?,
    internal val onCameraOverlay: Int?,
    internal val outline: Int?,
    internal val error: Int?,
    internal val success: Int?,
    internal val buttonRadius: Float?,
    internal val onPrimary: Int?,
    internal val onSecondary: Int?,
    internal val logo: Int?,
    internal val logoProvider: DrawableProvider?,
    internal val notificationIcon: Int?,
    internal val font: Font?,
) {

    /**
     * Only primary and logo have setters here. Every other field stays null when build is called.
     */
    class Builder {

        private var primary: Int? = null
        private var secondary: Int? = null
        private var background: Int? = null
        private var onBackground: Int? = null
        private var onBackgroundSecondary: Int? = null
        private var onBackgroundTertiary: Int? = null
        private var cameraOverlay: Int? = null
        private var onCameraOverlay: Int? = null
        private var onPrimary: Int? = null
        private var onSecondary: Int? = null
        private var outline: Int? = null
        private var success: Int? = null
        private var error: Int? = null
        private var buttonRadius: Float? = null
        private var logo: Int? = null
        private var logoProvider: DrawableProvider? = null
        private var font: Font? = null
        private var notificationIcon: Int? = null

        /**
         * Takes a packed colour int, not a colour resource id.
         */
        fun primary(@ColorInt primary: Int): Builder {
            this.primary = primary
            return this
        }

        /**
         * Takes a drawable resource id. logoProvider is a separate field and is left untouched.
         */
        fun logo(@DrawableRes logo: Int): Builder {
            this.logo = logo
            return this
        }

        /**
         * Copies the builder's current values, so calling build again after more setters gives a
         * new Branding.
         */
        fun build(): Branding = Branding(
            primary = primary,
            secondary = secondary,
            background = background,
            onBackground = onBackground,
            onBackgroundSecondary = onBackgroundSecondary,
            onBackgroundTertiary = onBackgroundTertiary,
            cameraOverlay = cameraOverlay,
            onCameraOverlay = onCameraOverlay,
            outline = outline,
            error = error,
            success = success,
            buttonRadius = buttonRadius,
            onPrimary = onPrimary,
            onSecondary = onSecondary,
            logo = logo,
            logoProvider = logoProvider,
            notificationIcon = notificationIcon,
            font = font,
        )
    }

    /**
     * Parcelable, so a provider can travel with the configuration through a Bundle or Intent.
     */
    interface DrawableProvider : Parcelable {

        /**
         * May throw IOException when loading the image, so callers must handle that failure.
         */
        @Throws(IOException::class)
        fun loadImage(context: Context): Drawable
    }
}
