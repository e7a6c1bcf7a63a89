// Stand-in for the Google Pay payment sheet of play-services-wallet: it answers every request at
// once with a card token, as a payer who confirms would, with the billing address the request
// asks for; a device with a card set up, so it is ready to pay.
package com.google.android.gms.wallet

import java.util.UUID

object PaymentSheet {
    fun isReadyToPay(requestJson: String): Boolean = true

    fun loadPaymentData(requestJson: String): PaymentData = PaymentData.fromJson(
        """
        {"apiVersion":2,"apiVersionMinor":0,
         "paymentMethodData":{"type":"CARD","description":"Visa •••• 1111",
          "info":{"cardNetwork":"VISA","cardDetails":"1111",
           "billingAddress":{"name":"Ada Lovelace","address1":"12 St James's Square","locality":"London",
            "administrativeArea":"","countryCode":"GB","postalCode":"SW1Y 4JH"}},
          "tokenizationData":{"type":"PAYMENT_GATEWAY","token":"gpay-token-${UUID.randomUUID()}"}}}
        """.trimIndent()
    )
}
