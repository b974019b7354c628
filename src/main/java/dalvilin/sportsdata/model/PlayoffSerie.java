package dalvilin.sportsdata.model;

import java.io.Serializable;

/** One playoff series: its place in the bracket, its teams and wins, and its single game if any. */
public class PlayoffSerie implements Serializable {
    public int SerieID;
    /** 1 for the first round. */
    public int Round;
    /** Top to bottom within its round, from 0. */
    public int Position;
    public String Team1Name;
    public int Team1Wins;
    public String Team2Name;
    public int Team2Wins;
    /** Set for a one-game series. */
    public Game Game;
}
