/*
 * Lists an at-bat's pitches as plain TextViews built in code, with no layout file; each row is one
 * formatted line.
 */
package dalvilin.sports.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dalvilin.sportsdata.model.Pitch
import java.util.Locale

/** The pitches of an at-bat, a row each: number, type, speed and result. */
class BaseballGamePitchesAdapter(private val pitches: List<Pitch>) : RecyclerView.Adapter<BaseballGamePitchesAdapter.ViewHolder>() {
    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView = TextView(parent.context)
        /**
         * These padding values are raw pixels, not dp.
         */
        textView.setPadding(16, 12, 16, 12)
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val pitch = pitches[position]
        // For example pitch 3, a slider at 85 mph called a strike, gives "3. Slider, 85 mph:
        // Strike", with the numbers formatted in the default locale.
        holder.textView.text = String.format(Locale.getDefault(), "%d. %s, %d mph: %s", pitch.PitchNumber, pitch.PitchType, pitch.Speed, pitch.Result)
    }

    override fun getItemCount() = pitches.size
}
