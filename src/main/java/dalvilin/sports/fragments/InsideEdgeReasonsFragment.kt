/*
 * Shows the reasons to like each team in a game: a headline, subject tab labels with per-team
 * counts, and a reasons page loaded into a WebView. On activity creation it reads the game, the
 * selected team and the league from an activity-scoped view model. If the game is already there,
 * it labels the team tabs and requests the counts; otherwise it fetches the game by ID first and
 * then requests the counts. A successful two-entry counts list triggers displayReasons, which
 * fills the labels for the selected team tab and then builds the page URL in loadReasonsPage.
 * onStop cancels both Retrofit calls, and onStart resends whichever one was cancelled before its
 * data arrived.
 */
package dalvilin.sports.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.flurry.android.FlurryAgent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import dalvilin.sports.R
import dalvilin.sports.databinding.FragmentInsideEdgeReasonsBinding
import dalvilin.sports.utilities.SportsUIUtils
import dalvilin.sports.viewmodels.InsideEdgeReasonsViewModel
import dalvilin.sportsdata.data.TeamReasonsCounts
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.services.GamesService
import dalvilin.sportslib.utils.UIUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InsideEdgeReasonsFragment : Fragment() {
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * through the !! operator.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentInsideEdgeReasonsBinding? = null

    /**
     * Sent in both requests; it is the game's own ID when the view model holds a game, otherwise
     * the selected team's ReasonsGameID, otherwise 0.
     */
    private var gameID = 0
    /**
     * Used only after a fetched game arrives, to preselect the away tab (0) or the home tab (1).
     */
    private var teamID = 0
    private var game: Game? = null
    /**
     * Stays null until a counts response succeeds; the team-tab listener and onStart both test it
     * for null.
     */
    private var reasonsCounts: List<TeamReasonsCounts>? = null
    private var isDarkTheme = false
    private var gamesService: GamesService? = null
    /**
     * Both calls are kept so that onStop can cancel them and onStart can check isCanceled.
     */
    private var requestGame: Call<Game>? = null
    private var requestCounts: Call<List<TeamReasonsCounts>>? = null
    private lateinit var viewModel: InsideEdgeReasonsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentInsideEdgeReasonsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to the activity, so the game, team and league are read from the
        // activity's shared instance, and pageTitle is written back to that same instance.
        viewModel = ViewModelProvider(requireActivity()).get(
            InsideEdgeReasonsViewModel::class.java
        )

        // The title stays empty until displayTeamNames sets it to the "Away @ Home" form.
        viewModel.pageTitle.value = ""

        game = viewModel.game
        isDarkTheme = SportsUIUtils.isMaterialDarkTheme(requireActivity())
        gameID = if (game != null) {
            game!!.GameID!!
        } else {
            if (viewModel.selectedTeam != null) {
                viewModel.selectedTeam!!.ReasonsGameID
            } else {
                0
            }
        }
        teamID = if (viewModel.selectedTeam != null) {
            viewModel.selectedTeam!!.TeamID
        } else {
            0
        }

        binding.tabLayoutTeams.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Before the counts arrive, a tab change only moves the selection, and the later
                // counts response draws the labels for whichever tab is then selected. stopLoading
                // halts the previous team's page before displayReasons loads the new one.
                if (reasonsCounts !== null) {
                    binding.webView.stopLoading()
                    displayReasons()
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        binding.tabLayoutSubjectTypes.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // A subject change reloads only the page, because the headline and tab labels
                    // depend on the team, not on the subject.
                    loadReasonsPage()
                }
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })

        val league = viewModel.league
        // A null league, or a SportID other than 1 or 2, leaves the logo as the layout defines it.
        when (league?.SportID) {
            1 -> {
                if (SportsUIUtils.isMaterialDarkTheme(requireActivity())) {
                    binding.ivInsideEdgeLogo.setImageResource(R.drawable.inside_edge_logo_baseball_dark)
                } else {
                    binding.ivInsideEdgeLogo.setImageResource(R.drawable.inside_edge_logo_baseball_light)
                }
            }
            2 -> {
                if (SportsUIUtils.isMaterialDarkTheme(requireActivity())) {
                    binding.ivInsideEdgeLogo.setImageResource(R.drawable.inside_edge_logo_football_dark)
                } else {
                    binding.ivInsideEdgeLogo.setImageResource(R.drawable.inside_edge_logo_football_light)
                }
            }
        }
        binding.ivInsideEdgeLogo.setOnClickListener {
            UIUtils.sendLinkToCustomTabs(activity, "https://www.inside-edge.com/")
            FlurryAgent.logEvent("Inside_Edge_Site")
        }

        binding.webView.setBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.primary_dark
            )
        )

        // When the game is known, its fetch is skipped; otherwise getGame starts the counts
        // request itself once the game arrives.
        if (game !== null) {
            displayTeamNames(game!!)
            getInsideEdgeReasonsCounts()
        } else {
            getGame()
        }
    }

    /** Restarts the request that onStop cancelled before it was answered. */
    override fun onStart() {
        super.onStart()
        // Only one request is resent, and the game fetch comes first because its success already
        // chains into the counts request.
        if (requestGame?.isCanceled == true && game === null) {
            getGame()
        } else if (requestCounts?.isCanceled == true && reasonsCounts === null) {
            getInsideEdgeReasonsCounts()
        }
    }

    /**
     * A cancelled Retrofit call reports through onFailure with isCanceled true, and both callbacks
     * then skip the error dialog.
     */
    override fun onStop() {
        super.onStop()
        requestGame?.cancel()
        requestCounts?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun getGame() {
        // The service is created on first use and then reused. A pending game call is cancelled
        // before it is replaced, so only the newest callback sets game.
        if (gamesService === null) {
            gamesService =
                RestClient.getRetrofit(activity).create(GamesService::class.java)
        } else {
            requestGame?.cancel()
        }

        // The progress layout stays visible through the chained counts request, and the counts
        // response is what hides it.
        binding.progressLayout.visibility = View.VISIBLE
        requestGame = gamesService?.getGame(gameID, null, null)
        requestGame?.enqueue(object : Callback<Game?> {
            override fun onResponse(call: Call<Game?>, response: Response<Game?>) {
                if (response.isSuccessful && response.body() != null) {
                    game = response.body()
                    // For example, when teamID equals AwayTeamID, tab 0 is selected. When teamID
                    // is 0 or matches neither team, the current tab stays. Selecting a tab fires
                    // the team listener, but reasonsCounts is still null at this point, so the
                    // listener does nothing more.
                    if (game != null && teamID == game!!.AwayTeamID) {
                        binding.tabLayoutTeams.getTabAt(0)?.select()
                    } else if (game != null && teamID == game!!.HomeTeamID) {
                        binding.tabLayoutTeams.getTabAt(1)?.select()
                    }
                    // The body was checked to be non-null above, so game is set here.
                    displayTeamNames(game!!)
                    getInsideEdgeReasonsCounts()
                } else {
                    displayLoadingError()
                }
            }

            override fun onFailure(call: Call<Game?>, t: Throwable) {
                if (!call.isCanceled) {
                    displayLoadingError()
                }
            }
        })
    }

    private fun getInsideEdgeReasonsCounts() {
        if (gamesService === null) {
            gamesService =
                RestClient.getRetrofit(activity).create(GamesService::class.java)
        } else {
            // Cancelling the previous counts call makes its callback go to onFailure as cancelled,
            // so it cannot overwrite reasonsCounts.
            requestCounts?.cancel()
        }

        binding.progressLayout.visibility = View.VISIBLE

        requestCounts = gamesService?.getInsideEdgeReasonsCountsForGame(gameID)
        requestCounts?.enqueue(object : Callback<List<TeamReasonsCounts>> {
            override fun onResponse(
                call: Call<List<TeamReasonsCounts>>,
                response: Response<List<TeamReasonsCounts>>
            ) {
                // The progress layout is hidden on every response, whether it succeeded or not.
                binding.progressLayout.visibility = View.GONE
                if (response.isSuccessful && response.body() !== null) {
                    reasonsCounts = response.body()
                    // Only a list of exactly two entries reveals the subject tabs and draws the
                    // reasons. With any other size, the progress layout is hidden, the subject
                    // tabs keep their layout visibility, and no dialog is shown.
                    if (reasonsCounts!!.size == 2) {
                        binding.tabLayoutSubjectTypes.visibility = View.VISIBLE
                        displayReasons()
                    }
                } else {
                    displayLoadingError()
                }
            }

            override fun onFailure(call: Call<List<TeamReasonsCounts>>, t: Throwable) {
                if (!call.isCanceled) {
                    displayLoadingError()
                }
            }
        })
    }

    private fun displayLoadingError() {
        // The failed request has ended: onStart does not send it again.
        requestGame = null
        requestCounts = null
        // The error dialog is skipped when the fragment is detached and activity is null. When it
        // is shown, its OK button navigates up out of this screen.
        val activity = activity
        if (activity != null) {
            MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.error)
                .setMessage("Error loading")
                .setPositiveButton("OK") { _, _ ->
                    findNavController().navigateUp()
                }
                .show()
        }
    }

    private fun displayTeamNames(game: Game) {
        // A null team name becomes an empty string here; for example, an away name "Away" with a
        // null home name gives "Away @ ".
        viewModel.pageTitle.value = (game.AwayTeamName ?: "") + " @ " + (game.HomeTeamName ?: "")

        binding.tabLayoutTeams.getTabAt(0)?.text = game.AwayTeamName
        binding.tabLayoutTeams.getTabAt(1)?.text = game.HomeTeamName
    }

    private fun displayReasons() {
        // Tab 0 is the away team and tab 1 the home team, and each is matched to the counts entry
        // with the same TeamID. When an entry is found, the headline shows its TotalReasons (for
        // example, 7 gives "7 reasons to like the …") and the subject tabs show per-subject
        // counts. When no entry is found, the headline has no number and the tab labels keep their
        // previous text.
        if (binding.tabLayoutTeams.selectedTabPosition == 0) {
            val reasonsCountsForTeam =
                reasonsCounts?.find { it.TeamID == game?.AwayTeamID }
            if (reasonsCountsForTeam != null) {
                binding.tvReasonsCount.text = String.format(
                    "%d reasons to like the %s",
                    reasonsCountsForTeam.TotalReasons,
                    game?.AwayTeamFullName
                )

                // Tab labels follow the sport: SportID 1 uses batting, pitching and other, while
                // SportID 2 uses offense, defense and other.
                if (viewModel.league?.SportID == 1) {
                    binding.tabLayoutSubjectTypes.getTabAt(0)?.text =
                        "Batting (" + reasonsCountsForTeam.BattingReasons + ")"
                    binding.tabLayoutSubjectTypes.getTabAt(1)?.text =
                        "Pitching (" + reasonsCountsForTeam.PitchingReasons + ")"
                    binding.tabLayoutSubjectTypes.getTabAt(2)?.text =
                        "Other (" + reasonsCountsForTeam.OtherReasons + ")"
                } else if (viewModel.league?.SportID == 2) {
                    binding.tabLayoutSubjectTypes.getTabAt(0)?.text =
                        "Offense (" + reasonsCountsForTeam.OffenseReasons + ")"
                    binding.tabLayoutSubjectTypes.getTabAt(1)?.text =
                        "Defense (" + reasonsCountsForTeam.DefenseReasons + ")"
                    binding.tabLayoutSubjectTypes.getTabAt(2)?.text =
                        "Other (" + reasonsCountsForTeam.OtherReasons + ")"
                }
            } else {
                binding.tvReasonsCount.text = String.format(
                    "Reasons to like the %s",
                    game?.AwayTeamFullName
                )
            }
        } else if (binding.tabLayoutTeams.selectedTabPosition == 1) {
            val reasonsCountsForTeam =
                reasonsCounts?.find { it.TeamID == game?.HomeTeamID }
            if (reasonsCountsForTeam != null) {
                binding.tvReasonsCount.text = String.format(
                    "%d reasons to like the %s",
                    reasonsCountsForTeam.TotalReasons,
                    game?.HomeTeamFullName
                )

                if (viewModel.league?.SportID == 1) {
                    binding.tabLayoutSubjectTypes.getTabAt(0)?.text =
                        "Batting (" + reasonsCountsForTeam.BattingReasons + ")"
                    binding.tabLayoutSubjectTypes.getTabAt(1)?.text =
                        "Pitching (" + reasonsCountsForTeam.PitchingReasons + ")"
                    binding.tabLayoutSubjectTypes.getTabAt(2)?.text =
                        "Other (" + reasonsCountsForTeam.OtherReasons + ")"
                } else if (viewModel.league?.SportID == 2) {
                    binding.tabLayoutSubjectTypes.getTabAt(0)?.text =
                        "Offense (" + reasonsCountsForTeam.OffenseReasons + ")"
                    binding.tabLayoutSubjectTypes.getTabAt(1)?.text =
                        "Defense (" + reasonsCountsForTeam.DefenseReasons + ")"
                    binding.tabLayoutSubjectTypes.getTabAt(2)?.text =
                        "Other (" + reasonsCountsForTeam.OtherReasons + ")"
                }
            } else {
                binding.tvReasonsCount.text = String.format(
                    "Reasons to like the %s",
                    game?.HomeTeamFullName
                )
            }
        }

        // The page is loaded whether or not a counts entry was found for the team.
        loadReasonsPage()
    }

    private fun loadReasonsPage() {
        // This stays 0 when neither team tab is selected.
        var teamIDSelected = 0
        when (binding.tabLayoutTeams.selectedTabPosition) {
            0 -> {
                teamIDSelected = game!!.AwayTeamID
            }
            1 -> {
                teamIDSelected = game!!.HomeTeamID
            }
        }

        val baseURL = getString(R.string.webBaseURL)
        var subjectTypeID = 0

        // Any other sport, or a subject tab position outside 0 to 2, sends subjectTypeID 0; for
        // example, SportID 2 with tab position 1 selected sends 2.
        if (viewModel.league?.SportID == 1) {
            subjectTypeID = when (binding.tabLayoutSubjectTypes.selectedTabPosition) {
                0 -> 4 // Batting
                1 -> 5 // Pitching
                2 -> 3 // Other
                else -> 0
            }
        } else if (viewModel.league?.SportID == 2) {
            subjectTypeID = when (binding.tabLayoutSubjectTypes.selectedTabPosition) {
                0 -> 1 // Offense
                1 -> 2 // Defense
                2 -> 3 // Other
                else -> 0
            }
        }

        // For example, gameID 5 on the home tab with HomeTeamID 12, baseball, the Pitching tab and
        // a dark theme gives
        // "…/InsideEdgeReasons.aspx?gameID=5&teamID=12&subjectTypeID=5&theme=dark". The theme
        // value was read once, in onActivityCreated.
        val url =
            "$baseURL/InsideEdgeReasons.aspx?gameID=${game!!.GameID}&teamID=$teamIDSelected&subjectTypeID=$subjectTypeID&theme=${if (isDarkTheme) "dark" else "light"}"

        binding.webView.loadUrl(url)
    }
}
