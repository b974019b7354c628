package dalvilin.sports.fragments

import dalvilin.sports.fragments.base.LineScoreDetailsFragment
import dalvilin.sportsdata.model.Game
import kotlin.math.ceil

/** A soccer match's details: home team first, and the clock in minutes played. */
class SoccerGameDetailsFragment : LineScoreDetailsFragment() {
    override val homeFirst = true

    /** Minutes rounded up, like the game screen's header: "46'", or "90' +3'" in added time. */
    override fun clock(game: Game): String? = when {
        game.Status != 2 || game.GameTime <= 0 -> null
        game.ExtraTime > 0 -> "${minutes(game.GameTime)}' +${minutes(game.ExtraTime)}'"
        else -> "${minutes(game.GameTime)}'"
    }

    private fun minutes(seconds: Int) = ceil(seconds / 60.0).toInt()
}
