/*
 * Feeds the list of the home-screen games widget. onDataSetChanged rebuilds items from the events
 * that LocalStorage holds for this widget, split into in-progress games and all others. getViewAt
 * turns each item into either a header view or a game row, and bindGame fills the row and the
 * fill-in intent for the click template. getCount and getViewAt read the list that the last
 * onDataSetChanged left.
 */
package dalvilin.sports.appwidget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import dalvilin.sports.R
import dalvilin.sports.storage.LocalStorage
import dalvilin.sportsdata.model.Game
import dalvilin.sportslib.common.ui.adapters.base.BaseSectionAdapter

/**
 * Supplies the rows of the games widget list: the in-progress header and its games, then the
 * completed/upcoming header and its games; a header only when its section has games.
 */
class AlertsAppGamesFactory(private val context: Context, private val appWidgetId: Int) : RemoteViewsService.RemoteViewsFactory {
    /**
     * A flat list of header and game items in display order; a header holds a string resource id
     * and a game item holds its Game.
     */
    private val items = ArrayList<BaseSectionAdapter.Item>()

    override fun getCount(): Int = items.size

    /**
     * Two layouts: the header and the game row.
     */
    override fun getViewTypeCount(): Int = 2

    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = true

    override fun onCreate() {
    }

    override fun onDestroy() {
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun onDataSetChanged() {
        items.clear()
        // Only Game events are kept, so any other event type in storage is dropped; with no stored
        // events the list is empty and there are no rows.
        val games = LocalStorage.from(context).getActiveEventsForWidget(appWidgetId)?.filterIsInstance<Game>() ?: emptyList()
        // In progress (2) and delayed (4) games go into the first section
        val (inProgress, others) = games.partition { it.Status == 2 || it.Status == 4 }
        addSection(R.string.games_adapter_in_progress, inProgress)
        addSection(R.string.games_adapter_completed_and_upcoming, others)
    }

    private fun addSection(title: Int, games: List<Game>) {
        if (games.isEmpty()) return
        items.add(BaseSectionAdapter.Item(kItemTypeHeader, title))
        for (g in games) items.add(BaseSectionAdapter.Item(kItemTypeGame, g))
    }

    override fun getViewAt(position: Int): RemoteViews {
        val item = items.getOrNull(position)
        // A position past the end of the list gives a null item, which falls through to a blank
        // game row.
        if (item?.type == kItemTypeHeader) {
            val header = RemoteViews(context.packageName, R.layout.list_header_widget_events)
            header.setTextViewText(R.id.tvTitle, context.getString(item.content as Int))
            // The header layout also holds a tennis matches part, which is hidden for games.
            header.setViewVisibility(R.id.layoutTennisMatches, View.GONE)
            return header
        }
        val view = RemoteViews(context.packageName, R.layout.list_item_widget_game)
        (item?.content as? Game)?.let { bindGame(view, it) }
        return view
    }

    private fun bindGame(view: RemoteViews, g: Game) {
        view.setTextViewText(R.id.tvAwayTeam, g.AwayTeamName ?: g.AwayTeamAbbrev)
        view.setTextViewText(R.id.tvHomeTeam, g.HomeTeamName ?: g.HomeTeamAbbrev)

        // Scheduled(1), Postponed(5) and Cancelled(6) games have no score yet
        val started = g.Status !in listOf(1, 5, 6)
        view.setTextViewText(R.id.tvAwayScore, if (started) g.AwayScore.toString() else "")
        view.setTextViewText(R.id.tvHomeScore, if (started) g.HomeScore.toString() else "")

        view.setTextViewText(R.id.tvGameStatus, when (g.Status) {
            // A game of another day (the week's list) shows its weekday too.
            1 -> DateUtils.formatDateTime(context, g.getStartTime().time, if (DateUtils.isToday(g.getStartTime().time))
                DateUtils.FORMAT_SHOW_TIME else DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_WEEKDAY)
            3 -> "Final"
            4 -> "Delayed"
            5 -> "Postponed"
            6 -> "Cancelled"
            else -> g.Period
        })

        // set on-click event data, merged into the provider's click template (GameActivity)
        val intent = Intent()
        // A null GameID is sent as -1.
        intent.putExtra("gameID", g.GameID ?: -1)
        intent.putExtra("EXTRA_EVENT", g.toJson())

        // Sets the data to the intent's own URI form, which includes its extras, so each row's
        // fill-in intent differs from the others.
        intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))

        view.setOnClickFillInIntent(R.id.container_content, intent)
    }

    companion object {
        private const val kItemTypeGame = 1
        private const val kItemTypeHeader = 2
    }
}
