package com.blockchain.nabu.api.getuser.domain

import com.blockchain.data.DataResource
import com.blockchain.nabu.models.responses.nabu.NabuUser
import kotlinx.coroutines.flow.Flow

/** The signed-in user. */
interface UserService {
    fun getUserResourceFlow(): Flow<DataResource<NabuUser>>
}
