/*
 * Shows a zoomable playoff bracket for the league and season taken from the launching Intent. A
 * view model built from those two values supplies the series and, when its
 * shouldLoadPlayoffSettings flag is set, the playoff settings as well. The series observer either
 * asks for settings or draws the bracket at once. The settings observer draws it once settings
 * arrive. Tapping a series opens the game screen when it has a game, and otherwise slides in a
 * fragment listing that series' games.
 */
package dalvilin.sports.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dalvilin.sports.R
import dalvilin.sports.databinding.ActivityPlayoffBracketBinding
import dalvilin.sports.fragments.SeriesGamesFragment
import dalvilin.sports.viewmodels.PlayoffViewModel
import dalvilin.sports.viewmodels.PlayoffViewModelFactory
import dalvilin.sportsdata.model.PlayoffSerie
import dalvilin.sportsdata.model.PlayoffSettings

class PlayoffBracketActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPlayoffBracketBinding
    private lateinit var viewModel: PlayoffViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPlayoffBracketBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing league extra gives -1 and a missing season gives an empty string, and both go
        // to the factory unchanged.
        val leagueId = intent.getIntExtra("leagueID", -1)
        val season = intent.getStringExtra("playoffSeason") ?: ""

        val viewModelFactory = PlayoffViewModelFactory(application, leagueId, season)
        viewModel = ViewModelProvider(this, viewModelFactory).get(PlayoffViewModel::class.java)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = viewModel.getSeasonTitle()

        // When settings are needed, a series list only triggers loadPlayoffSettings and the
        // spinner stays until the settings observer runs, while a null list hides the spinner and
        // draws nothing.
        viewModel.playoffSeries.observe(this) { playoffSeries ->
            if (viewModel.shouldLoadPlayoffSettings) {
                playoffSeries?.apply {
                    viewModel.loadPlayoffSettings()
                } ?: run {
                    binding.progressBar.visibility = View.GONE
                }
            } else {
                binding.progressBar.visibility = View.GONE
                playoffSeries?.apply {
                    setupAndDisplayPlayoffInfo(playoffSeries, null)
                }
            }
        }

        viewModel.playoffSettings.observe(this) { playoffSettings ->
            binding.progressBar.visibility = View.GONE
            playoffSettings?.apply {
                // The !! assumes settings are requested only after a non-null series list was
                // delivered, which the series observer above enforces by loading settings only
                // inside playoffSeries?.apply.
                setupAndDisplayPlayoffInfo(viewModel.playoffSeries.value!!, playoffSettings)
            }
        }

        binding.playoffBracketView.setSeriesClickListener { playoffSerie ->
            if (playoffSerie.Game != null) {
                val intent = Intent(this, GameActivity::class.java).apply {
                    putExtra("gameID", playoffSerie.Game.GameID)
                }
                startActivity(intent)
            } else {
                // The fragment is added over the content root and put on the back stack, so Back
                // removes it, and commitAllowingStateLoss lets the commit go ahead even after
                // state has been saved.
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_bottom_y,
                        R.anim.slide_out_bottom_y,
                        R.anim.slide_in_bottom_y,
                        R.anim.slide_out_bottom_y)
                    .add(android.R.id.content,
                        SeriesGamesFragment.newInstance(viewModel.getLeagueId(), playoffSerie)).addToBackStack(SeriesGamesFragment::class.java.canonicalName)
                    .commitAllowingStateLoss()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun setupAndDisplayPlayoffInfo(playoffSeries: List<PlayoffSerie>, playoffSettings : PlayoffSettings?) {
        binding.zoomLayout.visibility = View.VISIBLE
        // Every redraw resets the zoom layout to zoom 2.5 at the origin, without animation.
        binding.zoomLayout.moveTo(2.5f, 0f, 0f, false)

        binding.playoffBracketView.setPlayoffSeries(playoffSeries, playoffSettings, viewModel.getLeagueId())
    }
}
