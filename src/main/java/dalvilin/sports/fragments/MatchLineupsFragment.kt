/*
 * Shows a match's lineups as rows built on RowsFragment. The game arrives in the arguments as JSON
 * and is parsed again in onViewCreated, and its id drives the lineups request. The answer is
 * grouped by team and split into starters and substitutes, and each group becomes a titled
 * section.
 */
package dalvilin.sports.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import dalvilin.sports.R
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.LineupPlayer

/** A match's lineups, home team first as the match header shows it: starters, then substitutes. */
class MatchLineupsFragment : RowsFragment() {
    override val emptyText = R.string.match_lineups_none

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val game = Game.fromJson(requireArguments().getString(kGame))
        // A missing GameID requests id -1.
        load(gamesService.getLineups(game.GameID ?: -1)) { players ->
            listOf(game.HomeTeamID to game.HomeTeamName, game.AwayTeamID to game.AwayTeamName).flatMap { (teamId, name) ->
                val (starters, subs) = players.filter { it.TeamID == teamId }.partition { it.Starter }
                // The order is home starters, home subs, away starters, away subs; players whose
                // TeamID matches neither team are left out.
                section(name, starters) + section(getString(R.string.match_lineup_substitutes), subs)
            }
        }
    }

    private fun section(title: String?, players: List<LineupPlayer>) =
        if (players.isEmpty()) emptyList()
        else listOf(Row(null, title, null, true)) + players.map { Row(it.Number.toString(), it.Name, it.Position) }

    companion object {
        private const val kGame = "game"

        fun newInstance(game: Game) = MatchLineupsFragment().apply { arguments = bundleOf(kGame to game.toJson()) }
    }
}
