package dalvilin.sports.modules.event.game.plays

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import dalvilin.sports.R
import dalvilin.sports.fragments.Row
import dalvilin.sports.fragments.RowsFragment
import dalvilin.sports.viewmodels.GameActivityViewModel
import dalvilin.sportsdata.network.Resource

/** The game's play-by-play, newest first: period and clock, the play, the score after it. */
class GamePlaysFragment : RowsFragment() {
    private val activityViewModel by activityViewModels<GameActivityViewModel>()
    override val emptyText = R.string.plays_none

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every load of the game, such as a live game's timed reload, reloads its plays.
        activityViewModel.game.observe(viewLifecycleOwner) { resource ->
            val gameId = (resource as? Resource.Success)?.data?.GameID ?: return@observe
            load(gamesService.getPlays(gameId)) { plays ->
                plays.sortedByDescending { it.Sequence }
                    .map { Row(listOfNotNull(it.Period, it.Clock).joinToString(" "), it.Text, "${it.AwayScore}-${it.HomeScore}") }
            }
        }
    }
}
