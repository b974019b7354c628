/*
 * Fills a team page from a view model shared with the host activity. It sets the team name and
 * logo at once, then fills the record, current or next game, recent games, notes and news as each
 * LiveData emits. Observers are tied to the view lifecycle, and the binding is valid only from
 * onCreateView until onDestroyView clears it. Tapping the next game or a recent game opens
 * GameActivity with that game's id, and tapping a news item opens its link in custom tabs.
 */
package dalvilin.sports.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import dalvilin.sports.R
import dalvilin.sports.activities.GameActivity
import dalvilin.sports.adapter.NewsItemsAdapter
import dalvilin.sports.databinding.FragmentTeamInfoBinding
import dalvilin.sports.modules.team.TeamPageViewModel
import dalvilin.sports.utilities.SportsUIUtils
import dalvilin.sportsdata.data.NewsItem
import dalvilin.sportsdata.data.Team
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.League
import dalvilin.sportsdata.utilities.Functions
import dalvilin.sportslib.common.ui.adapters.base.BaseItemClickListener
import dalvilin.sportslib.common.ui.views.DividerItemDecoration
import dalvilin.sportslib.utils.UIUtils
import java.text.SimpleDateFormat
import java.util.Locale

class TeamInfoFragment : Fragment() {

    private var _binding: FragmentTeamInfoBinding? = null
    /**
     * Throws if read while _binding is null, that is before onCreateView or after onDestroyView;
     * the observers use viewLifecycleOwner so their callbacks stop before then.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so fragments of the same activity share this instance and its data.
     */
    private val viewModel: TeamPageViewModel by activityViewModels()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentTeamInfoBinding.inflate(inflater, container, false)
        return binding.root
        
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null emissions are skipped, so the record text keeps its previous value.
        viewModel.teamInfo.observe(viewLifecycleOwner) {
            it?.let { displayTeamRecord(it) }
        }

        viewModel.prevNextGamesForTeam.observe(viewLifecycleOwner) {
            it?.let { displayCurrentOrNextGame(it) }
        }

