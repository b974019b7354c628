package dalvilin.sports.fragments

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dalvilin.sportsdata.model.League

// Placeholder until its issue fills it in.
class GameStatsPagerAdapter(league: League) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun setStatsData(data: Any?) {}
    fun setPlayerClickListener(listener: (Int) -> Unit) {}
    override fun getItemCount() = 2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
