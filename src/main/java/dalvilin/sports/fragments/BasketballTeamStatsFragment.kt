/*
 * Creates the basketball team stats page, passing only the game's id through withGameID.
 */
package dalvilin.sports.fragments

import dalvilin.sportsdata.model.Game

class BasketballTeamStatsFragment : TeamStatsFragment() {
    companion object {
        fun newInstance(game: Game) = withGameID(BasketballTeamStatsFragment(), game.GameID)
    }
}
