package dalvilin.sportsdata.model;

import java.io.Serializable;

/**
 * A league as the backend sends it. Sports: 1 baseball, 2 football, 3 basketball, 4 hockey,
 * 5 soccer, 6 tennis.
 */
public class League implements Serializable {
    public int LeagueID;
    public int SportID;
    public String Name;
    public boolean DisplayMatchLineup;

    /** A league known only by its id, until the backend's leagues are loaded. */
    public static League fromID(int leagueID) {
        League league = new League();
        league.LeagueID = leagueID;
        league.SportID = sportIDFromID(leagueID);
        return league;
    }

    /** The sport of a league id; 0 for an unknown league. */
    public static int sportIDFromID(int leagueID) {
        switch (leagueID) {
            case 1:
                return 1;
            case 2: case 3:
                return 2;
            case 4: case 5: case 9: case 10: case 79:
                return 3;
            case 6: case 12: case 80:
                return 4;
            case 7: case 8: case 11:
                return 5;
            case 13: case 14:
                return 6;
            default:
                return 0;
        }
    }

    public static boolean isTennis(int leagueID) {
        return sportIDFromID(leagueID) == 6;
    }

    public static boolean isSoccerLeague(int leagueID) {
        return sportIDFromID(leagueID) == 5;
    }

    public boolean isFootballLeague() {
        return SportID == 2;
    }
}
