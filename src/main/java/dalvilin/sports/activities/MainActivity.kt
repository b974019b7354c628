/*
 * Shows today's games of the app's league as a list of score rows. onStart formats today's date,
 * asks GamesService for that day's games of SportsApplication's league and keeps the Call in
 * request so onStop can cancel it. The answer reaches show, which sets a new GamesAdapter on the
 * list and picks the placeholder text. A tapped row starts GameActivity with the game's id.
 */
package dalvilin.sports.activities

import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import dalvilin.sports.R
import dalvilin.sports.SportsApplication
import dalvilin.sports.databinding.ActivityMainBinding
import dalvilin.sports.databinding.ListItemGameBinding
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.load
import dalvilin.sportsdata.network.services.GamesService
import dalvilin.sportslib.common.ui.views.DividerItemDecoration
import retrofit2.Call
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The dashboard of live scores: today's games of the app's league; a game opens its screen. */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * The call in flight; each onStart replaces it.
     */
    private var request: Call<List<Game>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this))
    }

    /** Loads the games each time the screen shows, so scores are fresh on return from a game. */
    override fun onStart() {
        super.onStart()
        // Locale.US keeps the digits ASCII whatever the device language, while the day itself is
        // the device's local date.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        RestClient.getRetrofit(this).create(GamesService::class.java)
            .getGames(SportsApplication.getLeague().LeagueID, today, null)
            .also { request = it }
            .load(::show)
    }

    override fun onStop() {
        // Drops the pending load while the screen is hidden; the next onStart asks again.
        request?.cancel()
        super.onStop()
    }

    /** Shows the games; none gives the empty text, no answer the error text. */
    private fun show(games: List<Game>?) {
        // A null answer still gets an empty adapter, so rows from an earlier load disappear.
        binding.recyclerView.adapter = GamesAdapter(games.orEmpty()) { game ->
            startActivity(Intent(this, GameActivity::class.java).putExtra("gameID", game.GameID))
        }
        // Null and an empty list both show the text; the next line picks its wording.
        binding.tvNoGames.visibility = if (games.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.tvNoGames.setText(if (games == null) R.string.widget_error_loading_games else R.string.widget_no_games_today)
    }

    /** One row per game: the away and home teams with their scores, and the status. */
    private class GamesAdapter(private val games: List<Game>, private val onClick: (Game) -> Unit) :
        RecyclerView.Adapter<GamesAdapter.Holder>() {

        class Holder(val binding: ListItemGameBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = games.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ListItemGameBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.binding) {
            val game = games[position]
            // Scheduled, postponed and cancelled games have no score yet.
            val scored = game.Status in listOf(2, 3, 4, 7)
            tvAwayTeam.text = game.AwayTeamName
            tvHomeTeam.text = game.HomeTeamName
            tvAwayScore.text = if (scored) game.AwayScore.toString() else ""
            tvHomeScore.text = if (scored) game.HomeScore.toString() else ""
            // Statuses without a case here, such as 2, show the game's Period text.
            tvStatus.text = when (game.Status) {
                // Start time in the device's 12- or 24-hour clock setting.
                1 -> DateFormat.getTimeFormat(root.context).format(game.startTime)
                3 -> root.context.getString(R.string.main_activity_final)
                5 -> root.context.getString(R.string.postponed)
                6 -> root.context.getString(R.string.cancelled)
                else -> game.Period
            }
            // The listener is set again on every bind, so a recycled row opens the game it now
            // shows.
            root.setOnClickListener { onClick(game) }
        }
    }
}
