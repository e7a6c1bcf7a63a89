/*
 * Edit text whose text color, hint color, 16sp size and typeface come from a ResourcesProvider
 * built on the theme. In layout preview (edit mode) it builds the theme from default Branding
 * instead of ViewDependencies.
 */
package com.garsavex.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText
import com.garsavex.Branding
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.Theme
import com.garsavex.sdk.internal.ViewDependencies

class GarsavexEditText
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {

    private val theme = if (isInEditMode) {
        Theme(Branding.Builder().build())
    } else {
        ViewDependencies.theme()
    }
    private val resourcesProvider: ResourcesProvider = ResourcesProvider(context, theme)

    // Runs after the property initializers above, so resourcesProvider already exists here;
    // loadTypeface receives setTypeface as its callback.
    init {
        setTextColor(resourcesProvider.palette().primaryTextColor())
        setHintTextColor(resourcesProvider.palette().hintTextColor())
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
        resourcesProvider.loadTypeface(0, this::setTypeface)
    }
}
