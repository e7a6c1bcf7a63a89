/*
 * A toolbar view with a brand logo and an optional close button. Its fields take strings, config
 * and settings from Sdk at runtime, or preview values when isInEditMode is true. The constructor
 * loads the logo, which shows a bundled drawable in the layout editor. Otherwise the logo is
 * loaded on a background scheduler and shown on the main one, unless the settings hide the default
 * logo. setOnCloseListener makes the close button visible, labels it and wires its click.
 */
package com.garsavex.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garsavex.GeneralConfig
import com.garsavex.R
import com.garsavex.sdk.internal.Config
import com.garsavex.sdk.internal.LoggerFactory
import com.garsavex.sdk.internal.PreviewStrings
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.Sdk
import com.garsavex.sdk.internal.SdkConfig
import com.garsavex.sdk.internal.Strings
import com.garsavex.sdk.internal.ToolbarBinding
import com.garsavex.sdk.internal.inflater
import java.io.IOException

class GarsavexToolbar : ConstraintLayout {
    private val strings: Strings =
        if (isInEditMode) PreviewStrings() else Sdk.Companion.strings()
    private val logger = LoggerFactory.Companion.create(GarsavexToolbar::class.java.simpleName)
    private val binding: ToolbarBinding = ToolbarBinding.inflate(inflater(), this)
    private val config: Config = if (isInEditMode) Config.Companion.defaultConfig() else Sdk.Companion.config()
    private val settings: SdkConfig? =
        if (isInEditMode) SdkConfig() else Sdk.Companion.sdkConfig()
    private val resourcesProvider = ResourcesProvider(context, config)

    /**
     * Property initializers run after super and before this body, so binding, config, settings and
     * resourcesProvider are ready when loadLogo runs.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadLogo()
    }

    private fun loadLogo() {
        val logo = binding.toolbarBrandIcon
        // Kept hidden until a drawable is set. It stays hidden if loading fails or is skipped.
        logo.visibility = View.INVISIBLE
        if (isInEditMode) {
            binding.toolbarBrandIcon.setImageResource(R.drawable.vrff_ic_garsavex)
            binding.toolbarBrandIcon.visibility = View.VISIBLE
        } else {
            // The default logo stays hidden when the settings ask for it
            if (settings?.hideDefaultToolbarLogo() == true &&
                config.toolbarLogo() == GeneralConfig.defaultToolbarLogo) {
                // Returning here leaves the logo INVISIBLE rather than GONE, so it still takes up
                // its space in the layout.
                return
            }

            val schedules = Sdk.Companion.schedulers()
            // loadToolbarLogo can throw IOException, so it runs off the main thread, and the
            // ImageView is touched only from the main scheduler.
            schedules.background().execute {
                try {
                    val logoImage = resourcesProvider.loadToolbarLogo()
                    schedules.main().execute { showLogo(logo, logoImage) }
                } catch (e: IOException) {
                    // Only an IOException is caught and logged; the logo then stays invisible.
                    logger.error("Error loading logo image", e)
                }
            }
        }
    }

    companion object {
        /**
         * It takes the ImageView as a parameter because a companion function has no access to the
         * instance's binding.
         */
        private fun showLogo(imageView: ImageView, drawable: Drawable) {
            imageView.setImageDrawable(drawable)
            imageView.visibility = View.VISIBLE
        }
    }

    fun setOnCloseListener(onClose: () -> Unit) {
        binding.toolbarCloseButton.apply {
            visibility = View.VISIBLE
            contentDescription = strings.closeButtonDescription()
            setOnClickListener { onClose() }
            setImageDrawable(resourcesProvider.getDrawable(R.drawable.vrff_ic_close))
        }
    }
}
