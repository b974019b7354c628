package dalvilin.sports.fragments.base

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.tabs.TabLayout
import dalvilin.sports.R
import dalvilin.sports.databinding.LayoutGameDetailsCommonBinding
import dalvilin.sports.storage.LocalStorage
import dalvilin.sports.utilities.SportsUIUtils
import dalvilin.sports.views.dialog.PlayerDetailsDialog
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.LineHistory
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.services.GamesService
import dalvilin.sportsdata.network.load as loadBody
import retrofit2.Call
import java.text.DateFormat
import kotlin.math.roundToInt

/**
 * The details tab of a game. A subclass inflates a layout that includes
 * layout_game_details_common (id gameDetailsCommon), sets [fragmentView] and calls [initViews];
 * the members here fill that shared part from the game and the backend.
 */
abstract class GameDetailsBaseFragment : Fragment() {
    @JvmField
    protected var fragmentView: View? = null
    @JvmField
    protected var gameID = 0
    @JvmField
    protected var videosLayout: View? = null

    protected lateinit var common: LayoutGameDetailsCommonBinding

    /** The game last given to [setupVenueTVLayout]; the bet button opens its BetURL. */
    private var game: Game? = null
    /** The shown game's line history, loaded once and redrawn for each tab. */
    private var lines: List<LineHistory>? = null
    private val gamesService by lazy { RestClient.getRetrofit(requireContext()).create(GamesService::class.java) }

    protected open fun initViews() {
        common = LayoutGameDetailsCommonBinding.bind(fragmentView!!.findViewById(R.id.gameDetailsCommon))
        videosLayout = common.layoutVideos
        common.tabsLineHistory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showLineHistory(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onResume() {
        super.onResume()
        showLineHistory(common.tabsLineHistory.selectedTabPosition)
    }

    /** Shows the line history of tab [tabIndex] (0 spread, 1 total, 2 money line) for the shown game. */
    protected abstract fun showLineHistory(tabIndex: Int)

    fun showLineHistory(game: Game?, tab: Int) {
        val id = game?.GameID ?: return
        val all = lines
        if (all == null) {
            gamesService.getLineHistory(id).load { lines = it.orEmpty(); showLineHistory(game, tab) }
            return
        }
        common.layoutLineHistory.visibility = if (all.isEmpty()) View.GONE else View.VISIBLE
        common.layoutLineRows.removeAllViews()
        val format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        for (line in all) {
            val value = when (tab) {
                0 -> line.Spread
                1 -> line.Total
                else -> line.MoneyLine
            } ?: continue
            addRow(common.layoutLineRows, "${format.format(line.Time)}   $value")
        }
    }

    /** Opens the player's details; an unknown (null) player opens nothing. */
    fun showPlayerDialog(playerId: Int?, leagueId: Int) {
        playerId?.let { PlayerDetailsDialog.show(childFragmentManager, it, leagueId) }
    }

    /** Asks for an interstitial ad and shows it once loaded; premium users get none. */
    fun requestAdToDisplay() {
        if (LocalStorage.from(requireContext()).isPremium) return
        val ad = InterstitialAd(requireContext())
        ad.adUnitId = getString(R.string.ad_unit_game_details)
        ad.adListener = object : AdListener() {
            override fun onAdLoaded() = ad.show()
        }
        ad.loadAd(AdRequest.Builder().build())
    }

    /** Loads the videos of game [gameID] into [videosLayout], a row each; a tap opens the video. */
    fun getVideoItems() {
        gamesService.getVideos(gameID).load { videos ->
            common.layoutVideos.removeViews(1, common.layoutVideos.childCount - 1)
            videos?.forEach { addRow(common.layoutVideos, it.Title, it.Url) }
            common.layoutVideos.visibility = if (videos.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** Loads the game's recap story; a tap opens it. Without one the section stays hidden. */
    fun getRecapNewsItem(game: Game?) {
        val id = game?.GameID ?: return
        gamesService.getRecap(id).load { news ->
            common.layoutRecap.visibility = if (news == null) View.GONE else View.VISIBLE
            if (news == null) return@load
            common.tvRecapTitle.text = news.title
            common.tvRecapSource.text = news.sourceName
            common.layoutRecap.setOnClickListener { SportsUIUtils.sendLinkToCustomTabs(context, news.url) }
        }
    }

    /** Shows both teams' win probability, when both are known. */
    fun displayWinPct(game: Game?) {
        val away = game?.AwayWinPct
        val home = game?.HomeWinPct
        common.tvWinPct.visibility = if (away == null || home == null) View.GONE else View.VISIBLE
        if (away != null && home != null) {
            common.tvWinPct.text = getString(R.string.win_probability, game.AwayTeamAbbrev, away.roundToInt(), game.HomeTeamAbbrev, home.roundToInt())
        }
    }

    fun setupVenueTVLayout(game: Game?) {
        this.game = game
        val text = listOfNotNull(game?.Venue, game?.TV?.let { getString(R.string.tv_channel, it) }).joinToString("\n")
        common.tvVenueTV.text = text
        common.tvVenueTV.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    /** The bet button shows only when [enabled] and the game has a BetURL, which it opens. */
    fun setupPlaceBetButton(enabled: Boolean) {
        val url = game?.BetURL
        common.btnPlaceBet.visibility = if (enabled && url != null) View.VISIBLE else View.GONE
        common.btnPlaceBet.setOnClickListener { SportsUIUtils.sendLinkToCustomTabs(context, url) }
    }

    /** Adds a text row to [layout]; with a [url], a tap opens it. */
    private fun addRow(layout: ViewGroup, text: String?, url: String? = null) {
        val row = TextView(requireContext())
        row.text = text
        row.setPadding(16, 12, 16, 12)
        if (url != null) row.setOnClickListener { SportsUIUtils.sendLinkToCustomTabs(context, url) }
        layout.addView(row)
    }

    /** Loads the call's answer (null on failure) for [done], if the view still exists by then. */
    private fun <T> Call<T>.load(done: (T?) -> Unit) = loadBody { if (view != null) done(it) }
}
