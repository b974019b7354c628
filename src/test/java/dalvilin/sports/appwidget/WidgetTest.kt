/*
 * Tests the games app widget: the settings screen that picks its league, the data update the
 * widget worker requests, and the rows built by the widget's list service. setUp routes
 * WorkManager through a delegate that runs work at once on the test's thread, serves the widget
 * data set, and creates one widget whose ID the helpers share. widget reads a view from the
 * widget's rendered layout. status gives the status text only while it is visible, so null means
 * the games are shown. rows builds each list row and takes its first title, team or player text.
 */
package dalvilin.sports.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import dalvilin.sports.R
import dalvilin.sports.TestBackend
import dalvilin.sports.storage.LocalStorage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val manager = AppWidgetManager.getInstance(context)
    private var widgetId = 0

    @Before
    fun setUp() {
        // WorkManager on the test's thread, with an in-memory database (Robolectric gives no process name)
        val now = Executor { it.run() }
        // setDelegate replaces the instance the app gets from WorkManager, so the widget worker
        // requested later runs through this executor.
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().setDefaultProcessName(context.packageName).setExecutor(now).build(), WorkManagerTaskExecutor(now), true))
        TestBackend.serve("widget")
        widgetId = shadowOf(manager).createWidget(AlertsAppWidgetProvider::class.java, R.layout.widget_games)
    }

    private fun widget(id: Int): View = shadowOf(manager).getViewFor(widgetId).findViewById(id)

    private fun status() = (widget(R.id.txt_games_status) as TextView).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    /** The list's rows, as the widget's list service makes them, by their first text. */
    private fun rows(): List<String> {
        // The league comes from storage, so the rows follow whatever league the last pick or
        // update stored for this widget.
        val intent = Intent().putExtra(EXTRA_APPWIDGET_ID, widgetId).putExtra("leagueID", LocalStorage.from(context).getActiveLeagueForWidget(widgetId))
        val factory = Robolectric.setupService(AlertsAppWidgetListService::class.java).onGetViewFactory(intent)
        // The factory loads its data here, before count and getViewAt are read.
        factory.onDataSetChanged()
        return (0 until factory.count).map { i ->
            val row = factory.getViewAt(i).apply(context, FrameLayout(context))
            // Header rows have a title, game rows an away team and match rows a player name; the
            // first of these found is read, and firstNotNullOf throws if a row has none.
            listOf(R.id.tvTitle, R.id.tvAwayTeam, R.id.tvPlayer1Name).firstNotNullOf { row.findViewById<TextView>(it) }.text.toString()
        }
    }

    private fun update(leagueID: Int) {
        LocalStorage.from(context).setActiveLeagueForWidget(widgetId, leagueID)
        AlertsAppWidgetWorker.requestWidgetDataUpdate(context, widgetId)
        // Idling the main looper runs whatever the worker posted, so the widget's views are up to
        // date before the checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun settingsPickOfAHockeyLeagueShowsTheDaysGames() {
        val settings = Robolectric.buildActivity(AlertsAppWidgetSettingsActivity::class.java, Intent().putExtra(EXTRA_APPWIDGET_ID, widgetId)).setup().get()
        val list = settings.findViewById<ListView>(R.id.lvLeagues)
        TestBackend.waitFor { list.adapter?.count == 2 }
        // Position 0 is the hockey league, as the test name says; picking it finishes the settings
        // screen and loads that league's games.
        list.performItemClick(null, 0, 0)
        TestBackend.waitFor { status() == null }

        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertEquals(widgetId, shadowOf(settings).resultIntent.getIntExtra(EXTRA_APPWIDGET_ID, -1))
        assertEquals(true, settings.isFinishing)
        assertEquals(View.VISIBLE, widget(R.id.gv_games).visibility)
        // Section headers come before their games: in-progress games first, then completed and
        // upcoming ones.
        assertEquals(listOf("In progress", "Pilots", "Completed and upcoming", "Stags"), rows())
    }

    @Test
    fun tennisLeagueUsesMatchRows() {
        update(13)
        // League 13 is a tennis league, so its game row is a match row whose first text is the
        // player's short name.
        assertEquals(listOf("Completed and upcoming", "A. Lee"), rows())
    }

    @Test
    fun refreshShowsAnEmptyWeekAndAFailedLoadItsError() {
        LocalStorage.from(context).setActiveLeagueForWidget(widgetId, 2)
        widget(R.id.btn_refresh).performClick()
        // League 2 has no games this week in the served data, which the widget shows as a status
        // text.
        TestBackend.waitFor { status() == "No games this week" }

        update(12)
        // League 12's load is expected to fail, which replaces the list with the error text.
        assertEquals("Unable to load the games", status())
    }
}
