package dalvilin.sportsdata.model;

public class StartupValues {
    /** Seconds between reloads of a live game. */
    public int UpdateInterval;
}
