package com.blockchain.nabu.api.getuser.data

import com.blockchain.api.nabu.generated.api.UsersApi
import com.blockchain.data.DataResource
import com.blockchain.nabu.api.getuser.domain.UserService
import com.blockchain.nabu.models.responses.nabu.Address
import com.blockchain.nabu.models.responses.nabu.NabuUser
import com.blockchain.outcome.fold
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Reads the user from `users/current` on each collection. */
class UserRepository(private val usersApi: UsersApi) : UserService {
    override fun getUserResourceFlow(): Flow<DataResource<NabuUser>> = flow {
        emit(DataResource.Loading)
        emit(
            usersApi.getCurrentUser().fold(
                onSuccess = {
                    DataResource.Data(
                        NabuUser(
                            id = it.id,
                            email = it.email,
                            address = it.address?.let { address ->
                                Address(address.countryCode, address.line1, address.line2, address.city, address.state, address.postCode)
                            },
                            kycState = it.kycState?.value,
                            tags = it.tags?.keys.orEmpty(),
                            firstName = it.firstName,
                            lastName = it.lastName,
                        )
                    )
                },
                onFailure = { DataResource.Error(it) },
            )
        )
    }
}
