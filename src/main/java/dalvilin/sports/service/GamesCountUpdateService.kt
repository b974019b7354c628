/*
 * Runs as a started service: it asks the backend for the current app league's game counts, stores
 * them under that league id, then stops itself. It does not offer binding.
 */
package dalvilin.sports.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import dalvilin.sports.SportsApplication
import dalvilin.sports.storage.LocalStorage
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.load
import dalvilin.sportsdata.network.services.GamesService

/** Fetches the app league's game counts per date into LocalStorage, then stops. */
class GamesCountUpdateService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val leagueId = SportsApplication.getLeague().LeagueID
        // The league id is read once, so the counts are stored under the id they were asked for.
        RestClient.getRetrofit(this).create(GamesService::class.java).getGameCounts(leagueId).load { counts ->
            counts?.let { LocalStorage.from(this).setGameCounts(leagueId, it) }
            // Stops with this startId whether or not counts arrived, so a later start keeps the
            // service alive until its own answer.
            stopSelf(startId)
        }
        // If the system kills the service, it is not restarted.
        return START_NOT_STICKY
    }

    companion object {
        fun launch(context: Context) {
            context.startService(Intent(context, GamesCountUpdateService::class.java))
        }
    }
}
