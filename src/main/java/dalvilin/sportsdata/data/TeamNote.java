package dalvilin.sportsdata.data;

public class TeamNote {
    public String Text;
}
