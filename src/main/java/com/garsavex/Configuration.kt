package com.garsavex

import android.os.Parcelable
import java.util.Locale

/**
 * Can only be created through Builder. Its fields cannot be changed after build.
 */
class Configuration private constructor(
    val branding: Branding,
    val locale: Locale?,
    val isCustomIntroScreen: Boolean,
    val vendorDataProvider: VendorDataProvider?
) {

    class Builder {

        /**
         * Starts as a Branding with every value null, so branding is never null.
         */
        private var branding: Branding = Branding.Builder().build()
        private var locale: Locale? = null
        private var customIntroScreen = false
        private var vendorDataProvider: VendorDataProvider? = null

        fun branding(branding: Branding): Builder {
            this.branding = branding
            return this
        }

        /**
         * Anything left unset becomes a null locale, a false custom intro screen flag and no
         * vendor data provider.
         */
        fun build(): Configuration {
            return Configuration(branding, locale, customIntroScreen, vendorDataProvider)
        }
    }

    interface VendorDataProvider : Parcelable {

        /**
         * Receives the current vendor data, which may be null. Returns the value to use in its
         * place, which may also be null.
         */
        fun provideVendorData(existingVendorData: String?): String?
    }

}
