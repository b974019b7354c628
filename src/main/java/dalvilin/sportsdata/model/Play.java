/*
 * One play of a game, as the plays call lists them.
 */
package dalvilin.sportsdata.model;

public class Play {
    public int Sequence;
    public String Period;
    public String Clock;
    public String Text;
    public int AwayScore;
    public int HomeScore;
}
