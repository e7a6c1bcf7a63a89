/*
 * Shows an error as a title, a message and two buttons inside a LinearLayout that inflates its own
 * children once, at construction. The constructor finds the four child views. showError later
 * fills in the texts, sends both buttons to the same dismiss callback and makes the view visible.
 */
package com.pelleza.internal.link

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.pelleza.internal.ErrorContent
import com.pelleza.link.R

/**
 * Basic title and message content for displaying errors.
 */
internal class LinkErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val titleView: TextView
    val messageView: TextView
    val exitButton: Button
    val closeButton: ImageButton

    init {
        // Inflates plaid_error_screen_content directly into this view.
        LayoutInflater.from(context)
            .inflate(R.layout.plaid_error_screen_content, this, true)
        titleView = findViewById(R.id.errorTitle)
        messageView = findViewById(R.id.errorMessage)
        exitButton = findViewById(R.id.errorExitButton)
        closeButton = findViewById(R.id.errorCloseButton)
    }

    /**
     * Each call replaces the click listeners set by an earlier call, so only the latest onDismiss
     * runs. The view never hides itself, so the callback has to do that.
     */
    fun showError(error: ErrorContent, onDismiss: () -> Unit) {
        titleView.setText(error.title)
        messageView.setText(error.message)
        exitButton.setOnClickListener { onDismiss() }
        closeButton.setOnClickListener { onDismiss() }
        this.visibility = View.VISIBLE
    }
}
