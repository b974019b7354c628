package dalvilin.sportsdata.data;

public class TeamNote {
    public int TeamID;
    public String Text;
}
