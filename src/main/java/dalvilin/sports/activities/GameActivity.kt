/*
 * Shows one game's detail screen: onCreate hands the intent's game ID to GameActivityViewModel and
 * observes its game LiveData, which drives a progress bar, the header labels, a tabbed ViewPager
 * and the options menu. On each successful load setupUI rewrites the header and team links and
 * builds the pager once, and startGameRefreshTimerIfNeeded may post a delayed reload through the
 * main-thread Handler. Menu items read the same game value, so they stay hidden until a load
 * succeeds. Tab position and count are written to the view model in onStop and read back when the
 * pager is first built after recreation.
 */
package dalvilin.sports.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Locale
import kotlin.math.ceil
import dalvilin.sports.R
import dalvilin.sports.adapter.GamePagerAdapter
import dalvilin.sports.databinding.ActivityGameBinding
import dalvilin.sports.viewmodels.GameActivityViewModel
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.League
import dalvilin.sportsdata.network.Resource

class GameActivity : AppCompatActivity(), AppBarLayout.OnOffsetChangedListener {

    /**
     * Obtained through viewModels(), so it outlives configuration changes; this is what lets
     * defaultTab and tabCount saved in onStop reach the next instance after a rotation.
     */
    private val viewModel: GameActivityViewModel by viewModels()
    private lateinit var binding: ActivityGameBinding
    /**
     * Bound to the main looper, so the reload posted in startGameRefreshTimerIfNeeded runs on the
     * UI thread; onDestroy clears every pending message.
     */
    private val refreshHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.keepScreenOn = viewModel.keepScreenOn

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = null //show empty title

        // A missing "gameID" extra yields -1, which goes to setGame together with the EXTRA_EVENT
        // string, null when that extra is absent.
        val gameID = intent.getIntExtra("gameID", -1)
        viewModel.setGame(gameID, intent.getStringExtra("EXTRA_EVENT"))

