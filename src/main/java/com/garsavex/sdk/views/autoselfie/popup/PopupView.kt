/*
 * Popup container that draws a white rounded background with a pointer and pads its top so
 * children clear that pointer.
 */
package com.garsavex.sdk.views.autoselfie.popup

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.garsavex.sdk.internal.RoundedBackgroundDrawable

internal class PopupView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val cornerRadius = 10f

    private val arrowWidth = 80

    private val pointerOffset = 35

    private val backgroundColor = Color.WHITE

    init {
        // The offset is added to whatever top padding the attributes already set, e.g. 8 becomes
        // 43 pixels, and only once per instance.
        setBackGroundColor(backgroundColor)
        // Add padding for pointer
        setPadding(paddingLeft, paddingTop + pointerOffset, paddingRight, paddingBottom)
    }

    /**
     * Each call builds a new drawable with the same corner radius, arrow width and pointer offset,
     * so only the color changes.
     */
    fun setBackGroundColor(@ColorInt color: Int) {
        background = RoundedBackgroundDrawable(color, cornerRadius, arrowWidth, pointerOffset)
    }
}
