package dalvilin.sportsdata.model;

import java.util.Date;

public class Tournament {
    public int TournamentID;
    public int LeagueID;
    public String Name;
    public String Location;
    public Date StartDate;
    public Date EndDate;

    public String toJson() {
        return dalvilin.sportsdata.utilities.JSONObjectCreator.toJson(this);
    }
}
