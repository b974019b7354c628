package dalvilin.sports.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import dalvilin.sports.storage.LocalStorage
import dalvilin.sportsdata.model.Event
import dalvilin.sportsdata.model.League
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.services.GamesService
import dalvilin.sportsdata.network.services.LeagueService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Loads the events of a widget's league (today's; the week's for sport 2) into LocalStorage, null
 * after a failed load, then asks the provider to redraw the widget.
 */
class AlertsAppWidgetWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val appWidgetId = inputData.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        val storage = LocalStorage.from(applicationContext)
        val leagueID = storage.getActiveLeagueForWidget(appWidgetId)
        // With no league chosen there is nothing to load, and the widget says so.
        val events = if (leagueID == -1) emptyList() else try { load(leagueID) } catch (e: Exception) { null }
        storage.setActiveEventsForWidget(appWidgetId, events)

        applicationContext.sendBroadcast(Intent(applicationContext, AlertsAppWidgetProvider::class.java)
            .setAction(AlertsAppWidgetProvider.kActionWidgetUpdate).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
        return Result.success()
    }

    private fun load(leagueID: Int): List<Event>? {
        val retrofit = RestClient.getRetrofit(applicationContext)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val call = if (League.isTennis(leagueID))
            retrofit.create(LeagueService::class.java).getMatches(leagueID, today, null)
        else
            retrofit.create(GamesService::class.java).getGames(leagueID, today, if (League.sportIDFromID(leagueID) == 2) 7 else null)
        val response = call.execute()
        return if (response.isSuccessful) response.body() else null
    }

    companion object {
        /** Queues a load for the widget in place of the one queued before; 5 minutes later when [delayMinutes]. */
        fun requestWidgetDataUpdate(context: Context, appWidgetId: Int, delayMinutes: Boolean = false) {
            val request = OneTimeWorkRequestBuilder<AlertsAppWidgetWorker>()
                .setInputData(workDataOf(AppWidgetManager.EXTRA_APPWIDGET_ID to appWidgetId))
            if (delayMinutes) request.setInitialDelay(5, TimeUnit.MINUTES)
            WorkManager.getInstance(context).enqueueUniqueWork("widget_$appWidgetId", ExistingWorkPolicy.REPLACE, request.build())
        }
    }
}
