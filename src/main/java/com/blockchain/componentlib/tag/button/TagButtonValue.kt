/*
 * Defines the content of a tag button: the text is required, while the icon defaults to none and
 * the button defaults to available.
 */
package com.blockchain.componentlib.tag.button

import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.utils.TextValue

interface TagButtonValue {

    val stringVal: TextValue

    val icon: ImageResource.Local?
        get() = null

    val isUnavailable: Boolean
        get() = false
}
