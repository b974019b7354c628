package dalvilin.sports.fragments.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import dalvilin.sports.databinding.FragmentGameDetailsBinding
import dalvilin.sports.fragments.addTableRow
import dalvilin.sports.viewmodels.GameActivityViewModel
import dalvilin.sportsdata.model.Game
import java.util.Locale

/**
 * The details tab of a game with a line score by period (football, hockey, basketball, soccer):
 * period and clock, the line score with totals, the last play and the shared details. The game
 * comes from the activity's GameActivityViewModel, and each reload redraws it.
 */
open class LineScoreDetailsFragment : GameDetailsBaseFragment() {
    private val viewModel by activityViewModels<GameActivityViewModel>()
    protected lateinit var binding: FragmentGameDetailsBinding

    /** Soccer lists the home team first, like the game screen's header. */
    protected open val homeFirst = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGameDetailsBinding.inflate(inflater, container, false)
        fragmentView = binding.root
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        requestAdToDisplay()
        viewModel.game.observe(viewLifecycleOwner) { resource -> resource.data?.let { show(it) } }
    }

    override fun showLineHistory(tabIndex: Int) = showLineHistory(viewModel.game.value?.data, tabIndex)

    protected open fun show(game: Game) {
        gameID = game.GameID ?: 0
        binding.tvPeriod.text = listOfNotNull(game.Period, clock(game)).joinToString("  ")
        showLineScore(game)
        common.layoutLastPlay.visibility = if (game.LastPlay == null) View.GONE else View.VISIBLE
        common.tvLastPlay.text = game.LastPlay
        displayWinPct(game)
        getRecapNewsItem(game)
        if (game.Status == 3) getVideoItems() else common.layoutVideos.visibility = View.GONE
        setupVenueTVLayout(game)
        setupPlaceBetButton(game.Status == 2)
    }

    /** The clock of a running game, minutes and seconds left; none otherwise. */
    protected open fun clock(game: Game): String? {
        val seconds = game.GameTimeFrac.toInt()
        return if (game.Status != 2 || seconds <= 0) null else String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60)
    }

    /** A header row of periods and "T", then a row per team: its periods (blank if not played) and total. */
    private fun showLineScore(game: Game) {
        val periods = game.PeriodScores.orEmpty()
        val away = listOf(game.AwayTeamAbbrev) + periods.map { if (it.Played == "N") "" else "${it.AwayScore}" } + "${game.AwayScore}"
        val home = listOf(game.HomeTeamAbbrev) + periods.map { if (it.Played == "N") "" else "${it.HomeScore}" } + "${game.HomeScore}"
        val header = listOf("") + periods.map { it.Period } + "T"
        binding.tableLineScore.removeAllViews()
        for (cells in if (homeFirst) listOf(header, home, away) else listOf(header, away, home)) addTableRow(binding.tableLineScore, cells)
    }
}
