package dalvilin.sports.fragments

// Placeholder until its issue fills it in.
class FootballGameDetailsFragment : androidx.fragment.app.Fragment()
