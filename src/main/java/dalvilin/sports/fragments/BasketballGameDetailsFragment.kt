package dalvilin.sports.fragments

import dalvilin.sports.fragments.base.LineScoreDetailsFragment

/** A basketball game's details: the line score by quarter, clock and last play. */
class BasketballGameDetailsFragment : LineScoreDetailsFragment()
