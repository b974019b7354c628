/*
 * Holds the state of a standings screen: the league, its conference list, the chosen conference
 * and an optional native ad. Setting conferences filters the raw list, appends pseudo-conferences
 * for some league IDs and, for NCAA leagues, restores a saved choice from local storage, so league
 * should be set first because the setter reads it. The standings getter then picks a repository
 * query from the application-wide league and the selected ConferenceID. saveSelectedConference
 * writes the choice back as an index into conferences, and requestFlurryAd publishes a fetched ad
 * or null through flurryAdNative.
 */
package dalvilin.sports.viewmodels

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.flurry.android.ads.FlurryAdErrorType
import com.flurry.android.ads.FlurryAdNative
import com.flurry.android.ads.FlurryAdNativeListener

import dalvilin.sports.R
import dalvilin.sports.SportsApplication
import dalvilin.sports.repositories.StandingsRepository
import dalvilin.sports.storage.LocalStorage
import dalvilin.sportsdata.data.Conference
import dalvilin.sportsdata.data.ConferencesStandingsItem
import dalvilin.sportsdata.model.League
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.services.LeagueService

class StandingsPageViewModel(application: Application) : AndroidViewModel(application) {

    private val localStorage: LocalStorage
    private val standingsRepository: StandingsRepository

    val selectedPosition = MutableLiveData<Int>()
    var league: League? = null
    var selectedConference: Conference? = null
    var activeConferences: List<Conference> = emptyList()
    var conferences: List<Conference> = emptyList()
        set(value) {
            field = value

            // Negative IDs are always dropped, and ID 0 is kept only for NCAA leagues; for
            // example, IDs [0, 3, 5] stay [0, 3, 5] for NCAA and become [3, 5] otherwise.
            val conferencesList = if (league?.isNCAALeague() == true) {
                value.filter { it.ConferenceID >= 0 }.toMutableList()
            } else {
                value.filter { it.ConferenceID  > 0 }.toMutableList()
            }

            // Pseudo-conferences: -3 is the wild card view, -1 the conference view
            when (league?.LeagueID) {
                1 ->
                    conferencesList.add(Conference(-3, getApplication<SportsApplication>().getString(R.string.standings_activity_wild_card), null))
                4, 79 ->
                    conferencesList.add(Conference(-1, getApplication<SportsApplication>().getString(R.string.standings_activity_conference), null))
                // Both pseudo-conferences are appended after the real ones, with the wild card
                // first.
                6, 80 -> {
                    conferencesList.add(Conference(-3, getApplication<SportsApplication>().getString(R.string.standings_activity_wild_card), null))
                    conferencesList.add(Conference(-1, getApplication<SportsApplication>().getString(R.string.standings_activity_conference), null))
                }
            }

            activeConferences = conferencesList

            // Only NCAA leagues restore a saved choice; for other leagues selectedConference keeps
            // its current value. The saved index points into the unfiltered list; if it is out of
            // range or names a negative ID, the first active conference is used, or null if there
            // are none.
            league?.let {
                if (league!!.isNCAALeague()) {
                    val savedIndex = localStorage.getDefaultConferenceIndexForLeague(it.LeagueID)
                    val savedConference = value.getOrNull(savedIndex)
                    selectedConference =
                        if (savedConference != null && savedConference.ConferenceID >= 0) {
                            savedConference
                        } else {
                            activeConferences.firstOrNull()
                        }
                }
            }
        }

    val itemsCount: Int
        get() = when {
            // Leagues without conferences count 1, except IDs 11, 18 and 76, which always count 2.
            // Otherwise there is one item per active conference, including pseudo-conferences, and
            // a null league also ends here.
            league?.hasConferences() == false && league?.LeagueID != 11 && league?.LeagueID != 18 && league?.LeagueID != 76 -> 1
            league?.LeagueID == 11 || league?.LeagueID == 18 || league?.LeagueID == 76 -> 2
            league?.LeagueID == 5 || league?.LeagueID == 10 || league?.LeagueID == 3 -> 1
            else -> activeConferences.size
        }

    val showKnockout: Boolean
        get() {
            // True for the same three league IDs that give itemsCount 2.
            val l = league ?: return false
            return (l.LeagueID == 11 || l.LeagueID == 18 || l.LeagueID == 76)
        }

    init {
        localStorage = LocalStorage.from(application)
        val leagueService = RestClient.getRetrofit(application).create(LeagueService::class.java)
        this.standingsRepository = StandingsRepository(leagueService)
    }

    /**
     * Reads SportsApplication.league, not this.league, and calls the repository again on each
     * read. Soccer leagues always get league standings, and IDs 77 and 97 get rankings. Otherwise
     * ConferenceID -3 gives wild card, -1 conference, 0 rankings, and any other ID per-conference
     * standings; with no selection the result is null.
     */
    val standings: LiveData<List<ConferencesStandingsItem>>?
        get() {
            val league = SportsApplication.league

            if (league.isSoccerLeague()) {
                return standingsRepository.getLeagueStandings(league.LeagueID)
            }

            return when (league.LeagueID) {
                77, 97 -> standingsRepository.getLeagueRankings(league.LeagueID)
            else -> when (selectedConference?.ConferenceID) {
                -3 -> standingsRepository.getLeagueWildCardStandings(league.LeagueID)
                -1 -> standingsRepository.getLeagueConferenceStandings(league.LeagueID)
                0 -> standingsRepository.getLeagueRankings(league.LeagueID)
                else -> selectedConference?.let {
                    standingsRepository.getLeagueStandingsForConference(league.LeagueID, it.ConferenceID)
                }
            } }
        }

    /**
     * Stores the position in the unfiltered conferences list, matched by ConferenceID, which the
     * setter reads back. Pseudo-conferences are not in that list, so they are never saved; league
     * must be non-null when a match is found.
     */
    fun saveSelectedConference() {
        val selectedIndex = selectedConference?.let {
            conferences.indexOfFirst { conference -> conference.ConferenceID == it.ConferenceID }
        } ?: -1

        if (selectedIndex != -1) {
            localStorage.setDefaultConferenceIndexForLeague(league!!.LeagueID, selectedIndex)
        }
    }

    private val flurryAdNativeData = MutableLiveData<FlurryAdNative>()
    val flurryAdNative: LiveData<FlurryAdNative>
        get() = flurryAdNativeData

    fun requestFlurryAd() {
        val context: Context = getApplication()

        val localStorage = LocalStorage.from(context)
        // Premium users trigger no fetch, and flurryAdNative keeps its previous value.
        if (localStorage.isPremium) {
            return
        }

        val flurryAdNative = FlurryAdNative(context, "Standings")
        flurryAdNative.setListener(object : FlurryAdNativeListener {
            override fun onShowFullscreen(fan: FlurryAdNative) {}

            override fun onCloseFullscreen(fan: FlurryAdNative) {}

            override fun onAppExit(fan: FlurryAdNative) {}

            override fun onClicked(fan: FlurryAdNative) {}

            override fun onImpressionLogged(fan: FlurryAdNative) {}

            override fun onExpanded(fan: FlurryAdNative) {}

            override fun onCollapsed(fan: FlurryAdNative) {}

            // Observers receive the fetched ad; onError sends them null instead.
            override fun onFetched(fan: FlurryAdNative) {
                flurryAdNativeData.value = fan
            }

            override fun onError(fan: FlurryAdNative, flurryAdErrorType: FlurryAdErrorType, errorCode: Int) {
                flurryAdNativeData.value = null
            }
        })
        flurryAdNative.fetchAd()
    }
}
