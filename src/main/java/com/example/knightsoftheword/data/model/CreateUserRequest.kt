/*
 * Body sent to create a record: app ID, table name and user data.
 */
package com.example.knightsoftheword.data.model

data class CreateUserRequest(
    val app_id: String,
    val table_name: String,
    val data: UserData
)
