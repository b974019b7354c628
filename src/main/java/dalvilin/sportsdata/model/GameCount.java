package dalvilin.sportsdata.model;

/** How many games a league plays on a date ("yyyy-MM-dd"). */
public class GameCount {
    public String Date;
    public int Count;
}
