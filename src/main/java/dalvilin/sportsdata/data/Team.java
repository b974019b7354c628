package dalvilin.sportsdata.data;

import java.io.Serializable;

public class Team implements Serializable {
    public int TeamID;
    public String TeamName;
    public Integer wins;
    public Integer losses;
    public Integer ties;
    public Integer conferencePlace;
    public Integer displayPlace;
    public String ConferenceName;
    public String conferenceAbbrev;
    public String divisionName;
    /** The game whose Inside Edge reasons are shown for the team. */
    public int ReasonsGameID;
}
