package dalvilin.sports.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dalvilin.sportsdata.data.Team
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.League

/**
 * Shared by the host activity and InsideEdgeReasonsFragment. The host sets the game, or the team
 * whose ReasonsGameID the fragment loads, and the league; the fragment sets the page title.
 */
class InsideEdgeReasonsViewModel : ViewModel() {
    val pageTitle = MutableLiveData<String>()
    var game: Game? = null
    var selectedTeam: Team? = null
    var league: League? = null
}
