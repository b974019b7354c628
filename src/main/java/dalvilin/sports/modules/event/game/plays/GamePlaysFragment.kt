package dalvilin.sports.modules.event.game.plays

// Placeholder until its issue fills it in.
class GamePlaysFragment : androidx.fragment.app.Fragment()
