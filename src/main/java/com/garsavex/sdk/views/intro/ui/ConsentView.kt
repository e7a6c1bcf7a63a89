/*
 * Fills a scrollable consent screen with strings and colours from the dependency holder, and
 * passes accept, decline and link taps on to a ConsentListener. A caller invokes bindWith, which
 * runs bind inside the given ViewDependencies scope. bind sets up every text view and button, and
 * createTextWithLink turns the link line into a span whose tap also reaches the listener.
 */
package com.garsavex.sdk.views.intro.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.ScrollView
import com.garsavex.sdk.internal.ClickableLinkSpan
import com.garsavex.sdk.internal.ConsentBinding
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.Strings
import com.garsavex.sdk.internal.ViewDependencies
import com.garsavex.sdk.internal.findRoot

class ConsentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ScrollView(context, attrs, defStyle) {

    /**
     * Every callback reads this at tap time, so it can be set before or after binding; while it is
     * null, taps on the buttons and the link do nothing.
     */
    var listener: ConsentListener? = null

    private fun bind(res: ResourcesProvider) {
        val strings = ViewDependencies.holder.strings()

        val binding = ConsentBinding.bind(findRoot(), this)

        binding.container.setBackgroundColor(res.colors().background())
        binding.title.text = strings.consentTitle()
        binding.body.text = createTextWithLink(strings.consentText(), strings, res)

        binding.acceptButton.apply {
            text = strings.acceptButtonText()
            setOnClickAction {
                listener?.onAcceptClick()
            }
        }

        binding.declineButton.apply {
            text = strings.declineButtonText()
            setOnClickAction {
                listener?.onDeclineClick()
            }
        }

        binding.firstLine.text = strings.firstLine()
        binding.secondLine.text = strings.secondLine()
        binding.thirdLine.text = strings.thirdLine()
        binding.footer.text = strings.footerText()

        binding.linkText.apply {
            // The marker goes into the string lookup and is replaced inside createTextWithLink;
            // LinkMovementMethod is what lets the span receive taps.
            text = createTextWithLink(strings.text("__LINK__").toString(), strings, res, true)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun bindWith(viewDependencies: ViewDependencies, res: ResourcesProvider) {
        viewDependencies.using {
            bind(res)
        }
    }

    private fun createTextWithLink(
        from: CharSequence,
        strings: Strings,
        res: ResourcesProvider,
        hasLink: Boolean = false
    ): CharSequence {
        var text = from.toString()
        // The replacement ignores case, so a marker in any letter case becomes the link text, and
        // the span starts at the first occurrence of that text. For example, "See __link__." with
        // link text "terms" gives "See terms." with a span from 4 to 9.
        if (hasLink) {
            text = text.replace("__LINK__", strings.linkText().toString(), ignoreCase = true)
        }
        val result = SpannableString(text)
        if (hasLink) {
            result.setSpan(
                ClickableLinkSpan(
                    { listener?.onLinkClick() },
                    res.colors().linkColor()
                ),
                text.indexOf(strings.linkText().toString()),
                text.indexOf(strings.linkText().toString()) + strings.linkText().toString().length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        return result
    }

    interface ConsentListener {
        fun onLinkClick()
        fun onDeclineClick()
        fun onAcceptClick()
    }

    companion object
}
