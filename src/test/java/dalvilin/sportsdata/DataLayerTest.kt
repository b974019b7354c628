/*
 * Robolectric tests of the sportsdata layer: the mapping from league IDs to sports, Game's JSON
 * round trip, and a Retrofit GamesService call against the backend's "data". fetch turns an
 * asynchronous Call into its Response. It enqueues the call, stores whatever onResponse receives,
 * and gives waitFor a check for it. onFailure throws the error it is given, so a request that
 * never gets a response does not end quietly.
 */
package dalvilin.sportsdata

import androidx.test.core.app.ApplicationProvider
import dalvilin.sports.TestBackend
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.League
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.services.GamesService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun leagueIdsMapToTheirSports() {
        assertEquals(4, League.sportIDFromID(6))
        // An unknown league ID gives sport 0, not an error.
        assertEquals(0, League.sportIDFromID(999))
        assertTrue(League.isSoccerLeague(7))
        assertFalse(League.isSoccerLeague(6))
        assertTrue(League.isTennis(13))
        assertTrue(League.fromID(2).isFootballLeague)
    }

    @Test
    fun gameJsonKeepsItsFieldsAndDates() {
        val game = Game.fromJson("""{"GameID":5,"Status":2,"StartTime":"2026-12-17T19:30:00","HomeSubScore":null,"PeriodScores":[{"Period":"1","AwayScore":1}]}""")
        // The round trip through toJson and fromJson must keep the ID, the start time, the null
        // HomeSubScore and the nested period score.
        val again = Game.fromJson(game.toJson())
        assertEquals(5, again.GameID)
        assertEquals(game.startTime, again.getStartTime())
        // Date.hours is the hour in local time, so 19 means the stored "19:30" was read as local
        // time.
        assertEquals(19, again.startTime.hours)
        assertNull(again.HomeSubScore)
        assertEquals(1, again.PeriodScores[0].AwayScore)
        // Text that is not JSON gives null instead of an exception.
        assertNull(Game.fromJson("not json"))
    }

    @Test
    fun aServiceLooksUpTheBackendData() {
        TestBackend.serve("data")
        val service = RestClient.getRetrofit(context).create(GamesService::class.java)
        assertEquals(3, fetch(service.getGame(1, null, null)).body()!!.HomeScore)
        // Retrofit passes a 404 to onResponse, not onFailure, so fetch returns it and its code can
        // be read.
        assertEquals(404, fetch(service.getGame(99, null, null)).code())
    }

    private fun <T> fetch(call: Call<T>): Response<T> {
        // The callback writes this variable and the waitFor check reads it; it stays null until a
        // response arrives.
        var response: Response<T>? = null
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, r: Response<T>) { response = r }
            override fun onFailure(call: Call<T>, t: Throwable) = throw t
        })
        TestBackend.waitFor { response != null }
        return response!!
    }
}
