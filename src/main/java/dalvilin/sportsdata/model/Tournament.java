/*
 * A tournament's id and name; the tournament matches call takes the id.
 */
package dalvilin.sportsdata.model;

public class Tournament {
    public int TournamentID;
    public String Name;
}
