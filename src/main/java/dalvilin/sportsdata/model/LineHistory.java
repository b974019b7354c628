package dalvilin.sportsdata.model;

import java.util.Date;

/** One move of a game's betting lines. */
public class LineHistory {
    public Date Time;
    public String Spread;
    public String Total;
    public String MoneyLine;
}
