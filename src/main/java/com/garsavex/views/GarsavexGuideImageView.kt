/*
 * Shows a guide image with a status badge and a border that can be tinted for error or success.
 * showError and showSuccess both go through applyDecoration, which first loads the image and then
 * sets the badge icon, the badge background and the same tint on badge and border. loadImage
 * chooses how to load based on the ImageSource subtype. Both tints and the initial border color
 * are read from ViewDependencies.theme() at construction, with no edit-mode fallback, so the theme
 * must be available when the view is created.
 */
package com.garsavex.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.garsavex.R
import com.garsavex.sdk.internal.DisplayUtils
import com.garsavex.sdk.internal.GuideImageViewBinding
import com.garsavex.sdk.internal.ImageLoader
import com.garsavex.sdk.internal.ImageRequest
import com.garsavex.sdk.internal.ImageSource
import com.garsavex.sdk.internal.ImageSourceResource
import com.garsavex.sdk.internal.ImageSourceUri
import com.garsavex.sdk.internal.ImageSourceUrl
import com.garsavex.sdk.internal.LoadingDrawable
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ViewDependencies
import com.garsavex.sdk.internal.ViewUtils

class GarsavexGuideImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val errorTint = ColorStateList.valueOf(ViewDependencies.theme().errorColor())
    private val successTint = ColorStateList.valueOf(ViewDependencies.theme().successColor())
    /**
     * Publicly exposed; inflated during construction, before the init block runs.
     */
    val binding: GuideImageViewBinding = GuideImageViewBinding.inflate(ViewUtils.layoutInflater(this), this)
    /**
     * 12dp converted to whole pixels through DisplayUtils, computed once on first use.
     */
    private val loadingPadding by lazy {
        DisplayUtils.dpToPx(context, 12).toInt()
    }
    private val loadingAnimationPadding: Int
        get() = loadingPadding

    init {
        // Starts the border in the error color until showError or showSuccess re-tints it.
        binding.border.imageTintList = ColorStateList.valueOf(ViewDependencies.theme().errorColor())
    }

    private fun applyDecoration(
        imageLoader: ImageLoader?,
        imageSource: ImageSource,
        @DrawableRes icon: Int,
        @DrawableRes background: Int,
        decorationTint: ColorStateList,
        resourcesProvider: ResourcesProvider
    ) {
        loadImage(imageLoader, imageSource, resourcesProvider)
        binding.statusBadge.apply {
            setImageDrawable(AppCompatResources.getDrawable(context, icon))
            setBackground(AppCompatResources.getDrawable(context, background))
            backgroundTintList = decorationTint
        }
        // The border gets the same tint as the badge background, so both always show the same
        // status color.
        binding.border.imageTintList = decorationTint
    }

    fun showError(imageLoader: ImageLoader?, imageSource: ImageSource, resourcesProvider: ResourcesProvider) {
        applyDecoration(
            imageLoader,
            imageSource,
            R.drawable.vrff_ic_submission_x,
            R.drawable.vrff_ic_submission_not_ok,
            errorTint,
            resourcesProvider
        )
    }

    fun showSuccess(imageLoader: ImageLoader?, imageSource: ImageSource, resourcesProvider: ResourcesProvider) {
        applyDecoration(
            imageLoader,
            imageSource,
            R.drawable.vrff_ic_submission_tick,
            R.drawable.vrff_ic_submission_ok,
            successTint,
            resourcesProvider
        )
    }

    fun loadImage(imageLoader: ImageLoader?, imageSource: ImageSource, resourcesProvider: ResourcesProvider) {
        val imageView = binding.guideImage
        // With a null imageLoader, URI and URL sources load nothing, while drawable resources
        // still show. ImageSource subtypes not handled here leave the image untouched.
        if (imageSource is ImageSourceUri) {
            imageLoader?.enqueue(
                ImageRequest.Builder(context)
                    .data(imageSource.uri)
                    .target(imageView)
                    .build()
            )
        } else if (imageSource is ImageSourceResource) {
            // Resolves the drawable by name in the app's own package, so the name must match a
            // drawable resource there.
            imageView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    resources.getIdentifier(imageSource.name, "drawable", context.packageName),
                    context.theme
                )
            )
        } else if (imageSource is ImageSourceUrl) {
            imageLoader?.also {
                // Passed as the request's placeholder, colored with the provider's loading color
                // and inset by the 12dp loading padding.
                val loadingDrawable = LoadingDrawable(resourcesProvider.loadingColor(), loadingAnimationPadding)
                it.enqueue(
                    ImageRequest.Builder(context)
                        .data(imageSource.url)
                        .placeholder(loadingDrawable)
                        .target(imageView)
                        .build()
                )
            }
        }
    }
}
