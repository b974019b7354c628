/*
 * Gives the widget's list host a row factory chosen by the league ID in the binding intent: tennis
 * leagues get the tennis match factory, all others the games factory, each bound to the intent's
 * widget ID.
 */
package dalvilin.sports.appwidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService

import dalvilin.sportsdata.model.League

class AlertsAppWidgetListService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        val leagueID = intent.getIntExtra("leagueID", 0)
        return if (League.isTennis(leagueID)) {
            AlertsAppTennisMatchesFactory(applicationContext, appWidgetId)
        } else {
            AlertsAppGamesFactory(applicationContext, appWidgetId)
        }
    }
}
