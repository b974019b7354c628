package dalvilin.sports.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import dalvilin.sports.SportsApplication
import dalvilin.sports.storage.LocalStorage
import dalvilin.sportsdata.model.GameCount
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.services.GamesService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Fetches the app league's game counts per date into LocalStorage, then stops. */
class GamesCountUpdateService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val leagueId = SportsApplication.getLeague().LeagueID
        RestClient.getRetrofit(this).create(GamesService::class.java).getGameCounts(leagueId)
            .enqueue(object : Callback<List<GameCount>> {
                override fun onResponse(call: Call<List<GameCount>>, response: Response<List<GameCount>>) {
                    response.body()?.let { LocalStorage.from(this@GamesCountUpdateService).setGameCounts(leagueId, it) }
                    stopSelf(startId)
                }

                override fun onFailure(call: Call<List<GameCount>>, t: Throwable) = stopSelf(startId)
            })
        return START_NOT_STICKY
    }

    companion object {
        fun launch(context: Context) {
            context.startService(Intent(context, GamesCountUpdateService::class.java))
        }
    }
}
