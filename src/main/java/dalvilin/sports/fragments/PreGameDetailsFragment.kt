package dalvilin.sports.fragments

import android.view.View
import dalvilin.sports.R
import dalvilin.sports.fragments.base.LineScoreDetailsFragment
import dalvilin.sportsdata.model.Game
import java.text.DateFormat

/**
 * The details of a game not yet played (or postponed or cancelled): start time (the date only
 * when the time is to be decided), venue and TV, win probability and betting lines.
 */
class PreGameDetailsFragment : LineScoreDetailsFragment() {
    override fun show(game: Game) {
        binding.tvPeriod.text = when {
            game.Status == 5 -> getString(R.string.postponed)
            game.Status == 6 -> getString(R.string.cancelled)
            game.startTime == null -> null
            game.StartTimeTBD -> DateFormat.getDateInstance(DateFormat.FULL).format(game.startTime)
            else -> DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT).format(game.startTime)
        }
        binding.tableLineScore.visibility = View.GONE
        displayWinPct(game)
        setupVenueTVLayout(game)
        setupPlaceBetButton(game.Status == 1)
    }
}
