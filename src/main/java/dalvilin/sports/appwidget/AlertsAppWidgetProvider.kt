/*
 * Renders the alerts widget from data saved per widget in LocalStorage and keeps it refreshing.
 * Options changes, boot and the refresh button send fetch requests to AlertsAppWidgetWorker, while
 * drawing happens in handleWidgetUpdate, reached from onUpdate or a kActionWidgetUpdate broadcast.
 * handleWidgetUpdate picks the tennis or games layout by the stored league and shows an error, an
 * empty-state message or the event list. It wires the settings, refresh and row click intents,
 * then queues the next delayed update, so each render schedules another while the widget exists.
 */
package dalvilin.sports.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import com.flurry.android.FlurryAgent

import dalvilin.sports.R
import dalvilin.sports.activities.GameActivity
import dalvilin.sports.modules.event.tennis.TennisMatchActivity
import dalvilin.sports.storage.LocalStorage
import dalvilin.sportsdata.model.League

/**
 * [AppWidgetProvider] class for the Alerts App widget.
 *
 * The [AlertsAppWidgetProvider] manages the Alerts App widget.
 */
class AlertsAppWidgetProvider : AppWidgetProvider() {
    /**
     * Only requests fresh data; this method does not redraw the widget.
     */
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        AlertsAppWidgetWorker.requestWidgetDataUpdate(context, appWidgetId)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        // Analytics failures are caught and printed so they cannot interrupt enabling the widget.
        try { FlurryAgent.logEvent("Widget_Enabled") } catch (e: Exception) { e.printStackTrace() }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // The superclass routes the standard widget broadcasts to onUpdate and the other
        // callbacks; the custom actions below are handled after it.
        super.onReceive(context, intent)

