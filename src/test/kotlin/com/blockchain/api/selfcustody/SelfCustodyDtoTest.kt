package com.blockchain.api.selfcustody

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.api.activity.generated.model.ActivityFeedDto
import com.blockchain.api.selfcustody.activity.ActivityIconDto
import com.blockchain.api.selfcustody.activity.ActivityViewItemDto
import com.blockchain.api.selfcustody.activity.StackComponentDto
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform

/** The self-custody wire formats, through the Json of the Application's api module. */
@RunWith(AndroidJUnit4::class)
class SelfCustodyDtoTest {

    private val json get() = KoinPlatform.getKoin().get<Json>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `kinds of rows, icons and lines the app does not know read as Unknown and the feed still decodes`() {
        val feed = json.decodeFromString(
            ActivityFeedDto.serializer(),
            """{"hasNext":false,"activity":[
              {"id":"1","state":"COMPLETED","summary":{"type":"STACK_VIEW",
                "leadingImage":{"type":"HOLOGRAM","url":"x"},
                "leading":[{"type":"TEXT","value":"Sent","style":{"typography":"Paragraph 2","color":"Title"}},
                           {"type":"SPARKLE","value":"?"}],
                "trailing":[{"type":"TAG","value":"Pending","style":"Warning"}]}},
              {"id":"2","state":"PENDING","summary":{"type":"CAROUSEL","items":[]}}
            ]}"""
        )

        val stack = feed.activity[0].summary as ActivityViewItemDto.Stack
        assertEquals(ActivityIconDto.Unknown, stack.leadingImage)
        assertEquals(StackComponentDto.Unknown, stack.leading[1])
        assertEquals(StackComponentDto.Tag("Pending", "Warning"), stack.trailing.single())
        assertEquals(ActivityViewItemDto.Unknown, feed.activity[1].summary)
    }

    @Test
    fun `credentials go out as hashes and a built transaction goes back unchanged`() {
        assertEquals(
            """{"guid":"g","sharedKeyHash":"h"}""",
            json.encodeToString(AuthRequest.serializer(), AuthRequest(guid = "g", sharedKey = "h"))
        )
        val rawTx = """{"version":2,"inputs":[{"txid":"ab","vout":0}]}"""
        val built = json.decodeFromString(
            BuiltBatchTransaction.serializer(),
            """{"summary":{"relativeFee":"1","absoluteFeeMaximum":"2","absoluteFeeEstimate":"2"},"rawTx":$rawTx,
               "preImages":[{"preImage":"p","signingKey":"k","signatureAlgorithm":"SECP256K1"}]}"""
        )
        val pushed = PushTxBatchTransaction(built.rawTx, emptyList())
        assertEquals(
            """{"rawTx":$rawTx,"signatures":[]}""",
            json.encodeToString(PushTxBatchTransaction.serializer(), pushed)
        )
    }
}
