package dalvilin.sportsdata.model;

import java.io.Serializable;

public class PeriodScore implements Serializable {
    public String Period;
    /** "N": not played yet; "A": the home half was not needed. */
    public String Played;
    public int AwayScore;
    public int HomeScore;
}
