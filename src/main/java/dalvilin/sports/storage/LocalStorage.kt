package dalvilin.sports.storage

import android.content.Context
import dalvilin.sportsdata.model.Event
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.GameCount
import dalvilin.sportsdata.model.League
import dalvilin.sportsdata.model.TennisMatch
import dalvilin.sportsdata.utilities.JSONObjectCreator

/** The app's settings and the data it keeps between runs, in SharedPreferences. */
class LocalStorage private constructor(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("LocalStorage", Context.MODE_PRIVATE)

    /** The purchase state: false until a purchase says so; nothing in the app sets it. */
    var isPremium: Boolean
        get() = prefs.getBoolean("isPremium", false)
        set(value) = prefs.edit().putBoolean("isPremium", value).apply()

    /** No screen here sets it (there is no settings screen), so it stays false. */
    val keepScreenOn: Boolean get() = prefs.getBoolean("keepScreenOn", false)

    /** Seconds between reloads of a live game, from the startup values; 0 when not loaded. */
    var updateInterval: Int
        get() = prefs.getInt("updateInterval", 0)
        set(value) = prefs.edit().putInt("updateInterval", value).apply()

    var defaultTeamTab: Int
        get() = prefs.getInt("defaultTeamTab", 0)
        set(value) = prefs.edit().putInt("defaultTeamTab", value).apply()

    fun getGameCounts(leagueId: Int): List<GameCount> =
        JSONObjectCreator.createObject(prefs.getString("gameCounts_$leagueId", null), Array<GameCount>::class.java)?.toList() ?: emptyList()

    fun setGameCounts(leagueId: Int, counts: List<GameCount>) =
        prefs.edit().putString("gameCounts_$leagueId", JSONObjectCreator.toJson(counts)).apply()

    fun isGameTracked(gameId: Int) = prefs.getStringSet("trackedGames", emptySet())!!.contains(gameId.toString())

    fun setGameTracked(gameId: Int, tracked: Boolean) = setMember("trackedGames", gameId.toString(), tracked)

    fun isFavoriteTeam(leagueId: Int, teamId: Int) = prefs.getStringSet("favoriteTeams", emptySet())!!.contains("${leagueId}_$teamId")

    fun setFavoriteTeam(leagueId: Int, teamId: Int, favorite: Boolean) = setMember("favoriteTeams", "${leagueId}_$teamId", favorite)

    /** The alert kinds chosen for a game or a team. */
    fun getGameAlerts(gameId: Int): Set<String> = prefs.getStringSet("alerts_game_$gameId", emptySet())!!

    fun setGameAlerts(gameId: Int, alerts: Set<String>) = prefs.edit().putStringSet("alerts_game_$gameId", alerts).apply()

    fun getTeamAlerts(teamId: Int): Set<String> = prefs.getStringSet("alerts_team_$teamId", emptySet())!!

    fun setTeamAlerts(teamId: Int, alerts: Set<String>) = prefs.edit().putStringSet("alerts_team_$teamId", alerts).apply()

    /** The league a widget shows; -1 when none is chosen. */
    fun getActiveLeagueForWidget(appWidgetId: Int) = prefs.getInt("widgetLeague_$appWidgetId", -1)

    fun setActiveLeagueForWidget(appWidgetId: Int, leagueId: Int) = prefs.edit().putInt("widgetLeague_$appWidgetId", leagueId).apply()

    /** The events a widget shows (matches for a tennis league, else games); null after a failed load. */
    fun getActiveEventsForWidget(appWidgetId: Int): List<Event>? {
        val json = prefs.getString("widgetEvents_$appWidgetId", null)
        val type = if (League.isTennis(getActiveLeagueForWidget(appWidgetId))) Array<TennisMatch>::class.java else Array<Game>::class.java
        return JSONObjectCreator.createObject(json, type)?.toList()
    }

    fun setActiveEventsForWidget(appWidgetId: Int, events: List<Event>?) =
        prefs.edit().putString("widgetEvents_$appWidgetId", events?.let { JSONObjectCreator.toJson(it) }).apply()

    private fun setMember(key: String, member: String, present: Boolean) {
        val set = HashSet(prefs.getStringSet(key, emptySet())!!)
        if (present) set.add(member) else set.remove(member)
        prefs.edit().putStringSet(key, set).apply()
    }

    companion object {
        @JvmStatic
        fun from(context: Context) = LocalStorage(context)
    }
}
