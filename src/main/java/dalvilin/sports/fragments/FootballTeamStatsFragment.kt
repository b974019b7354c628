/*
 * Creates the football team stats page, passing only the game's id through withGameID.
 */
package dalvilin.sports.fragments

import dalvilin.sportsdata.model.Game

class FootballTeamStatsFragment : TeamStatsFragment() {
    companion object {
        fun newInstance(game: Game) = withGameID(FootballTeamStatsFragment(), game.GameID)
    }
}
