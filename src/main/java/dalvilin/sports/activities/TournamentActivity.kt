/*
 * Lists the matches of a tournament that arrives in the Intent as JSON. The view model holds the
 * tournament and exposes match loading as a stream of Resource states. The one observer toggles
 * the progress bar and the swipe-refresh spinner, then binds a new adapter on success or shows a
 * toast on error. setTournament runs before the first load and before the toolbar title is read
 * from viewModel.tournament.
 */
package dalvilin.sports.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import dalvilin.sports.R
import dalvilin.sports.databinding.ActivityTournamentDetailsBinding
import dalvilin.sports.modules.event.tennis.TennisMatchActivity
import dalvilin.sportsdata.model.Tournament
import dalvilin.sportsdata.network.Resource
import dalvilin.sportsdata.utilities.JSONObjectCreator

class TournamentActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTournamentDetailsBinding
    private val viewModel: TournamentPageViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTournamentDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.swipeLayout.setOnRefreshListener {
            viewModel.loadMatches(true)
        }
        //Load Tournament extra
        val tournamentExtra = intent.getStringExtra("extra_tournament")
        viewModel.setTournament(JSONObjectCreator.createObject(tournamentExtra, Tournament::class.java))

        viewModel.matches.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    binding.progressBar.show()
                }
                is Resource.Success -> {
                    binding.progressBar.hide()
                    // isRefreshing is cleared on both success and error, so the spinner started by
                    // a pull-to-refresh always stops.
                    binding.swipeLayout.isRefreshing = false
                    //Show the loaded matches
                    val matches = it.data!!
                    // Each success replaces the adapter with a new one holding the whole returned
                    // list.
                    val adapter = MatchesAdapter(matches)
                    adapter.setItemClickListener {
                        //Match clicked
                        val intent = Intent(this, TennisMatchActivity::class.java)
                        // The tapped match is passed both by its ID and as full JSON.
                        intent.putExtra("EXTRA_TENNIS_MATCH_ID", it.MatchID)
                        intent.putExtra("EXTRA_EVENT", it.toJson())
                        startActivity(intent)
                    }
                    binding.recyclerView.adapter = adapter
                }
                is Resource.Error -> {
                    binding.progressBar.hide()
                    binding.swipeLayout.isRefreshing = false
                    Toast.makeText(this, R.string.error_loading, Toast.LENGTH_LONG).show()
                }
            }
        }
        // The first load passes false, while pull-to-refresh passes true, and it starts only after
        // the observer is registered.
        viewModel.loadMatches(false)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = viewModel.tournament?.Name
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
