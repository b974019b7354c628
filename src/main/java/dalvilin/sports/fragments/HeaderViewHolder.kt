package dalvilin.sports.fragments

import android.view.View
import dalvilin.sports.databinding.ListHeaderTeamInjuriesBinding
import dalvilin.sportslib.common.ui.adapters.base.BaseHeaderFooterAdapter

/** The column titles of the injuries list; its columns scroll with the rows'. */
class HeaderViewHolder(view: View) : BaseHeaderFooterAdapter.ViewHolder(view) {
    val binding = ListHeaderTeamInjuriesBinding.bind(view)
}
