/*
 * Shows a loading screen that first loads startup values and then leagues through the view model,
 * and opens the main dashboard once both succeed. The two LiveData observers form a chain: a true
 * startupValuesLoaded triggers loadLeagues, and a true leaguesLoaded starts the games count
 * service for non-football leagues and then launches MainActivity. A failed step shows an error
 * text and is retried after two seconds. The screen also uses an optional splash background from
 * manifest metadata, shows version and build labels, and on Amazon devices starts ADM push
 * registration.
 */
package dalvilin.sports.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.amazon.device.messaging.ADM
import dalvilin.sports.R
import dalvilin.sports.SportsApplication
import dalvilin.sports.databinding.ActivityStartupBinding
import dalvilin.sports.service.GamesCountUpdateService
import dalvilin.sports.utilities.SportsApplicationUtils
import dalvilin.sports.viewmodels.StartupActivityViewModel
import dalvilin.sportsdata.utilities.Functions
import java.util.Locale

/** The first screen that is shown when launching the app. */
class StartupActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStartupBinding
    private val viewModel: StartupActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // apply custom splash screen if provided
        val splash = Functions.getMetaIntValue(this, "splashFile")
        // Only a positive value is used as a drawable resource id. Otherwise the layout keeps its
        // own background and its text image stays visible.
        if (splash > 0) {
            binding.mainLayout.setBackgroundResource(splash)
            binding.appTextImageView.visibility = View.INVISIBLE
        }

        // Both labels are formatted with the device's default locale, so the build number's digits
        // follow that locale.
        binding.versionTextView.text = String.format(
            Locale.getDefault(),
            "version %s",
            SportsApplicationUtils.getAppVersion(this)
        )
        binding.buildTextView.text = String.format(
            Locale.getDefault(),
            "build #%d",
            SportsApplicationUtils.getAppBuild(this)
        )

        // load required startup values
        viewModel.loadStartupValues()
        // Any value other than true counts as failure, including null. The error text is shown and
        // the same load is posted again after 2000 ms on the main looper. There is no retry limit,
        // so failures repeat for as long as the activity lives.
        viewModel.startupValuesLoaded.observe(this, { loaded: Boolean? ->
            if (loaded != true) {
                binding.loadingTextView.setText(R.string.startup_activity_error)
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    viewModel.loadStartupValues()
                }, 2000)
            } else {
                // Leagues are requested only after startup values report true. This is what chains
                // the two observers.
                viewModel.loadLeagues()
            }
        })

        // after loading the leagues, continue to the main dashboard screen
        viewModel.leaguesLoaded.observe(this, { loaded: Boolean? ->
            if (loaded != true) {
                // The league error text and retry mirror the startup-values branch, but only
                // loadLeagues is repeated, not the startup values.
                binding.loadingTextView.setText(R.string.startup_activity_league_error)
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    viewModel.loadLeagues()
                }, 2000)
            } else {
                // start the game count update service
                if (!SportsApplication.getLeague().isFootballLeague) {
                    // The update service is started only when the application's current league is
                    // not a football league.
                    GamesCountUpdateService.launch(this)
                }
                launchDashboard()
            }
        })

        // Registration runs in the same onCreate pass, independently of the loading chain above.
        registerForNotificationsIfNeeded()
    }

    /** Registers the Amazon device for notifications. Only for Amazon devices. */
    private fun registerForNotificationsIfNeeded() {
        // do not register for push notifications if already registered
        if (viewModel.isCacheValidForNotifications() || !Functions.isAmazonDevice()) {
            // It skips registration when the view model reports a valid notification cache, or
            // when the device is not an Amazon device. So ADM is only touched on Amazon hardware
            // that still needs registering.
            return
        }
        // register for push notifications
        try {
            // Any exception from creating ADM or starting registration is caught. The user sees a
            // long toast instead of startup failing.
            val adm = ADM(this)
            adm.startRegister()
        }
        catch (e: Exception) {
            Toast.makeText(this, R.string.startup_activity_unable_to_received_notifications, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Launches the main dashboard screen.
     */
    private fun launchDashboard() {
        val intent = Intent(this, MainActivity::class.java)
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one.
        // finish removes this screen, so back does not return to it.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
        finish()
    }

}
