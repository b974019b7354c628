/*
 * Lets the user pick a league for a home-screen widget from the list WidgetSettingsViewModel
 * loads. A pick stores the league under the widget id, has the subclass start its worker, and
 * returns RESULT_OK with the id; any other exit leaves RESULT_CANCELED. The view model keeps the
 * id and leagues across configuration changes.
 */
package dalvilin.sportslib.appwidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import dalvilin.sports.R
import dalvilin.sports.databinding.ActivityWidgetSettingsBinding
import dalvilin.sports.storage.LocalStorage
import dalvilin.sportsdata.model.League
import dalvilin.sportsdata.network.Resource

/**
 * The widget's configuration screen: the league picked here is kept for the widget, its data
 * requested through [startWidgetWorker], and the host told that the widget is set up.
 */
abstract class WidgetSettingsActivity : AppCompatActivity() {
    protected val viewModel: WidgetSettingsViewModel by viewModels()

    /** Starts loading the configured widget's data. */
    abstract fun startWidgetWorker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra this reads INVALID_APPWIDGET_ID, and the screen closes at once below.
        viewModel.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // Leaving without a pick cancels the widget's placement.
        setResult(RESULT_CANCELED)
        if (viewModel.appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        val binding = ActivityWidgetSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Each new value rebuilds the adapter and the click listener together, so a clicked
        // position indexes the list just shown.
        viewModel.leagues.observe(this) { resource ->
            binding.progressBar.visibility = if (resource is Resource.Loading) View.VISIBLE else View.GONE
            if (resource is Resource.Error) binding.tvTitle.setText(R.string.widget_error_loading_leagues)
            // Loading and Error show an empty list unless they carry data.
            val leagues = resource.data ?: emptyList()
            binding.lvLeagues.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, leagues.map { it.Name })
            binding.lvLeagues.setOnItemClickListener { _, _, position, _ -> pick(leagues[position]) }
        }
        // Called after observing, so the Loading value it sets shows the progress bar; after a
        // rotation it finds leagues already set and does not reload.
        viewModel.loadLeagues()
    }

    private fun pick(league: League) {
        // Saved before startWidgetWorker runs.
        LocalStorage.from(this).setActiveLeagueForWidget(viewModel.appWidgetId, league.LeagueID)
        startWidgetWorker()
        // The host reads the widget id back from the result's extras.
        setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, viewModel.appWidgetId))
        finish()
    }
}
