package dalvilin.sports.fragments

// Placeholder until its issue fills it in.
class BaseballPostGameDetailsFragment : androidx.fragment.app.Fragment()
