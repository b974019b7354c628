package dalvilin.sportsdata.model;

import java.util.List;

/** How a league's bracket is laid out: its rounds and their names. */
public class PlayoffSettings {
    public List<String> RoundNames;
}
