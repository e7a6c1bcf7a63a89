package com.blockchain.quests

import com.blockchain.api.quests.data.QuestResponseDto
import com.blockchain.quests.data.QuestMapper
import com.blockchain.quests.domain.model.QuestComponent
import com.blockchain.quests.domain.model.QuestCtaAction
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The quests/v3 wire format: components and CTA actions a newer backend adds are read as unknown and
 * dropped or made idle, so the quest still shows.
 */
class QuestDtoTest {

    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun `unknown components are dropped and an unknown action only follows the link`() {
        val quest = QuestMapper().map(
            json.decodeFromString(
                QuestResponseDto.serializer(),
                """
                {"id":"q","detail":{"cta":{"label":"Go","action":"CLAIM_LATER","deeplinkUrl":"https://app.example/x"},
                 "components":[
                   {"type":"TEXT","config":{"title":"T","body":"B"}},
                   {"type":"VIDEO","config":{"url":"v"}},
                   {"type":"LINK","config":{"label":"L","url":"u"}}
                 ]}}
                """.trimIndent()
            )
        )
        assertNull(quest.banner)
        assertEquals(QuestCtaAction.IDLE, quest.detail!!.cta.action)
        assertEquals(listOf(QuestComponent.Text("T", "B"), QuestComponent.Link("L", "u")), quest.detail!!.components)
    }
}
