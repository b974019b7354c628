/*
 * A game of any sport as the backend's JSON describes it: score, clock, teams, betting link and,
 * for baseball, the count, runners, batter, pitchers and decision pitchers. Event supplies its
 * status and start time, and fromJson builds one through the shared Gson setup in
 * JSONObjectCreator. Boxed fields (Integer, Float) stay null when the JSON lacks them, where int
 * fields read 0.
 */
package dalvilin.sportsdata.model;

import java.util.List;

import dalvilin.sportsdata.utilities.JSONObjectCreator;

public class Game extends Event {
    /**
     * Boxed, so a game parsed without an id has null here rather than 0.
     */
    public Integer GameID;
    /** The league id. */
    public int LeagueID;
    public int SeasonType;
    public String Period;
    /** Periods started so far; for baseball, half innings. */
    public int PeriodNumber;
    public List<PeriodScore> PeriodScores;
    /** Game clock in seconds: GameTime and ExtraTime for soccer, GameTimeFrac for the others. */
    public int GameTime;
    public int ExtraTime;
    public float GameTimeFrac;
    public boolean StartTimeTBD;
    public String Venue;
    public String TV;
    /** Win probability in percent, null when not known. */
    public Float AwayWinPct;
    public Float HomeWinPct;
    public String BetURL;

    public int AwayTeamID;
    public String AwayTeamAbbrev;
    public String AwayTeamName;
    public String AwayTeamFullName;
    public int AwayScore;
    /**
     * Null when the JSON omits it, unlike the int scores beside it.
     */
    public Integer AwaySubScore;
    public int HomeTeamID;
    public String HomeTeamAbbrev;
    public String HomeTeamName;
    public String HomeTeamFullName;
    public int HomeScore;
    public Integer HomeSubScore;

    // baseball
    public int AwayHits;
    public int HomeHits;
    public int AwayErrors;
    public int HomeErrors;
    public int Balls;
    public int Strikes;
    public int Outs;
    /**
     * The field shares its type's name, so inside Game an expression RunnersOnBase names this
     * field, not the class.
     */
    public RunnersOnBase RunnersOnBase;
    /** The current at-bat's pitches, first pitch first. */
    public List<Pitch> pitches;
    public Integer CurrentBatterID;
    public String CurrentBatterName;
    /**
     * Lowercase like pitches above, so Gson reads the key currentBatterHand, not
     * CurrentBatterHand.
     */
    public String currentBatterHand;
    public int CurrentBatterAtBats;
    public int CurrentBatterHits;
    public Integer CurrentPitcherID;
    public String CurrentPitcherName;
    public int CurrentPitcherPitchCount;
    public Integer NextBatter1ID;
    public String NextBatter1Name;
    /**
     * Boxed, unlike the hits count beside it, so it is null when the JSON omits it.
     */
    public Integer NextBatter1AtBats;
    public int NextBatter1Hits;
    public Integer NextBatter2ID;
    public String NextBatter2Name;
    public Integer NextBatter2AtBats;
    public int NextBatter2Hits;
    public Integer WinningPitcherID;
    public String WinningPitcherName;
    public int WinningPitcherWins;
    public int WinningPitcherLosses;
    public Integer LosingPitcherID;
    public String LosingPitcherName;
    public int LosingPitcherWins;
    public int LosingPitcherLosses;
    public Integer SavePitcherID;
    public String SavePitcherName;
    public int SavePitcherSaves;

    public String LastPlay;

    /**
     * Null for null or malformed JSON, as createObject returns; callers must check before reading
     * fields.
     */
    public static Game fromJson(String json) {
        return JSONObjectCreator.createObject(json, Game.class);
    }
}
