package com.blockchain.api.nabu.generated.model

import com.blockchain.api.NabuUxErrorResponse

/** The generated models' name for the backend's `ux` block. */
typealias Ux = NabuUxErrorResponse
