package dalvilin.sports.fragments

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dalvilin.sports.R
import dalvilin.sports.databinding.PageGameStatsBinding
import dalvilin.sportsdata.model.GameStats
import dalvilin.sportsdata.model.League

/**
 * A game's player stats on two pages, away (0) and home (1): a table with a row per player (name,
 * position and the stats columns the backend sends). The columns come with the data, so the
 * league is not needed to build them.
 */
class GameStatsPagerAdapter(league: League) : RecyclerView.Adapter<GameStatsPagerAdapter.PageHolder>() {
    private var stats: GameStats? = null
    private var playerClickListener: ((Int) -> Unit)? = null

    fun setStatsData(data: Any?) {
        stats = data as? GameStats
        notifyDataSetChanged()
    }

    fun setPlayerClickListener(listener: (Int) -> Unit) {
        playerClickListener = listener
    }

    override fun getItemCount() = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(PageGameStatsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val table = holder.binding.table
        table.removeAllViews()
        val stats = stats ?: return
        val context = table.context
        addTableRow(table, listOf(context.getString(R.string.game_stats_player), context.getString(R.string.game_stats_position)) + stats.Columns.orEmpty(), true)
        for (player in (if (position == 0) stats.AwayPlayers else stats.HomePlayers).orEmpty()) {
            addTableRow(table, listOf(player.Name, player.Position) + player.Values.orEmpty())
                .setOnClickListener { playerClickListener?.invoke(player.PlayerID) }
        }
    }

    class PageHolder(val binding: PageGameStatsBinding) : RecyclerView.ViewHolder(binding.root)
}

/** Adds a row of text cells to [table] (a TableLayout); a [header] row is bold. */
fun addTableRow(table: ViewGroup, cells: List<String?>, header: Boolean = false): TableRow {
    val row = TableRow(table.context)
    val pad = (6 * table.resources.displayMetrics.density).toInt()
    for (cell in cells) {
        val tv = TextView(table.context)
        tv.text = cell
        tv.setPadding(pad, pad, pad, pad)
        if (header) tv.setTypeface(tv.typeface, Typeface.BOLD)
        row.addView(tv)
    }
    table.addView(row)
    return row
}
