/*
 * Binds tennis match rows in a RecyclerView, and through bindMatch in the companion fills the same
 * row layout for any screen that inflates it. onBindViewHolder leaves all text and images to
 * bindMatch, then attaches the click callback stored by setItemClickListener. The callback is read
 * at click time, so it may be set after the rows bind.
 */
package dalvilin.sports.activities

import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dalvilin.sports.databinding.ListItemTennisMatchBinding
import dalvilin.sportsdata.model.TennisMatch
import dalvilin.sportslib.utils.BitmapUtils
import dalvilin.sportslib.utils.UIUtils

/** One row per tennis match: the players with their flags, the score of each set and the status. */
class MatchesAdapter(private val matches: List<TennisMatch>) : RecyclerView.Adapter<MatchesAdapter.ViewHolder>() {
    private var onClick: ((TennisMatch) -> Unit)? = null

    class ViewHolder(val binding: ListItemTennisMatchBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItemClickListener(l: (TennisMatch) -> Unit) {
        onClick = l
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ListItemTennisMatchBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = matches.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val match = matches[position]
        bindMatch(holder.binding, match)
        holder.itemView.setOnClickListener { onClick?.invoke(match) }
    }

    companion object {
        /** Fills a match view (a row here, the whole match in TennisMatchActivity). */
        fun bindMatch(b: ListItemTennisMatchBinding, m: TennisMatch) {
            val context = b.root.context
            UIUtils.displayImage(b.ivPlayer1Flag, BitmapUtils.getCountryLogoUrl(context, m.Player1ACountryID))
            UIUtils.displayImage(b.ivPlayer2Flag, BitmapUtils.getCountryLogoUrl(context, m.Player2ACountryID))
            // First and last names join with a space, with null parts dropped: a null first name
            // leaves just the last name.
            b.tvPlayer1Name.text = listOfNotNull(m.Player1AFirstName, m.Player1ALastName).joinToString(" ")
            b.tvPlayer2Name.text = listOfNotNull(m.Player2AFirstName, m.Player2ALastName).joinToString(" ")
            // The typeface is set both ways because rows are recycled; WinnerCode 1 bolds player 1
            // and WinnerCode 2 bolds player 2.
            b.tvPlayer1Name.setTypeface(null, if (m.WinnerCode == 1) Typeface.BOLD else Typeface.NORMAL)
            b.tvPlayer2Name.setTypeface(null, if (m.WinnerCode == 2) Typeface.BOLD else Typeface.NORMAL)

            // Sets won, then the games of each set; none before the match starts.
            val started = m.Status in listOf(2, 3, 4, 7)
            val sets = m.Sets.orEmpty()
            // Sets won, three spaces, then each set's games: 2 sets won over 6-4, 3-6, 6-2 gives
            // "2   6 3 6" for player 1.
            b.tvPlayer1Score.text = if (started) "${m.Player1SetsWon}   " + sets.joinToString(" ") { "${it.Player1Score}" } else ""
            b.tvPlayer2Score.text = if (started) "${m.Player2SetsWon}   " + sets.joinToString(" ") { "${it.Player2Score}" } else ""

            // Computed once for both the scheduled case and the to-finish fallback, showing both
            // date and time.
            val time = DateUtils.formatDateTime(context, m.getStartTime()?.time ?: 0, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
            b.tvMatchStatus.text = when (m.Status) {
                1 -> time
                // The current game score is added only when Player1GameScore is known, e.g. "In
                // progress, game 30-15".
                2 -> "In progress" + if (m.Player1GameScore != null) ", game ${m.Player1GameScore}-${m.Player2GameScore}" else ""
                // SubStatus 1 and 2 pick the retired and walkover wording; any other value gives a
                // plain final.
                3 -> when (m.SubStatus) {
                    1 -> "Final (retired)"
                    2 -> "Walkover"
                    else -> "Final"
                }
                4 -> "Delayed"
                5 -> "Postponed"
                6 -> "Cancelled"
                else -> "$time (to finish)"
            }
        }
    }
}