        // After a reboot, every widget of this provider is asked for new data.
        val isReboot = intent != null && intent.action == Intent.ACTION_BOOT_COMPLETED
        if (isReboot) {
            val widgetIdArray = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, javaClass))
            for (appWidgetId in widgetIdArray)
                AlertsAppWidgetWorker.requestWidgetDataUpdate(context, appWidgetId)
        } else if (intent?.action == kActionRefresh) {
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                AlertsAppWidgetWorker.requestWidgetDataUpdate(context, appWidgetId)
            }
        } else if (intent?.action == kActionWidgetUpdate) {
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                // The optional message replaces the default text only when the stored events are
                // null.
                val displayMessage = intent.getStringExtra("EXTRA_DISPLAY_MESSAGE")
                handleWidgetUpdate(context, appWidgetId, displayMessage)
            }
        }
    }

    /**
     * Redraws from stored data without fetching; each redraw still ends by queueing the next
     * update.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Perform this loop procedure for each App Widget that belongs to this provider
        appWidgetIds.forEach { appWidgetId ->
            handleWidgetUpdate(context, appWidgetId)
        }
    }

    /**
     * Pushes a complete RemoteViews for one widget, with one of three states chosen from the
     * stored events: null shows an error, empty shows a no-games message, anything else attaches
     * the list service. The buttons, loading views and the next update are set the same way in
     * every state. An invalid ID returns before anything is drawn or queued.
     */
    private fun handleWidgetUpdate(context: Context, appWidgetId: Int, displayMessage: String? = null) {
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
            return

        val appWidgetManager = AppWidgetManager.getInstance(context)

        // get local storage
        val activeLeagueID = LocalStorage.from(context).getActiveLeagueForWidget(appWidgetId)
        val activeEvents = LocalStorage.from(context).getActiveEventsForWidget(appWidgetId)

        // Get the layout for the App Widget and update event content
        val views = if (League.isTennis(activeLeagueID)) {
            RemoteViews(context.packageName, R.layout.widget_tennis_matches)
        } else {
            RemoteViews(context.packageName, R.layout.widget_games)
        }

        if (activeEvents == null) {
            // if null then there was an error loading data
            views.setViewVisibility(R.id.gv_games, View.GONE)

            views.setViewVisibility(R.id.txt_games_status, View.VISIBLE)
            val text = displayMessage ?: context.getString(R.string.widget_error_loading_games)
            views.setTextViewText(R.id.txt_games_status, text)
        } else if (activeEvents.isEmpty()) {
            // if no league ID is stored and/or events are empty then display a message
            views.setViewVisibility(R.id.gv_games, View.GONE)

            views.setViewVisibility(R.id.txt_games_status, View.VISIBLE)
            // sport IDs: 2 has weekly schedules, 5 is tennis
            val text = when {
                activeLeagueID == -1 -> context.getString(R.string.widget_no_following_games)
                League.sportIDFromID(activeLeagueID) == 2 -> context.getString(R.string.widget_no_games_this_week)
                League.sportIDFromID(activeLeagueID) == 5 -> context.getString(R.string.widget_no_matches_today)
                else -> context.getString(R.string.widget_no_games_today)
            }
            views.setTextViewText(R.id.txt_games_status, text)
        } else {
            // Else display events

            // Remove error/status view
            views.setViewVisibility(R.id.gv_games, View.VISIBLE)

            views.setViewVisibility(R.id.txt_games_status, View.GONE)

            // Set the GridView up with a RemoteViewsService to populate the data
            // Start and launch the intent for the AlertsAppWidgetListService
            val svcIntent = Intent(context, AlertsAppWidgetListService::class.java)
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // The list service reads this league ID to choose the tennis or games row factory.
            svcIntent.putExtra("leagueID", activeLeagueID)
            // Intent equality ignores extras, so encoding them into the data keeps the service
            // intents of different widgets distinct.
            svcIntent.data = Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME))
            views.setRemoteAdapter(R.id.gv_games, svcIntent)

            // Set pending intent template for all games item views
            val templateIntent = getOnClickEventPendingIntent(context, appWidgetId)
            // Each row's fill-in intent from its factory is merged into this template when the row
            // is tapped.
            views.setPendingIntentTemplate(R.id.gv_games, templateIntent)
        }

        // Create an intent for the settings button
        views.setOnClickPendingIntent(R.id.btn_settings, getOnClickSettingsPendingIntent(context, appWidgetId))

        // Create an intent for the refresh button
        views.setOnClickPendingIntent(R.id.btn_refresh, getOnClickRefreshPendingIntent(context, appWidgetId))

        // hide loading views
        views.setViewVisibility(R.id.progress_large, View.GONE)
        views.setViewVisibility(R.id.btn_refresh, View.VISIBLE)
        views.setViewVisibility(R.id.progress_small, View.GONE)

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)

        // Notify data changes
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.gv_games)

        // Runs after every state, including error and empty, so a failed load is requested again
        // after the delay.
        enqueueNextWidgetUpdate(context, appWidgetId)
    }

    /**
     * Ends the refresh cycle for a removed widget: the delayed request is queued only while the ID
     * is still among this provider's widgets.
     */
    private fun enqueueNextWidgetUpdate(context: Context, appWidgetId: Int) {

        val widgetIdArray =
                AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, javaClass))

        if (widgetIdArray.contains(appWidgetId)) { // check that appWidgetId is valid and still exists
            AlertsAppWidgetWorker.requestWidgetDataUpdate(context, appWidgetId, delayMinutes = true)
        }
    }

    private fun getOnClickSettingsPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
        val intent = Intent(context, AlertsAppWidgetSettingsActivity::class.java)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

        intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // The widget ID as request code keeps one PendingIntent per widget, and
        // FLAG_UPDATE_CURRENT replaces its extras when it already exists. FLAG_IMMUTABLE is added
        // only from Android M, the first release that has it.
        return PendingIntent.getActivity(
            context,
            appWidgetId,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun getOnClickRefreshPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
        val intent = Intent(context, AlertsAppWidgetProvider::class.java)
        intent.action = kActionRefresh
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

        intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))

        return PendingIntent.getBroadcast(
            context,
            appWidgetId,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun getOnClickEventPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
        // The league is read again from storage to pick the tennis or general game screen; the
        // event ID comes later from each row's fill-in intent.
        val activeLeagueID = LocalStorage.from(context).getActiveLeagueForWidget(appWidgetId)
        val intent = if (League.isTennis(activeLeagueID))
            Intent(context, TennisMatchActivity::class.java)
        else
            Intent(context, GameActivity::class.java)

        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

        intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // Mutable so that the item views can fill in their event data
        return PendingIntent.getActivity(
            context,
            appWidgetId,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
    }

    companion object {
        /**
         * kActionRefresh is private, as only this provider's refresh button sends it;
         * kActionWidgetUpdate is public, so it can be sent from other classes to ask for a redraw,
         * optionally with EXTRA_DISPLAY_MESSAGE.
         */
        private const val kActionRefresh = "kActionRefresh"
        const val kActionWidgetUpdate = "kActionWidgetUpdate"
    }
}
