/*
 * Starts the alerts widget worker's data update for the widget ID held by the inherited view
 * model.
 */
package dalvilin.sports.appwidget

import dalvilin.sportslib.appwidget.WidgetSettingsActivity

class AlertsAppWidgetSettingsActivity : WidgetSettingsActivity() {
	override fun startWidgetWorker() {
		AlertsAppWidgetWorker.requestWidgetDataUpdate(applicationContext, viewModel.appWidgetId)
	}
}
