package dalvilin.sportsdata.model;

import java.io.Serializable;
import java.util.Date;

import dalvilin.sportsdata.utilities.JSONObjectCreator;

/**
 * What games and tennis matches share. Status: 1 scheduled, 2 in progress, 3 final, 4 delayed,
 * 5 postponed, 6 cancelled, 7 needs resolution.
 */
public class Event implements Serializable {
    public int Status;
    public Date StartTime;

    public Date getStartTime() {
        return StartTime;
    }

    public String toJson() {
        return JSONObjectCreator.toJson(this);
    }
}
