/*
 * Displays one team's pages as tabs over a ViewPager2, with a toolbar menu that reflects favourite
 * and alerts state. onCreate reads the league, team id and name from the intent, builds
 * TeamPageViewModel through its factory, and gives the same values to TeamPagerAdapter, which also
 * supplies the tab titles. onStop saves the selected tab into the view model, and onCreate
 * restores it. Toggling the favourite, or returning from SetNotificationsActivity, invalidates the
 * menu so onPrepareOptionsMenu redraws both icons from the view model.
 */
package dalvilin.sports.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
import dalvilin.sports.R
import dalvilin.sports.SportsApplication
import dalvilin.sports.adapter.TeamPagerAdapter
import dalvilin.sports.databinding.ActivityTeamBinding
import dalvilin.sports.modules.team.TeamPageViewModel
import dalvilin.sports.viewmodels.TeamPageViewModelFactory
import dalvilin.sportsdata.data.SportsConstants
import dalvilin.sportsdata.data.Team

/** Shows the pages of a single team. */
class TeamActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTeamBinding
    private lateinit var viewModel: TeamPageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeamBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // parse arguments
        var leagueId = intent.getIntExtra("leagueID", -1)
        // A missing or non-positive leagueID extra (default -1) falls back to the application's
        // current league.
        if (leagueId <= 0) {
            leagueId = SportsApplication.getLeague().LeagueID
        }
        // A missing teamID becomes 0 and a missing teamName becomes an empty string.
        val factory = TeamPageViewModelFactory(
            application,
            leagueId,
            intent.getIntExtra("teamID", 0),
            intent.getStringExtra("teamName") ?: ""
        )
        // The factory lets the provider construct the view model with these arguments. On
        // configuration changes the provider returns the already existing instance.
        viewModel = ViewModelProvider(this, factory).get(TeamPageViewModel::class.java)

        // initialize toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = viewModel.teamName

        // initialize view pager
        val pageManager = TeamPagerAdapter(
            this,
            leagueId,
            viewModel.teamId,
            viewModel.teamName
        )
        binding.viewPager.adapter = pageManager
        // Swiping is disabled, so pages change only by tapping tabs or by setCurrentItem.
        binding.viewPager.isUserInputEnabled = false

        // initialize tabs
        TabLayoutMediator(binding.tabLayout, binding.viewPager, TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
            // set tab titles
            tab.text = pageManager.getTitleFor(position)
        }).attach()

        // set default tab
        val defaultTeamTab = viewModel.defaultTeamTab
        // The saved tab is applied only when it lies from 0 up to itemCount minus one. For
        // example, 3 with three pages is ignored and the first page stays. Passing false jumps
        // there without animation.
        if (defaultTeamTab >= 0) {
            if (defaultTeamTab < pageManager.itemCount) {
                binding.viewPager.setCurrentItem(defaultTeamTab, false)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves like the back button instead of opening a parent activity.
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_team, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val itemFavorite = menu?.findItem(R.id.actionFavorite)
        // A favourite shows a filled star tinted orange, otherwise an outlined star tinted white.
        // The icon changes only when the drawable resolves.
        if (viewModel.isFavorite()) {
            val highlightStar = ContextCompat.getDrawable(
                this,
                R.drawable.ic_star_white_36dp
            )
            if (highlightStar != null) {
                DrawableCompat.setTint(highlightStar, ContextCompat.getColor(this, R.color.orange))
                itemFavorite?.icon = highlightStar
            }
        } else {
            val highlightStar = ContextCompat.getDrawable(
                this,
                R.drawable.ic_star_border_white_36dp
            )
            if (highlightStar != null) {
                DrawableCompat.setTint(highlightStar, ContextCompat.getColor(this, R.color.white))
                itemFavorite?.icon = highlightStar
            }
        }

        val itemAlerts = menu?.findItem(R.id.actionSetAlerts)
        // Alerts show an orange filled bell. Without alerts the empty bell is set untinted, and
        // only when both the drawable and the menu item exist.
        if (viewModel.hasAlerts()) {
            val highlightAlerts = ContextCompat.getDrawable(
                this,
                R.drawable.baseline_notifications_white_36
            )
            if (highlightAlerts != null) {
                DrawableCompat.setTint(highlightAlerts, ContextCompat.getColor(this, R.color.orange))
                itemAlerts?.icon = highlightAlerts
            }
        } else {
            val unhighlightAlerts = ContextCompat.getDrawable(
                this,
                R.drawable.baseline_notifications_none_white_36
            )
            if (unhighlightAlerts != null && itemAlerts != null) {
                itemAlerts.icon = unhighlightAlerts
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionFavorite) {
            // Each tap observes a new LiveData from toggleFavorite. The menu is invalidated only
            // when it emits true, which reruns onPrepareOptionsMenu.
            viewModel.toggleFavorite().observe(this, {
                if (it == true) {
                    invalidateOptionsMenu()
                }
            })
            return true
        } else if (item.itemId == R.id.actionSetAlerts) {
            // A Team holding only the id and name is sent with the team notification category. The
            // request code lets onActivityResult recognise the return.
            val team = Team()
            team.TeamID = viewModel.teamId
            team.TeamName = viewModel.teamName
            val intent = Intent(this, SetNotificationsActivity::class.java)
            intent.putExtra("notificationCategory", SportsConstants.NotificationCategory.NOTIFICATION_CATEGORY_TEAM)
            intent.putExtra("EXTRA_TEAM", team)
            startActivityForResult(intent, requestCodeSetAlerts)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Storing the current page here lets onCreate restore it when the same view model survives
        // recreation.
        viewModel.defaultTeamTab = binding.viewPager.currentItem
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestCodeSetAlerts) {
            // The menu is refreshed whatever the resultCode, so the bell re-reads hasAlerts. Other
            // request codes go to the superclass.
            invalidateOptionsMenu()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        private const val requestCodeSetAlerts = 1
    }

}
