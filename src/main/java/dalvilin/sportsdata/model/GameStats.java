package dalvilin.sportsdata.model;

import java.util.List;

/** Player stats of a game: one line per player and team, in the columns of the sport. */
public class GameStats {
    public List<String> Columns;
    public List<PlayerStatLine> AwayPlayers;
    public List<PlayerStatLine> HomePlayers;

    public int totalPlayers() {
        return (AwayPlayers == null ? 0 : AwayPlayers.size()) + (HomePlayers == null ? 0 : HomePlayers.size());
    }

    public static class PlayerStatLine {
        public int PlayerID;
        public String Name;
        public String Position;
        public List<String> Values;
    }
}
