/*
 * Shows a team's finished games in a RecyclerView, one row each: the date, the opponent and the
 * score seen from the side of the team whose id was given. Each bind compares HomeTeamID with
 * teamId to decide which score is "us". A tap hands that row's game to the listener set through
 * setItemClickListener; with no listener set, a tap does nothing.
 */
package dalvilin.sports.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dalvilin.sports.R
import dalvilin.sports.databinding.ListItemRecentGameBinding
import dalvilin.sportsdata.model.Game
import java.text.SimpleDateFormat
import java.util.Locale

/** A team's finished games: date, opponent and the result from the team's side, e.g. "W 4-2". */
class RecentGamesAdapter(private val recentGames: List<Game>, private val teamId: Int) :
    RecyclerView.Adapter<RecentGamesAdapter.ViewHolder>() {
    /**
     * Null until setItemClickListener is called; the click handler reads it at tap time, so a
     * listener set after binding still gets taps.
     */
    private var listener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(game: Game?)
    }

    class ViewHolder(val binding: ListItemRecentGameBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount() = recentGames.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ListItemRecentGameBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val game = recentGames[position]
        val home = game.HomeTeamID == teamId
        val context = holder.itemView.context
        // Example: the team plays away and the game ends HomeScore 2, AwayScore 4; then us = 4 and
        // them = 2.
        val (us, them) = if (home) game.HomeScore to game.AwayScore else game.AwayScore to game.HomeScore
        // A game without a start time leaves the date blank.
        holder.binding.tvDate.text = game.startTime?.let { SimpleDateFormat("M/d", Locale.getDefault()).format(it) }
        // The opponent is the away team when the team is home, else the home team, and each side
        // gets its own prefix string.
        holder.binding.tvOpponent.text = context.getString(if (home) R.string.game_activity_versus else R.string.versus_symbol) + " " +
                (if (home) game.AwayTeamName else game.HomeTeamName)
        // Continuing the example gives "W 4-2"; equal scores such as 3 and 3 give "T 3-3".
        holder.binding.tvResult.text = (if (us > them) "W " else if (us < them) "L " else "T ") + "$us-$them"
        holder.itemView.setOnClickListener { listener?.onItemClick(game) }
    }
}
