package dalvilin.sports.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import dalvilin.sports.R

/**
 * A game's team stats, one row per stat: away value, stat name, home value (home first where the
 * game's header lists home first). The pages of football, basketball and soccer.
 */
open class TeamStatsFragment : RowsFragment() {
    override val emptyText = R.string.game_stats_no_stats_available
    protected open val homeFirst = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load(gamesService.getTeamStats(requireArguments().getInt(kGameID))) { stats ->
            stats.Stats.orEmpty().map { if (homeFirst) Row(it.Home, it.Name, it.Away) else Row(it.Away, it.Name, it.Home) }
        }
    }

    companion object {
        private const val kGameID = "gameID"

        fun <F : TeamStatsFragment> withGameID(fragment: F, gameId: Int?) = fragment.apply { arguments = bundleOf(kGameID to gameId) }
    }
}
