/*
 * Builds the consent screen inside this ScrollView. bind installs the supplied ViewDependencies,
 * and populate inflates the layout and fills the header, section texts and buttons from its
 * strings. bind then resets the dependencies. Button taps and the one inline link go to an
 * optional Listener, which is read at click time. With MAX_WIDTH buttons, the two buttons are
 * re-anchored so approve stacks above decline at the bottom. buildSpannedText renders HTML text
 * and, for the link paragraph, swaps a placeholder for the link label and makes that label
 * tappable.
 */
package com.garsavex.sdk.views.consent

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garsavex.sdk.internal.ButtonWidthType
import com.garsavex.sdk.internal.ConsentViewBinding
import com.garsavex.sdk.internal.HtmlUtils
import com.garsavex.sdk.internal.LinkSpan
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.Strings
import com.garsavex.sdk.internal.TextAlignment
import com.garsavex.sdk.internal.ViewDependencies
import com.garsavex.sdk.internal.ViewUtils

/**
 * Consent screen with a header, the consent text sections and accept/decline buttons.
 */
internal class ConsentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ScrollView(context, attrs, defStyleAttr) {

    /**
     * Read on each tap rather than captured at bind, so it may be set or replaced after bind;
     * while it is null, taps do nothing.
     */
    var listener: Listener? = null

    interface Listener {
        fun onLinkClick()
        fun onDeclineClick()
        fun onAcceptClick()
    }

    fun bind(viewDependencies: ViewDependencies, res: ResourcesProvider, alignContentLeft: Boolean, buttonWidthType: ButtonWidthType): Unit =
        with(ViewDependencies) {
            set(viewDependencies)
            // populate reads its strings through ViewDependencies, so it only works between set
            // and reset; finally makes reset run even when populate throws.
            try {
                populate(res, alignContentLeft, buttonWidthType)
            } finally {
                reset()
            }
        }

    private fun populate(res: ResourcesProvider, alignContentLeft: Boolean, buttonWidthType: ButtonWidthType) {
        val viewDependencies = ViewDependencies.strings()
        val viewBinding = ConsentViewBinding.inflate(ViewUtils.layoutInflater(this), this)
        with(viewBinding) {
            header.setBackgroundColor(res.palette().headerBackgroundColor())
            headerTitle.text = HtmlUtils.fromHtml(viewDependencies.consentHeaderTitle())
            if (alignContentLeft) {
                ViewUtils.setAlignment(headerTitle, TextAlignment.START)
            }
            ViewUtils.applyWidthType(declineButton, buttonWidthType)
            ViewUtils.applyWidthType(approveButton, buttonWidthType)
            // Anchors decline to the parent bottom and approve to decline's top so the buttons
            // stack. Params that are not ConstraintLayout ones are left unchanged, and reassigning
            // layoutParams makes the view apply the edited params.
            if (buttonWidthType == ButtonWidthType.MAX_WIDTH) {
                (declineButton.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                    it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    declineButton.layoutParams = it
                }
                (approveButton.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                    it.bottomToTop = declineButton.id
                    approveButton.layoutParams = it
                }
            }
            consentTextPart1.text = buildSpannedText(viewDependencies.consentIntroText(), viewDependencies, res)
            approveButton.apply {
                setText(viewDependencies.consentAcceptButton())
                setOnClickAction { listener?.onAcceptClick() }
            }
            declineButton.apply {
                setText(viewDependencies.consentDeclineButton())
                setOnClickAction { listener?.onDeclineClick() }
            }
            consentTitle1.text = viewDependencies.consentSectionTitle()
            consentPart1Par1.text = viewDependencies.consentSectionText()
            consentPart2Title1.text = viewDependencies.consentSecondSectionTitle()
            consentPart2Par1.text = viewDependencies.consentSecondSectionText()
            // The text is requested with the __LINK__ placeholder, which buildSpannedText replaces
            // with the link label before attaching the link span.
            consentPart2Par2.setText(buildSpannedText(viewDependencies.consentTextWithLink("__LINK__").toString(), viewDependencies, res, hasLink = true))
            // Without LinkMovementMethod the text view does not route taps to clickable spans.
            consentPart2Par2.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun buildSpannedText(from: CharSequence, strings: Strings, res: ResourcesProvider, hasLink: Boolean = false): SpannableString {
        val buttonText: CharSequence = if (hasLink) {
            from.toString().replace("__LINK__", strings.consentLinkLabel().toString(), ignoreCase = true)
        } else {
            from
        }
        val spannableString = HtmlUtils.fromHtml(buttonText.toString())
        if (hasLink) {
            // The span covers the first occurrence of the label in the rendered text, so the label
            // must appear there verbatim. For example, "Read our __LINK__." with label "policy"
            // renders "Read our policy." and spans 9 to 15. INCLUSIVE_INCLUSIVE extends the span
            // over text inserted at either edge.
            spannableString.setSpan(LinkSpan({ listener?.onLinkClick() }, res.palette().secondaryTextColor()), spannableString.indexOf(strings.consentLinkLabel().toString()),
                spannableString.indexOf(strings.consentLinkLabel().toString()) + strings.consentLinkLabel().toString().length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return spannableString
    }
}
