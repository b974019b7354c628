/*
 * A tennis match as the backend sends it: the players and their countries, the round, the winner
 * and serve codes, sets won, per-set scores and the current game score. Status and start time come
 * from Event, so a match is Serializable and has toJson like a Game.
 */
package dalvilin.sportsdata.model;

import java.util.List;

public class TennisMatch extends Event {
    public int MatchID;
    public String Round;
    public String Player1AFirstName;
    public String Player1ALastName;
    public int Player1ACountryID;
    public String Player2AFirstName;
    public String Player2ALastName;
    public int Player2ACountryID;
    /** 1 or 2: the winner, 0 while open. */
    public int WinnerCode;
    /** 1 retired, 2 walkover. */
    public int SubStatus;
    public int Player1SetsWon;
    public int Player2SetsWon;
    public List<SetScore> Sets;
    public String Player1GameScore;
    public String Player2GameScore;
    /** 1 or 2: who serves. */
    public int ServingCode;
}
