/*
 * Builds the rows of a tennis widget's list from the matches stored for one widget ID.
 * onDataSetChanged reads those matches from LocalStorage and splits them into an in-progress
 * section and an upcoming-and-completed section, each led by a header item. getCount and getViewAt
 * then serve that flat list to the host. A match row is filled by its status code with a start
 * time, a final result or a live score, and gets a fill-in intent carrying the match ID for the
 * widget's click template.
 */
package dalvilin.sports.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import dalvilin.sports.R
import dalvilin.sports.storage.LocalStorage
import dalvilin.sportsdata.model.Event
import dalvilin.sportsdata.model.TennisMatch
import dalvilin.sportslib.common.ui.adapters.base.BaseSectionAdapter
import dalvilin.sportslib.utils.BitmapUtils

class AlertsAppTennisMatchesFactory(private val context: Context, private val appWidgetId: Int) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Headers and matches in display order, cleared and rebuilt on every onDataSetChanged, so
     * positions always refer to the latest rebuild.
     */
    private val items = ArrayList<BaseSectionAdapter.Item>()

    override fun getCount(): Int = items.size

    /**
     * Matches the three item type codes in the companion object, although both header types share
     * one layout.
     */
    override fun getViewTypeCount(): Int = 3

    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = true

    override fun onCreate() {
    }

    override fun onDestroy() {
    }

    override fun getLoadingView(): RemoteViews? = null

    /**
     * Runs when the host is told the data changed, as after AlertsAppWidgetProvider calls
     * notifyAppWidgetViewDataChanged. Matches keep their stored order inside each section.
     * Example: statuses 1, 2, 3, 4 give [in-progress header, 2, 4, upcoming/completed header, 1,
     * 3], six items. A null result from storage leaves the list empty, so getCount returns 0.
     */
    override fun onDataSetChanged() {
        items.clear()

        val inProgressMatches = ArrayList<Event>()
        val otherMatches = ArrayList<Event>()

        val currentMatches = LocalStorage.from(context).getActiveEventsForWidget(appWidgetId)
        if (currentMatches != null) {
            for (m in currentMatches) {
                val liveStatus = m.Status
                // In progress (2) and delayed (4) matches go into the first section
                if (liveStatus == 2 || liveStatus == 4) {
                    inProgressMatches.add(m)
                } else {
                    // Every other status, including needs-resolution (7), goes into the second
                    // section.
                    otherMatches.add(m)
                }
            }
        }

        // A section with no matches gets no header.
        if (inProgressMatches.size > 0) {
            items.add(BaseSectionAdapter.Item(kItemTypeHeaderInProgress))
            for (m in inProgressMatches) {
                items.add(BaseSectionAdapter.Item(kItemTypeEvent, m))
            }
        }
        if (otherMatches.size > 0) {
            items.add(BaseSectionAdapter.Item(kItemTypeHeaderUpcomingCompleted))
            for (m in otherMatches) {
                items.add(BaseSectionAdapter.Item(kItemTypeEvent, m))
            }
        }
    }

    override fun getViewAt(position: Int): RemoteViews {
        // An out-of-range position gives a null item, which falls to the else branch and returns
        // an unbound match row.
        val item = if (items.isEmpty() || position >= items.size) null else items[position]
        val convertView: RemoteViews?
        val isHeader: Boolean
        // Both header types use the same layout and differ only in the title and visibility set
        // below.
        when (item?.type) {
            kItemTypeHeaderInProgress -> {
                convertView = RemoteViews(context.packageName, R.layout.list_header_widget_events)
                isHeader = true
            }
            kItemTypeHeaderUpcomingCompleted -> {
                convertView = RemoteViews(context.packageName, R.layout.list_header_widget_events)
                isHeader = true
            }
            else -> {
                convertView = RemoteViews(context.packageName, R.layout.list_item_widget_tennis_match)
                isHeader = false
            }
        }

        if (isHeader && item != null) {
            when (item.type) {
                kItemTypeHeaderInProgress -> {
                    convertView.setTextViewText(R.id.tvTitle, context.getString(R.string.games_adapter_in_progress))
                    convertView.setViewVisibility(R.id.layoutTennisMatches, View.VISIBLE)
                }
                kItemTypeHeaderUpcomingCompleted -> {
                    convertView.setTextViewText(R.id.tvTitle, context.getString(R.string.games_adapter_completed_and_upcoming))
                    convertView.setViewVisibility(R.id.layoutTennisMatches, View.GONE)
                }
            }
        } else if (item != null) {
            val tennisItem = item.content
            // Content that is not a TennisMatch leaves the match layout as inflated, with nothing
            // bound.
            if (tennisItem is TennisMatch) {
                bindTennisMatch(convertView, tennisItem)
            }
        }

        return convertView
    }

    /**
     * Fills one match row in one of three ways, chosen by Status: not started (1, 5, 6) shows only
     * a status text, final (3) shows sets won with the winner's name in bold, and every other code
     * is treated as live, with sets, current-set games and game score. Each branch sets the
     * visibility of the score layouts and the status text itself instead of relying on the
     * layout's defaults. Last, a fill-in intent with the widget and match IDs is attached to the
     * row.
     */
    private fun bindTennisMatch(view: RemoteViews, m: TennisMatch) {
        // Country Logos
        val ctry1 = m.Player1ACountryID
        val ctry2 = m.Player2ACountryID

        val ctryLogo1 = BitmapUtils.getCountryLogo(context, ctry1)
        val ctryLogo2 = BitmapUtils.getCountryLogo(context, ctry2)

        view.setImageViewBitmap(R.id.ivPlayer1Flag, ctryLogo1)
        view.setImageViewBitmap(R.id.ivPlayer2Flag, ctryLogo2)

        // Player Names
        val name1 = if (m.Player1AFirstName != null)
            // Abbreviates to the first character of the first name, a period and a space, then the
            // last name; with no first name only the last name is used.
            String.format("%s. %s", m.Player1AFirstName[0], m.Player1ALastName)
        else
            m.Player1ALastName

        val name2 = if (m.Player2AFirstName != null)
            String.format("%s. %s", m.Player2AFirstName[0], m.Player2ALastName)
        else
            m.Player2ALastName

        view.setTextViewText(R.id.tvPlayer1Name, name1)
        view.setTextViewText(R.id.tvPlayer2Name, name2)

        // Status / Scores
        val status = m.Status

        // Scheduled(1), Postponed(5), Cancelled(6)
        if (status == 6 || status == 5 || status == 1) {
            view.setViewVisibility(R.id.layoutPlayerGames, View.GONE)
            view.setViewVisibility(R.id.layoutPlayerGameScores, View.GONE)
            view.setViewVisibility(R.id.layoutPlayerIndicators, View.GONE)

            view.setViewVisibility(R.id.tvMatchStatus, View.VISIBLE)

            // Not Started
            view.setTextViewText(R.id.tvPlayer1Sets, null)
            view.setTextViewText(R.id.tvPlayer2Sets, null)

            when (status) {
                // FORMAT_SHOW_TIME renders only the time of day of the start time, in the device's
                // clock format.
                1 -> view.setTextViewText(R.id.tvMatchStatus, DateUtils.formatDateTime(context, m.getStartTime().time, DateUtils.FORMAT_SHOW_TIME))
                5 -> view.setTextViewText(R.id.tvMatchStatus, "Postponed")
                6 -> view.setTextViewText(R.id.tvMatchStatus, "Cancelled")
            }
        } else if (status == 3) {
            view.setViewVisibility(R.id.layoutPlayerGames, View.GONE)
            view.setViewVisibility(R.id.layoutPlayerGameScores, View.GONE)
            view.setViewVisibility(R.id.layoutPlayerIndicators, View.GONE)

            view.setViewVisibility(R.id.tvMatchStatus, View.VISIBLE)

            // Final
            if (m.WinnerCode == 1)
            {
                // The name set earlier is replaced by a copy styled bold across its whole length;
                // a WinnerCode other than 1 or 2 leaves both names plain.
                if (name1 != null) {
                    val bold = SpannableString(name1)
                    bold.setSpan(StyleSpan(Typeface.BOLD), 0, name1.length, 0)
                    view.setTextViewText(R.id.tvPlayer1Name, bold)
                }
            }
            else if (m.WinnerCode == 2)
            {
                if (name2 != null) {
                    val bold = SpannableString(name2)
                    bold.setSpan(StyleSpan(Typeface.BOLD), 0, name2.length, 0)
                    view.setTextViewText(R.id.tvPlayer2Name, bold)
                }
            }

            // Sub status: retired(1), walkover(2)
            view.setTextViewText(R.id.tvMatchStatus, when (m.SubStatus)  {
                1 -> "Final\n(retired)"
                2 -> "Walkover"
                else -> "Final"
            })

            view.setTextViewText(R.id.tvPlayer1Sets, m.Player1SetsWon.toString())
            view.setTextViewText(R.id.tvPlayer2Sets, m.Player2SetsWon.toString())
        } else {
            view.setViewVisibility(R.id.layoutPlayerGames, View.VISIBLE)
            view.setViewVisibility(R.id.layoutPlayerGameScores, View.VISIBLE)
            view.setViewVisibility(R.id.layoutPlayerIndicators, View.GONE)

            // Hidden by default here; the status switch below shows it again for delayed (4) and
            // needs-resolution (7).
            view.setViewVisibility(R.id.tvMatchStatus, View.GONE)

            // Inprogress(2), Delayed(4), Needs-Resolution(7)
            view.setTextViewText(R.id.tvPlayer1Sets, m.Player1SetsWon.toString())
            view.setTextViewText(R.id.tvPlayer2Sets, m.Player2SetsWon.toString())

            // get current set score
            val setNum = m.Player1SetsWon + m.Player2SetsWon
            val sets = m.Sets
            if (sets != null && sets.size == setNum + 1) {
                val curSet = sets[setNum]
                view.setTextViewText(R.id.tvPlayer1Games, curSet.Player1Score.toString())
                view.setTextViewText(R.id.tvPlayer2Games, curSet.Player2Score.toString())
            } else {
                view.setTextViewText(R.id.tvPlayer1Games, "")
                view.setTextViewText(R.id.tvPlayer2Games, "")
            }

            view.setTextViewText(R.id.tvPlayer1GameScore, m.Player1GameScore)
            view.setTextViewText(R.id.tvPlayer2GameScore, m.Player2GameScore)

            when (status) {
                4 -> {
                    view.setViewVisibility(R.id.tvMatchStatus, View.VISIBLE)
                    view.setTextViewText(R.id.tvMatchStatus, "Delayed")
                }
                7 -> {
                    view.setViewVisibility(R.id.tvMatchStatus, View.VISIBLE)
                    val time = DateUtils.formatDateTime(context, m.getStartTime().time, DateUtils.FORMAT_SHOW_TIME)
                    val needsResolution = String.format("%s (to finish)", time)
                    view.setTextViewText(R.id.tvMatchStatus, needsResolution)
                }
                2 -> {
                    // The serve indicator row appears only for in-progress matches with
                    // ServingCode 1 or 2; the other player's marker is INVISIBLE, which still
                    // takes up its space.
                    if (m.ServingCode == 1) {
                        view.setViewVisibility(R.id.layoutPlayerIndicators, View.VISIBLE)
                        view.setViewVisibility(R.id.ivPlayer1Indicator, View.VISIBLE)
                        view.setViewVisibility(R.id.ivPlayer2Indicator, View.INVISIBLE)
                    } else if (m.ServingCode == 2) {
                        view.setViewVisibility(R.id.layoutPlayerIndicators, View.VISIBLE)
                        view.setViewVisibility(R.id.ivPlayer1Indicator, View.INVISIBLE)
                        view.setViewVisibility(R.id.ivPlayer2Indicator, View.VISIBLE)
                    }
                }
            }
        }

        // set on-click event data
        val intent = Intent()
        // These extras are merged into the mutable click template that AlertsAppWidgetProvider
        // sets on the list, so a tap opens the match with this ID.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        intent.putExtra("EXTRA_TENNIS_MATCH_ID", m.MatchID)

        // Intent equality ignores extras, so the extras are also encoded into the data as an
        // intent URI, making the intents for different matches differ.
        intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))

        view.setOnClickFillInIntent(R.id.container_content, intent)
    }

    companion object {
        private const val kItemTypeEvent = 1
        private const val kItemTypeHeaderInProgress = 2
        private const val kItemTypeHeaderUpcomingCompleted = 3
    }
}
