package dalvilin.sportsdata.data;

/** How many Inside Edge reasons there are to like a team in a game, in all and per subject. */
public class TeamReasonsCounts {
    public int TeamID;
    public int TotalReasons;
    public int BattingReasons;
    public int PitchingReasons;
    public int OtherReasons;
    public int OffenseReasons;
    public int DefenseReasons;
}
