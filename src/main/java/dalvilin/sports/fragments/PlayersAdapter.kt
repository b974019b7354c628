/*
 * Binds roster rows from a fixed player list; leagueId only decides, through its sport, whether
 * height and weight are shown. The listener set by setItemClickListener is read at click time.
 */
package dalvilin.sports.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dalvilin.sports.databinding.ListItemPlayerBinding
import dalvilin.sportsdata.data.Player
import dalvilin.sportsdata.model.League

/** A team's roster: number and name, then position, size, age and a few stats. */
class PlayersAdapter(private val leagueId: Int, private val players: List<Player>) :
    RecyclerView.Adapter<PlayersAdapter.ViewHolder>() {
    private var listener: ((Player) -> Unit)? = null

    class ViewHolder(val binding: ListItemPlayerBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItemClickListener(listener: (Player) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount() = players.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ListItemPlayerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val player = players[position]
        // The number gets a # and null parts drop out: 23, John, Smith gives "#23 John Smith".
        holder.binding.tvName.text = listOfNotNull(player.Number?.let { "#$it" }, player.FirstName, player.LastName).joinToString(" ")
        // Soccer rosters give no height or weight.
        val size = if (League.sportIDFromID(leagueId) == 5) emptyList() else listOf(player.Height, player.Weight)
        // Null or empty parts are removed before joining, so a player with only a position and age
        // 27 shows "G · age 27".
        holder.binding.tvDetails.text = (listOf(player.Position) + size + listOf(player.Age?.let { "age $it" }, player.StatsSummary))
            .filterNot { it.isNullOrEmpty() }.joinToString(" · ")
        holder.itemView.setOnClickListener { listener?.invoke(player) }
    }
}
