/*
 * GameStats for hockey, the type of its own playerstats call.
 */
package dalvilin.sportsdata.model;

public class HockeyGameStats extends GameStats {
}
