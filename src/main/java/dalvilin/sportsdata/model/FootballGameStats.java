/*
 * GameStats for football, the type of its own playerstats call.
 */
package dalvilin.sportsdata.model;

public class FootballGameStats extends GameStats {
}
