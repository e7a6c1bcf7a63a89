/*
 * Builds a waiting screen with a title, a subtitle, a list of completed intro steps and a message
 * that may carry a clickable link, and passes button and link taps on to a Listener. bind must run
 * first, because it stores the dependencies, strings and resources in lateinit fields that
 * bindIntros and the message builders read later. bindIntros then sets the vendor label and fills
 * the step list from the given items or from defaults chosen by flags. Last, it replaces the
 * message text that bind set with either an accessible message or a default linked message.
 */
package com.garsavex.sdk.views.intro.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.garsavex.R
import com.garsavex.sdk.internal.ClickableLinkSpan
import com.garsavex.sdk.internal.FeatureFlags
import com.garsavex.sdk.internal.IntroItem
import com.garsavex.sdk.internal.LinkTextFactory
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.StandbyBinding
import com.garsavex.sdk.internal.Strings
import com.garsavex.sdk.internal.ViewDependencies
import com.garsavex.sdk.internal.announce
import com.garsavex.sdk.internal.findRoot
import com.garsavex.sdk.internal.widgets.ProgressItem

class StandbyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    val binding = StandbyBinding.bind(root = findRoot(), view = this)

    var listener: Listener? = null

    /**
     * These three lateinit fields are assigned only in bind, so calling bindIntros before bind
     * throws because they are not yet initialised.
     */
    lateinit var viewDependencies: ViewDependencies

    lateinit var strings: Strings

    lateinit var resourcesProvider: ResourcesProvider

    interface Listener {
        fun onSecondaryClick()
        fun onPrimaryClick()
        fun onLinkClick()
    }

    /**
     * The message is the optional intro lead plus one link string, joined with a space; when no
     * link flag applies, the plain text is used instead. Whichever string is chosen receives the
     * marker, and linkifyText requires the marker to appear in the joined text.
     */
    private fun buildDefaultMessage(featureFlags: FeatureFlags): CharSequence {
        val chunks = mutableListOf<CharSequence>()
        if (featureFlags.hasIntro()) {
            chunks.add(strings.introLead())
        }

        val maybeLink: CharSequence? = if (featureFlags.hasLink() && featureFlags.linkIsAction()) {
            strings.linkTextFor("__LINK__")
        } else if (featureFlags.hasLink() && !featureFlags.linkIsAction()) {
            strings.altLinkText("__LINK__")
        } else {
            null
        }

        if (maybeLink == null) {
            chunks.add(strings.plainText("__LINK__"))
        } else {
            chunks.add(maybeLink)
        }

        return linkifyText(chunks.joinToString(" "))
    }

    /**
     * Unlike the default message, the link here is built by LinkTextFactory rather than by marker
     * substitution. When the flags call for an intro line, it is placed above the link after a
     * newline.
     */
    private fun buildAccessibleMessage(featureFlags: FeatureFlags): CharSequence {
        val intro: CharSequence? = if (featureFlags.hasLink() && featureFlags.linkIsAction()) {
            strings.accessibleLinkAction()
        } else if (featureFlags.hasLink() && !featureFlags.linkIsAction()) {
            strings.accessibleLinkAlt()
        } else {
            null
        }

        val link = LinkTextFactory.create(
            text = strings.accessibleText(),
            linkColor = resourcesProvider.colors().linkColor(),
            handleClick = {
                listener?.onLinkClick()
            }
        )

        return if (intro != null) {
            TextUtils.concat(intro, "\n", link)
        } else {
            link
        }
    }

    private fun bindMessage(featureFlags: FeatureFlags) {
        // This replaces the description text that bind put into the same view.
        val text = if (featureFlags.useAccessibleMessage()) {
            buildAccessibleMessage(featureFlags)
        } else {
            buildDefaultMessage(featureFlags)
        }

        ViewCompat.enableAccessibleClickableSpanSupport(binding.message)
        binding.message.apply {
            this.text = text
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun bind(
        viewDependencies: ViewDependencies,
        strings: Strings,
        resourcesProvider: ResourcesProvider,
        isPOAOnlyFlow: Boolean
    ) {
        this.viewDependencies = viewDependencies
        this.strings = strings
        this.resourcesProvider = resourcesProvider

        binding.apply {
            title.apply {
                ViewCompat.setAccessibilityHeading(this, true)
                text = if (isPOAOnlyFlow) strings.poaTitle() else strings.title()
                announce()
            }

            message.text = strings.description()
            subtitle.text = strings.subtitle()
            ViewCompat.setAccessibilityHeading(subtitle, true)

            primaryButton.apply {
                setOnClickHandler {
                    listener?.onPrimaryClick()
                }
            }

            secondaryButton.apply {
                text = strings.secondaryButtonText()
                setOnClickAction(true) {
                    listener?.onSecondaryClick()
                }
            }
        }
    }

    fun bindIntros(intros: List<IntroItem>?, featureFlags: FeatureFlags, vendorName: String?) {
        binding.apply {
            // When the vendor name is hidden, the message view stays visible. A null or empty name
            // leaves the label's visibility as it already was.
            if (featureFlags.hideVendorName()) {
                vendorLabel.visibility = View.GONE
                message.visibility = View.VISIBLE
            } else if (vendorName.isNullOrEmpty().not()) {
                vendorLabel.visibility = View.VISIBLE
                vendorLabel.text = strings.vendorName()
            }
        }
        // Steps are bound before the message, and both read the lateinit fields set by bind.
        bindIntroMessages(featureFlags, intros)
        bindMessage(featureFlags)
    }

    fun stopProgress() {
        binding.secondaryButton.stopLoading()
    }

    // Replaces the link marker with the link text and makes that part clickable
    private fun linkifyText(rawText: CharSequence): CharSequence {
        // Throws IllegalStateException when the marker is absent; only the first marker is
        // replaced.
        val linkIndex = rawText.indexOf("__LINK__")
        if (linkIndex == -1) {
            throw IllegalStateException("No link marker after substitution")
        }
        val linkText = strings.linkText()
        val linked = ClickableLinkSpan(
            handleClick = {
                listener?.onLinkClick()
            },
            linkColor = resourcesProvider.colors().linkColor()
        )
        // The prefix before the marker has exactly linkIndex characters, so the link text starts
        // at linkIndex in the rebuilt text. For example, "Read __LINK__ now" with link text
        // "terms" becomes "Read terms now" with the span from 5 to 10.
        val spannable = SpannableStringBuilder(rawText.substring(0, linkIndex))
            .append(linkText)
            .append(rawText.substring(linkIndex + "__LINK__".length, rawText.length))

        spannable.setSpan(
            linked,
            linkIndex,
            linkIndex + linkText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        return spannable
    }

    private fun bindIntroMessages(featureFlags: FeatureFlags, intros: List<IntroItem>?) {
        val defaultMessages = createMessageList(featureFlags)
        // A null intros list falls back to the defaults, while an empty list produces no items;
        // every item is shown with DONE progress.
        val messages: List<CharSequence> = intros?.map { it.text() } ?: defaultMessages
        val views: List<ProgressItem> = messages.map {
            viewDependencies.using {
                ProgressItem(context).apply {
                    text = it
                    setProgress(ProgressItem.Progress.DONE)
                }
            }
        }
        val guideList: LinearLayout = findViewById(R.id.intro_message_container)
        // Clearing the container first stops repeated bindIntros calls from stacking duplicate
        // items.
        guideList.removeAllViews()
        views.forEach {
            guideList.addView(it)
        }
    }

    private fun createMessageList(featureFlags: FeatureFlags): MutableList<CharSequence> {
        // Short steps give two items. Otherwise step1 and step2 are followed by one of four third
        // items, chosen by the extended-steps and long-flow flags; for example, extended steps
        // with the long flow add extendedLongItem.
        return if (featureFlags.useShortSteps()) {
            mutableListOf(strings.shortStep1(), strings.shortStep2())
        } else {
            val chunks = mutableListOf(strings.step1(), strings.step2())
            if (featureFlags.hasExtendedSteps()) {
                if (featureFlags.isLongFlow()) {
                    chunks.add(strings.extendedLongItem())
                } else {
                    chunks.add(strings.extendedShortItem())
                }
            } else {
                if (featureFlags.isLongFlow()) {
                    chunks.add(strings.shortItem())
                } else {
                    chunks.add(strings.defaultItem())
                }
            }
            chunks
        }
    }

    private companion object
}
