package dalvilin.sports.fragments

import dalvilin.sports.fragments.base.LineScoreDetailsFragment

/** A football game's details: the line score by quarter, clock and last play. */
class FootballGameDetailsFragment : LineScoreDetailsFragment()
