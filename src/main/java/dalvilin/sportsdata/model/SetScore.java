/*
 * Both players' scores in one set of a TennisMatch's Sets list.
 */
package dalvilin.sportsdata.model;

import java.io.Serializable;

public class SetScore implements Serializable {
    public int Player1Score;
    public int Player2Score;
}
