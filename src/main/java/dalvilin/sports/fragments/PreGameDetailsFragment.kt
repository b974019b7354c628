package dalvilin.sports.fragments

// Placeholder until its issue fills it in.
class PreGameDetailsFragment : androidx.fragment.app.Fragment()
