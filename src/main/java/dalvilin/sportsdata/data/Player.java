package dalvilin.sportsdata.data;

import java.io.Serializable;

public class Player implements Serializable {
    public int PlayerID;
    public String TeamName;
    public String FirstName;
    public String LastName;
    public String Position;
    public Integer Number;
    public String Height;
    public String Weight;
    public Integer Age;
    /** A few season stats, e.g. "GP 41, G 12, A 20". */
    public String StatsSummary;
    public String InjuryStatus;
    public String InjuryDescription;
    public String InjuryDate;

    public int getPlayerId() {
        return PlayerID;
    }
}
