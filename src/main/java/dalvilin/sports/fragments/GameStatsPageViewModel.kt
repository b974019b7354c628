package dalvilin.sports.fragments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.network.Resource

// Placeholder until its issue fills it in.
class GameStatsPageViewModel : ViewModel() {
    var game: Game? = null
    val gameStats = MutableLiveData<Resource<Any>>()
    fun loadGameStats() {}
}
