/*
 * One player of a game's lineup, as the lineups call lists them.
 */
package dalvilin.sportsdata.model;

public class LineupPlayer {
    public int TeamID;
    public int PlayerID;
    public String Name;
    public String Position;
    public int Number;
    public boolean Starter;
}
