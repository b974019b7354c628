/*
 * Shows the games of the one playoff series given in its arguments. It loads them by series id
 * when the fragment is created and adds one inflated row per game once the view exists. The list
 * is held in a LiveData observed with viewLifecycleOwner, so the view gets it whether the answer
 * comes before or after the view is made, and a recreated view gets the latest value again. Create
 * it with newInstance, because serie and addRow read the league id and series through
 * requireArguments.
 */
package dalvilin.sports.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import dalvilin.sports.R
import dalvilin.sports.activities.GameActivity
import dalvilin.sports.databinding.FragmentSeriesGamesBinding
import dalvilin.sports.databinding.ListItemSeriesGameBinding
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.League
import dalvilin.sportsdata.model.PlayoffSerie
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.load
import dalvilin.sportsdata.network.services.GamesService
import java.text.DateFormat

/** The games of a playoff series, laid over the bracket; a tap on a game opens it. */
class SeriesGamesFragment : Fragment() {
    private val games = MutableLiveData<List<Game>?>()
    private val serie get() = requireArguments().getSerializable(ARG_SERIE) as PlayoffSerie

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch starts in onCreate, not once per view, so a view recreated from the back stack
        // reuses the stored list instead of fetching again.
        RestClient.getRetrofit(requireContext()).create(GamesService::class.java)
            .getSeriesGames(serie.SerieID).load { games.value = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentSeriesGamesBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentSeriesGamesBinding.bind(view)
        val versus = getString(R.string.game_activity_versus)
        binding.tvTitle.text = "${serie.Team1Name} $versus ${serie.Team2Name}"
        games.observe(viewLifecycleOwner) { list ->
            binding.progressBar.visibility = View.GONE
            // A null answer and an empty list both show the no-games text.
            binding.tvNoGames.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
            list?.forEach { addRow(binding, it) }
        }
    }

    /** Soccer names the home team first, the others the away team. */
    private fun addRow(binding: FragmentSeriesGamesBinding, game: Game) {
        val row = ListItemSeriesGameBinding.inflate(layoutInflater, binding.gamesLayout, true)
        // The league decides the team order and the score order for every row.
        val soccer = League.isSoccerLeague(requireArguments().getInt(ARG_LEAGUE_ID))
        row.tvDate.text = game.startTime?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) }
        row.tvTeams.text = if (soccer) "${game.HomeTeamName} - ${game.AwayTeamName}"
        else "${game.AwayTeamName} ${getString(R.string.games_app_widget_at)} ${game.HomeTeamName}"
        row.tvScore.text = when (game.Status) {
            1 -> game.startTime?.let { DateFormat.getTimeInstance(DateFormat.SHORT).format(it) }
            // Only these statuses show a score, status 1 shows the start time, and all others show
            // nothing. With home 2 and away 1, soccer shows "2 - 1" and other leagues show "1 -
            // 2".
            2, 3, 4, 7 -> if (soccer) "${game.HomeScore} - ${game.AwayScore}" else "${game.AwayScore} - ${game.HomeScore}"
            else -> ""
        }
        row.root.setOnClickListener {
            // Opens the game screen for this game, passing its id under "gameID".
            startActivity(Intent(requireContext(), GameActivity::class.java).putExtra("gameID", game.GameID))
        }
    }

    companion object {
        private const val ARG_LEAGUE_ID = "leagueID"
        private const val ARG_SERIE = "serie"

        fun newInstance(leagueId: Int, serie: PlayoffSerie) =
            SeriesGamesFragment().apply { arguments = bundleOf(ARG_LEAGUE_ID to leagueId, ARG_SERIE to serie) }
    }
}
