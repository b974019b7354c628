package dalvilin.sports

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import dalvilin.sportsdata.model.League
import dalvilin.sportsdata.utilities.Functions

/**
 * The app's base. The app's league id is the manifest meta-data value "leagueID"; the full League
 * replaces it once the leagues are loaded at start, and the loaded leagues stay in [leagues].
 * WorkManager starts on demand with this application's configuration (its start-up provider is
 * not in the manifest).
 */
open class SportsApplication : Application(), Configuration.Provider {

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        appContext = this
        league = League.fromID(Functions.getMetaIntValue(this, "leagueID"))
    }

    companion object {
        private var appContext: Context? = null

        @JvmField
        var league: League = League()

        /** The backend's leagues, as loaded at start. */
        @JvmField
        var leagues: List<League> = emptyList()

        @JvmStatic
        fun getLeague(): League = league

        @JvmStatic
        fun getContext(): Context? = appContext
    }
}
