package dalvilin.sports.fragments

// Placeholder until its issue fills it in.
class SoccerGameDetailsFragment : androidx.fragment.app.Fragment()
