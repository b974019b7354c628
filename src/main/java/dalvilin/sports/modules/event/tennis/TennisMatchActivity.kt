/*
 * Shows one tennis match in a single bound match row, with the match's round as the toolbar title.
 * It first parses the match passed as JSON in "EXTRA_EVENT" so something shows at once. It then
 * asks the backend for the match by "EXTRA_TENNIS_MATCH_ID" and redraws with the answer.
 */
package dalvilin.sports.modules.event.tennis

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dalvilin.sports.R
import dalvilin.sports.activities.MatchesAdapter
import dalvilin.sports.databinding.ActivityTennisMatchBinding
import dalvilin.sports.databinding.ListItemTennisMatchBinding
import dalvilin.sportsdata.model.TennisMatch
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.load
import dalvilin.sportsdata.network.services.TennisService
import dalvilin.sportsdata.utilities.JSONObjectCreator

/** One tennis match: the match of the JSON extra at once when given, then the one loaded by id. */
class TennisMatchActivity : AppCompatActivity() {
    private lateinit var match: ListItemTennisMatchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityTennisMatchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The row must be bound before either call below reaches show.
        match = ListItemTennisMatchBinding.bind(findViewById(R.id.match))

        // When parsing gives null, nothing shows until the backend answers.
        JSONObjectCreator.createObject(intent.getStringExtra("EXTRA_EVENT"), TennisMatch::class.java)?.let { show(it) }
        // A failed load keeps what is shown.
        RestClient.getRetrofit(this).create(TennisService::class.java)
            .getMatch(intent.getIntExtra("EXTRA_TENNIS_MATCH_ID", -1)).load { it?.let(::show) }
    }

    private fun show(m: TennisMatch) {
        supportActionBar?.title = m.Round
        MatchesAdapter.bindMatch(match, m)
    }

    /**
     * Up closes this screen rather than starting a parent.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