        // The observer follows this activity's lifecycle; every Success, including ones from timed
        // reloads, re-runs setupUI and reschedules the refresh, while Error shows a centred toast
        // and closes the screen.
        viewModel.game.observe(this) { resource: Resource<Game> ->
            when (resource) {
                is Resource.Loading -> {
                    binding.progressBar.show()
                }

                is Resource.Success -> {
                    binding.progressBar.hide()
                    // Rebuilds the menu so onPrepareOptionsMenu sees the loaded game and shows the
                    // favorite and share items.
                    invalidateOptionsMenu()
                    setupUI(resource.data!!)
                    startGameRefreshTimerIfNeeded()
                }

                is Resource.Error -> {
                    binding.progressBar.hide()
                    val toast = Toast.makeText(this, "error loading", Toast.LENGTH_LONG)
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                    toast.show()
                    finish()
                }
            }
        }
    }

    /**
     * Up navigation just finishes this activity rather than starting a parent.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // A pending reload would keep this screen alive and load once more after a rotation.
        refreshHandler.removeCallbacksAndMessages(null)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
    }

    override fun onStart() {
        super.onStart()
        // Registered here and removed in onStop, so the app bar calls onOffsetChanged only while
        // the screen is visible.
        binding.appbar.addOnOffsetChangedListener(this)
    }

    override fun onStop() {
        super.onStop()
        binding.appbar.removeOnOffsetChangedListener(this)

        //save current tab state
        val adapter = binding.viewPager.adapter
        // The adapter is null until a load has succeeded, so nothing is saved then and earlier
        // values stay. Example: on the third of four tabs this stores defaultTab 2 and tabCount 4.
        if (adapter != null) {
            viewModel.defaultTab = binding.viewPager.currentItem
            viewModel.tabCount = adapter.itemCount
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_game, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val game = viewModel.game.value?.data
        // A tracked game gets the filled star tinted orange, any other the outline star tinted
        // white; before the first load isGameTracked receives null.
        val isTracking = viewModel.isGameTracked(game)
        if (isTracking) {
            val drawable = ContextCompat.getDrawable(this, R.drawable.ic_star_white_36dp)
            drawable?.let {
                DrawableCompat.setTint(it, ContextCompat.getColor(this, R.color.orange))
                menu?.findItem(R.id.item_favorite)?.setIcon(it)
            }
        } else {
            val drawable = ContextCompat.getDrawable(this, R.drawable.ic_star_border_white_36dp)
            drawable?.let {
                DrawableCompat.setTint(it, ContextCompat.getColor(this, R.color.white))
                menu?.findItem(R.id.item_favorite)?.setIcon(it)
            }
        }

        //disable options until data has loaded
        if (game == null) {
            menu?.findItem(R.id.item_favorite)?.isVisible = false
            menu?.findItem(R.id.item_share)?.isVisible = false
        } else {
            menu?.findItem(R.id.item_favorite)?.isVisible = true
            menu?.findItem(R.id.item_share)?.isVisible = true
        }

        //hide calendar button
        menu?.findItem(R.id.item_add_calendar)?.isVisible = false

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val game = viewModel.game.value?.data

        val id = item.itemId

        // Each handled item returns true, so share still consumes the tap when no game has loaded,
        // doing nothing.
        if (id == R.id.item_share) {
            //share game
            game?.let {
                // Plain-text send intent with the app name as subject and the view model's message
                // as body, offered through a chooser.
                val intent = Intent(Intent.ACTION_SEND)
                intent.setType("text/plain")
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                intent.putExtra(Intent.EXTRA_TEXT, viewModel.buildShareMessage(it))

                startActivity(
                    Intent.createChooser(
                        intent,
                        getString(R.string.share_match_title)
                    )
                )
            }

            return true
        } else if (id == R.id.item_live_scores) {
            // bring main activity to the front and finish this one
            val upIntent = Intent(this, MainActivity::class.java)
            // REORDER_TO_FRONT moves an existing MainActivity instance to the top of the task
            // instead of creating another, when one exists.
            upIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(upIntent)

            finish()
            return true
        } else if (id == R.id.item_favorite) {
            if (game != null) {
                // toggleGameFavorite returns LiveData; the menu is rebuilt only on a true result,
                // so an unsuccessful toggle leaves the star icon as it was. Each tap adds a new
                // observer.
                val toggleResult = viewModel.toggleGameFavorite(game)
                toggleResult.observe(this@GameActivity) { success: Boolean? ->
                    if (success == true) {
                        //refresh menu options
                        invalidateOptionsMenu()
                    }
                }
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setupUI(game: Game) {
        setupActionbar()

        // The first label counts as the home team only when League.isSoccerLeague is true for the
        // game's league, the second label the opposite way; setupActionbar likewise puts the home
        // team first only for sport ID 5.
        binding.tvTeam1Info.setOnClickListener {
            loadTeamActivity(
                game,
                League.isSoccerLeague(game.LeagueID)
            )
        }
        binding.tvTeam2Info.setOnClickListener {
            loadTeamActivity(
                game,
                !League.isSoccerLeague(game.LeagueID)
            )
        }

        // The pager is built on the first successful load only; later loads, such as timed
        // reloads, update the header and listeners but keep the pages created with the first game.
        if (binding.viewPager.adapter == null) {
            //refresh view pager content
            val league = viewModel.getLeague()
            val pagerAdapter = GamePagerAdapter(this, game, league)
            binding.viewPager.adapter = pagerAdapter

            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                val gameTabItem = pagerAdapter.tabs[position]
                tab.setText(gameTabItem.title)
            }.attach()

            //select current tab (keep tab selection on orientation change)
            val tabCount = viewModel.tabCount
            val currentTabCount = pagerAdapter.itemCount
            // Restores the saved tab only when the tab count matches and the index is in range.
            // Example: saved tab 2 of 4 with a new four-tab adapter selects tab 2 without
            // animation; with three tabs the pager stays on its first tab.
            if (tabCount == currentTabCount && viewModel.defaultTab in 0 until currentTabCount) {
                binding.viewPager.setCurrentItem(viewModel.defaultTab, false)
            }
        }
    }


    private fun setupActionbar() {
        val game = viewModel.game.value?.data

        game?.let {
            // Sport ID 5 puts home on the first label and away on the second; every other sport
            // does the reverse. In both branches statuses 2, 3, 4 and 7 show scores, and any other
            // status shows only the abbreviations around a separator string.
            if (League.sportIDFromID(it.LeagueID) == 5) {
                if (it.Status == 2 ||
                    it.Status == 3 ||
                    it.Status == 4 ||
                    it.Status == 7
                ) {
                    // Sub-scores appear only when both are present. Example: abbrev ABC, sub-score
                    // 1, score 2 gives "ABC (1)2"; away score 0, sub-score 3, abbrev XYZ gives
                    // "0(3) XYZ".
                    if (it.AwaySubScore != null && it.HomeSubScore != null) {
                        //running score
                        binding.tvTeam1Info.text = String.format(
                            Locale.getDefault(),
                            "%s (%d)%d",
                            it.HomeTeamAbbrev,
                            it.HomeSubScore,
                            it.HomeScore
                        )
                        binding.tvTeam2Info.text = String.format(
                            Locale.getDefault(),
                            "%d(%d) %s",
                            it.AwayScore,
                            it.AwaySubScore,
                            it.AwayTeamAbbrev
                        )
                    } else {
                        //show game score
                        binding.tvTeam1Info.text = String.format(
                            Locale.getDefault(),
                            "%s  %d",
                            it.HomeTeamAbbrev,
                            it.HomeScore
                        )
                        binding.tvTeam2Info.text = String.format(
                            Locale.getDefault(),
                            "%d  %s",
                            it.AwayScore,
                            it.AwayTeamAbbrev
                        )
                    }

                    //set period and clock
                    if (it.Status != 2) {
                        binding.tvGamePeriod.text = it.Period
                    } else {
                        // Only status 2 gets a computed clock; the other scoring statuses show
                        // Period as it is, and "Halftime" becomes "Half".
                        val clock: String?
                        if (it.Period == "Halftime") {
                            clock = "Half"
                        } else if (it.Period.startsWith("End")) {
                            clock = it.Period
                        } else {
                            // Minutes round up. Example: GameTime 2700 and ExtraTime 130 give 45
                            // and ceil(2.17) = 3, so "45' +3'"; with ExtraTime 0 and GameTime 2710
                            // the text is "46".
                            clock = if (it.ExtraTime > 0) {
                                String.format(
                                    Locale.getDefault(),
                                    "%.0f' +%.0f'",
                                    ceil(it.GameTime / 60.0),
                                    ceil(it.ExtraTime / 60.0)
                                )
                            } else {
                                String.format(
                                    Locale.getDefault(),
                                    "%.0f",
                                    ceil(it.GameTime / 60.0)
                                )
                            }
                        }
                        binding.tvGamePeriod.text = clock
                    }
                } else {
                    binding.tvTeam1Info.text = it.HomeTeamAbbrev
                    binding.tvTeam2Info.text = it.AwayTeamAbbrev
                    binding.tvGamePeriod.setText(R.string.game_activity_versus)
                }
            } else {
                if (it.Status == 2 ||
                    it.Status == 3 ||
                    it.Status == 4 ||
                    it.Status == 7
                ) {
                    binding.tvTeam1Info.text = String.format(
                        Locale.getDefault(),
                        "%s  %d",
                        it.AwayTeamAbbrev,
                        it.AwayScore
                    )
                    binding.tvTeam2Info.text = String.format(
                        Locale.getDefault(),
                        "%d  %s",
                        it.HomeScore,
                        it.HomeTeamAbbrev
                    )

                    // Statuses other than 2 show Period unchanged and "Halftime" shows the half
                    // string resource; otherwise a clock line is appended below Period unless the
                    // view model's league has SportID 1 or Period already starts with Half, End or
                    // Start.
                    if (it.Status != 2) {
                        binding.tvGamePeriod.text = it.Period
                    } else if (it.Period == "Halftime") {
                        binding.tvGamePeriod.setText(R.string.half)
                    } else {
                        var period: String? = it.Period
                        if (viewModel.getLeague().SportID != 1) {
                            if (period?.startsWith("Half") == true || period?.startsWith("End") == true || period?.startsWith("Start") == true) {
                                //use period text
                            } else {
                                //leagues 4 and 5 show tenths of a second under one minute
                                period += if (it.LeagueID == 4 || it.LeagueID == 5) {
                                    // Leagues 4 and 5 under sixty seconds show tenths. Example:
                                    // GameTimeFrac 7.46 formats as ":07.5", since %04.1f pads to
                                    // four characters; 754.9 truncates to 754 and shows "12:34".
                                    if (it.GameTimeFrac < 60) {
                                        String.format(
                                            "\n:%04.1f",
                                            it.GameTimeFrac
                                        )
                                    } else {
                                        String.format(
                                            "\n%d:%02d",
                                            it.GameTimeFrac.toInt() / 60,
                                            it.GameTimeFrac.toInt() % 60
                                        )
                                    }
                                } else {
                                    // Other leagues always use minutes and seconds from the
                                    // truncated value, so 59.9 shows "0:59".
                                    String.format(
                                        "\n%d:%02d",
                                        it.GameTimeFrac.toInt() / 60,
                                        it.GameTimeFrac.toInt() % 60
                                    )
                                }
                            }
                        }

                        binding.tvGamePeriod.text = period
                    }
                } else {
                    binding.tvTeam1Info.text = it.AwayTeamAbbrev
                    binding.tvTeam2Info.text = it.HomeTeamAbbrev
                    binding.tvGamePeriod.setText(R.string.games_app_widget_at)
                }
            }
        }
    }

    private fun loadTeamActivity(game: Game, isHomeTeam: Boolean) {
        val teamID: Int
        val teamName: String
        val teamNickname: String

        if (isHomeTeam) {
            teamID = game.HomeTeamID
            // The full name falls back to the short name when null; the short name is always sent
            // as the nickname.
            teamName = game.HomeTeamFullName ?: game.HomeTeamName
            teamNickname = game.HomeTeamName
        } else {
            teamID = game.AwayTeamID
            teamName = game.AwayTeamFullName ?: game.AwayTeamName
            teamNickname = game.AwayTeamName
        }

        val intent = Intent(this, TeamActivity::class.java)
        intent.putExtra("leagueID", game.LeagueID)
        intent.putExtra("teamID", teamID)
        intent.putExtra("teamName", teamName)
        intent.putExtra("teamNickname", teamNickname)

        startActivity(intent)
    }

    //schedule update after the configured interval for live games, if enabled
    private fun startGameRefreshTimerIfNeeded() {
        val game = viewModel.game.value?.data
        game?.let {
            val status = it.Status
            // Reloads are scheduled only for statuses 2 and 4 and only with a positive interval,
            // which is multiplied by 1000, so 30 means 30000 ms.
            if ((status == 2 || status == 4) && viewModel.getUpdateInterval() > 0) {
                //cancel timer
                refreshHandler.removeCallbacksAndMessages(null)

                //schedule next refresh
                refreshHandler.postDelayed(
                    {
                        // The reload uses the ID of the game seen when scheduling. Clearing the
                        // handler first keeps at most one reload pending, and if loadGame leads to
                        // another Success the observer calls this method again, repeating the
                        // cycle.
                        val gameID = it.GameID
                        viewModel.loadGame(gameID)
                    },
                    viewModel.getUpdateInterval().toLong() * 1000
                )
            }
        }
    }
}
