package dalvilin.sports.adapter

import androidx.annotation.StringRes

/** A tab of a paged screen: its id and its title. */
data class SubTabItem(val id: Int, @StringRes val title: Int)
