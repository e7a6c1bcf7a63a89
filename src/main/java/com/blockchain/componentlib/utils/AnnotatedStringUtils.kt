package com.blockchain.componentlib.utils

import android.content.Context
import android.text.Annotation
import android.text.Spanned
import androidx.annotation.StringRes
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration

object AnnotatedStringUtils {
    const val LINK_TAG = "link"

    /**
     * The string [stringRes] with each of its `<annotation link="key">` spans whose key
     * [mappedAnnotations] holds underlined and tagged [LINK_TAG] with the mapped value (a URL).
     */
    fun getAnnotatedStringWithMappedAnnotations(
        context: Context,
        @StringRes stringRes: Int,
        mappedAnnotations: Map<String, String>
    ): AnnotatedString {
        val text = context.getText(stringRes)
        return buildAnnotatedString {
            append(text.toString())
            val spanned = text as? Spanned ?: return@buildAnnotatedString
            spanned.getSpans(0, spanned.length, Annotation::class.java)
                .filter { it.key == LINK_TAG }
                .forEach { annotation ->
                    val url = mappedAnnotations[annotation.value] ?: return@forEach
                    val start = spanned.getSpanStart(annotation)
                    val end = spanned.getSpanEnd(annotation)
                    addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
                    addStringAnnotation(LINK_TAG, url, start, end)
                }
        }
    }
}
