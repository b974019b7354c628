package dalvilin.sports.fragments

// Placeholder until its issue fills it in.
class HockeyGameDetailsFragment : androidx.fragment.app.Fragment()