        viewModel.recentGames.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty())
                displayRecentGames(it)
        }

        viewModel.insideEdgeNotes.observe(viewLifecycleOwner) {
            it?.let { displayNotes(it) }
        }

        // A null or empty list never calls displayNewsItems, so the news section is never
        // expanded.
        viewModel.getNewsItems(3).observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                displayNewsItems(it)
            }
        }

        // Runs without waiting for any LiveData because teamName and teamId are read directly from
        // the view model.
        displayTeamInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun displayTeamInfo() {
        binding.tvTeamName.text = viewModel.teamName
        displayIndividualTeamLogo(viewModel.teamId, binding.ivTeamLogo)
    }

    /**
     * Builds text such as "10-5, 2nd in ABC East" from wins 10, losses 5, ties 0 and place 2. When
     * the sport id is 5 the string stays empty and the record view is cleared.
     */
    private fun displayTeamRecord(tempTeam: Team) {
        val teamSportID = League.sportIDFromID(viewModel.leagueId)

        var record = ""

        if (teamSportID != 5) {
            record += (tempTeam.wins ?: 0).toString() + "-" + (tempTeam.losses ?: 0)

            // Ties are appended only when positive, so wins 8, losses 3, ties 1 gives "8-3-1".
            if ((tempTeam.ties ?: 0) > 0) {
                record += "-" + tempTeam.ties
            }

            val place = if (viewModel.leagueId == 4 || viewModel.leagueId == 79)
                tempTeam.conferencePlace else tempTeam.displayPlace

            place?.let {
                // The suffix comes from an exact match: 22 gives "22nd", 11 gives "11th", and any
                // value not listed takes "th".
                val placeOrdinal = when (it) {
                    1, 21 -> "st"
                    2, 22 -> "nd"
                    3, 23, 33 -> "rd"
                    else -> "th"
                }

                record += ", $it$placeOrdinal"

                // ConferenceName only gates this part; the text shown comes from the abbreviation,
                // the division or both, depending on the league id, with missing pieces treated as
                // empty strings.
                tempTeam.ConferenceName?.let {
                    record += " in "
                    val conferenceName = when (viewModel.leagueId) {
                        4, 79 ->
                            tempTeam.conferenceAbbrev ?: ""
                        6, 80 ->
                            tempTeam.divisionName ?: ""
                        else ->
                            (tempTeam.conferenceAbbrev ?: "") +
                                    " " +
                                    (tempTeam.divisionName ?: "")
                    }

                    record += conferenceName
                }
            }
        }
        binding.tvTeamRecord.text = record
    }

    /**
     * Picks the first game if its Status is 2 or 4, otherwise the second game if its Status is 1.
     * If neither applies, nothing is changed and the section stays as it was.
     */
    private fun displayCurrentOrNextGame(games: List<Game>) {
        // Show the current or upcoming game
        var thisGame: Game? = null

        if (games.isNotEmpty()) {
            val firstGame = games.first()

            if (firstGame.Status == 2 || firstGame.Status == 4) {
                // The first game is currently playing, so show it
                thisGame = firstGame
            }

            if (thisGame == null && games.size > 1 &&
                    games[1].Status == 1) {
                thisGame = games[1]
            }
        }

        thisGame?.let { game ->
            UIUtils.expand(binding.layoutCurrentNextGame)

            // A chosen game with a status other than 1 can only have come from the first-game
            // check, so it is shown as in progress.
            if (game.Status != 1) {
                // Show the current game in progress
                binding.layoutCurrentGame.visibility = View.VISIBLE
                binding.tvCurrentNextGameHeader.setText(R.string.team_page_live_game)
                val score = game.AwayTeamName + " " + game.AwayScore + ", " +
                        game.HomeTeamName + " " + game.HomeScore
                binding.tvCurrentGameScore.text = score

                var gamePeriod = game.Period
                gamePeriod?.let {
                    if (League.sportIDFromID(viewModel.leagueId) == 1) {
                        // If this is baseball, add the outs
                        if (it.startsWith("Top") || it.startsWith("Bot")) {
                            // Period "Top 5" with Outs 2 becomes "Top 5\n2 out".
                            gamePeriod += "\n" + game.Outs + " out"
                        }
                    } else {
                        var gameClock = ""

                        // Add the game clock if not a break of some type
                        if (!it.startsWith("Half") && !it.startsWith("End") && !it.startsWith("Start")) {
                            // Under a minute, these leagues show tenths of a second
                            gameClock = "\n" + if ((viewModel.leagueId == 4 || viewModel.leagueId == 5)
                                    && game.GameTimeFrac < 60F) {
                                // In leagues 4 and 5, under a minute shows tenths: 45.3 gives
                                // ":45.3" and 9.5 gives ":09.5", since %04.1f pads to width 4.
                                // Otherwise 125.7 truncates to 125 and gives "2:05".
                                String.format(":%04.1f", game.GameTimeFrac)
                            } else String.format("%d:%02d",
                                    game.GameTimeFrac.toInt() / 60, game.GameTimeFrac.toInt() % 60)
                        }

                        // For periods starting with Half, End or Start, gameClock stays empty and
                        // the period is shown alone.
                        gamePeriod += gameClock
                    }
                    binding.tvCurrentGamePeriod.text = gamePeriod
                }
            } else {
                // Show the next game
                binding.layoutNextGame.visibility = View.VISIBLE
                binding.layoutNextGame.setOnClickListener { launchGameDetails(game) }
                binding.tvCurrentNextGameHeader.setText(R.string.team_page_next_game)

                // The opponent is whichever side is not this team; the home case uses the versus
                // string and the away case uses the versus symbol.
                if (game.HomeTeamID == viewModel.teamId) {
                    // We are the home team
                    binding.tvNextGameVS.setText(R.string.game_activity_versus)
                    binding.tvNextGameTeamName.text = game.AwayTeamName
                    displayIndividualTeamLogo(game.AwayTeamID, binding.ivNextGameTeamLogo)
                } else {
                    // We are the away team
                    binding.tvNextGameVS.setText(R.string.versus_symbol)
                    binding.tvNextGameTeamName.text = game.HomeTeamName
                    displayIndividualTeamLogo(game.HomeTeamID, binding.ivNextGameTeamLogo)
                }

                // For a start time marked TBD, only the weekday and month/day are shown, with no
                // clock time.
                val timeFormat = (if(game.StartTimeTBD) SimpleDateFormat("EEE, M/d", Locale.getDefault()) else
                    SimpleDateFormat("EEE, M/d @ h:mm a", Locale.getDefault()))
                        .format(game.startTime)
                binding.tvNextGameStartTime.text = timeFormat
            }
        }
    }

    private fun displayRecentGames(recentGames: List<Game>) {
        // A new adapter is built on each emission and replaces the previous one.
        val adapter = RecentGamesAdapter(recentGames, viewModel.teamId)
        adapter.setItemClickListener(object : RecentGamesAdapter.ItemClickListener {
            override fun onItemClick(game: Game?) {
                launchGameDetails(game)
            }
        })

        binding.rvRecentGames.adapter = adapter
        binding.layoutRecentGames.visibility = View.VISIBLE
    }

    private fun displayNotes(notes: List<String>) {
        UIUtils.expand(binding.layoutTeamNotes)

        // Bullet up the notes with inside edge provided data
        var notesText = ""

        // Only show up to 3 notes
        for (i in 0..2) {
            // The loop index goes up to 2, so at most three notes are shown, separated by blank
            // lines; two notes give "• a\n\n• b".
            if(i < notes.size) {
                if (notesText.isNotEmpty())
                    notesText += "\n\n"

                notesText += "• " + notes[i]
            }
        }

        binding.tvTeamNotes.text = notesText
    }

    private fun displayNewsItems(newsItems: List<NewsItem>) {
        UIUtils.expand(binding.layoutTeamNews)

        val adapter = NewsItemsAdapter()
        adapter.shouldShowLoadingView = false
        adapter.itemClickListener = BaseItemClickListener { item ->
            SportsUIUtils.sendLinkToCustomTabs(requireActivity(), viewModel.getNewsItemUrl(item))
        }
        adapter.updateWithNewsItems(newsItems)

        binding.rvNewsItems.addItemDecoration(DividerItemDecoration(requireActivity()))

        binding.rvNewsItems.isNestedScrollingEnabled = false
        binding.rvNewsItems.adapter = adapter
    }

    private fun displayIndividualTeamLogo(teamID: Int, imageView: ImageView) {
        // The logo URL depends on whether the activity currently uses the material dark theme.
        val teamLogoImgUrl = Functions.getTeamLogoUrlForTheme(requireActivity(), teamID,
                UIUtils.isMaterialDarkTheme(requireActivity()))
        UIUtils.displayImage(imageView, teamLogoImgUrl)
    }

    private fun launchGameDetails(game: Game?) {
        val intent = Intent(requireActivity(), GameActivity::class.java)

        // The safe call means a null game, or one with a null Status, starts nothing; otherwise
        // GameID is passed under the "gameID" extra.
        if(game?.Status != null) {
            intent.putExtra("gameID", game.GameID)
            startActivity(intent)
        }
    }
}
