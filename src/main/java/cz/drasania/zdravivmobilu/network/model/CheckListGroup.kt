/*
 * A named group whose "items" JSON array decodes to a nullable CheckListItem list.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class CheckListGroup(
    @Json(name = "groupName")
    var groupName: String?,
    @Json(name = "items")
    var items: List<CheckListItem>?
)
