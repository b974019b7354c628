package dalvilin.sports.fragments

// Placeholder until its issue fills it in.
class BasketballGameDetailsFragment : androidx.fragment.app.Fragment()
