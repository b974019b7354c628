package dalvilin.sportsdata.model;

import java.util.List;

/** One team stat of a game, both teams side by side. */
public class TeamStat {
    public String Name;
    public String Away;
    public String Home;

    /** The team stats of one game. */
    public static class GameTeamStats {
        public List<TeamStat> Stats;
    }
}
