package com.blockchain.flowlogin.utils

import android.net.Uri
import java.util.Base64

/**
 * The payload of a sign-in link: the base64 (URL-safe) JSON at the end of the link's fragment, as
 * in `<web>/login/#/login/<payload>`.
 */
object PayloadHandler {

    fun getDataFromUri(uri: Uri): String? =
        (uri.fragment ?: uri.path)?.substringAfterLast('/')?.takeIf { it.isNotBlank() }

    fun decodeToJsonString(payload: String): String =
        String(Base64.getUrlDecoder().decode(payload.trim().trimEnd('=')), Charsets.UTF_8)
}
