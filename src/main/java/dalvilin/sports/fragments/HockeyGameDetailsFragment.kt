package dalvilin.sports.fragments

import dalvilin.sports.fragments.base.LineScoreDetailsFragment

/** A hockey game's details: the line score by period, clock and last play. */
class HockeyGameDetailsFragment : LineScoreDetailsFragment()
