/*
 * GameStats for baseball, the type of its own playerstats call.
 */
package dalvilin.sportsdata.model;

public class BaseballGameStats extends GameStats {
}
