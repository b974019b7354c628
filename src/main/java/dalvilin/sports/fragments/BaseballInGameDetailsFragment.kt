package dalvilin.sports.fragments

// Placeholder until its issue fills it in.
class BaseballInGameDetailsFragment : androidx.fragment.app.Fragment()
