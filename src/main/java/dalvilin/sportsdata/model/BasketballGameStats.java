/*
 * GameStats for basketball, the type of its own playerstats call.
 */
package dalvilin.sportsdata.model;

public class BasketballGameStats extends GameStats {
}
