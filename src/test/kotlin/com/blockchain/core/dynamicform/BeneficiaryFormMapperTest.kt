package com.blockchain.core.dynamicform

import com.blockchain.api.nabu.generated.model.BeneficiaryForm
import com.blockchain.api.nabu.generated.model.BeneficiaryFormComponent
import com.blockchain.api.nabu.generated.model.BeneficiaryFormComponentConditionsInner
import com.blockchain.api.nabu.generated.model.BeneficiaryFormPage
import com.blockchain.api.nabu.generated.model.BeneficiaryFormStatusPage
import com.blockchain.api.nabu.generated.model.BeneficiaryFormStatusPageSuccess
import com.blockchain.domain.dynamicform.DynamicFormButtonCondition
import com.blockchain.domain.dynamicform.DynamicFormElement
import org.junit.Assert.assertEquals
import org.junit.Test

/** The travel rule's beneficiary form as the backend sends it, mapped to the dynamic form the app shows. */
class BeneficiaryFormMapperTest {

    @Test
    fun `pages without an id are named by position, and incomplete components and conditions are dropped`() {
        val next = BeneficiaryFormComponent(
            id = "next", type = BeneficiaryFormComponent.Type.BUTTON, text = "Next", action = BeneficiaryFormComponent.Action.NEXT,
            conditions = listOf(
                BeneficiaryFormComponentConditionsInner(field = "kind", value = "person", pageId = "person"),
                BeneficiaryFormComponentConditionsInner(field = "kind", value = "company"),
            ),
        )
        val form = BeneficiaryForm(
            statusPage = BeneficiaryFormStatusPage(success = BeneficiaryFormStatusPageSuccess(description = "Saved")),
            pages = listOf(
                BeneficiaryFormPage(pageId = "start", footer = listOf(next)),
                BeneficiaryFormPage(
                    body = listOf(
                        BeneficiaryFormComponent(type = BeneficiaryFormComponent.Type.TEXT, text = "no id"),
                        BeneficiaryFormComponent(id = "empty", type = BeneficiaryFormComponent.Type.RADIOBOX),
                        BeneficiaryFormComponent(id = "name", type = BeneficiaryFormComponent.Type.INPUT),
                    ),
                ),
            ),
        ).toDomain()

        assertEquals(listOf("start", "page2"), form.pages.map { it.id })
        assertEquals(listOf("name"), form.pages[1].body.map { it.id })
        assertEquals(
            listOf(DynamicFormButtonCondition("kind", "person", "person")),
            (form.pages[0].footer.single() as DynamicFormElement.Button).conditions,
        )
        assertEquals("", form.statusPage!!.success!!.title)
    }
}
