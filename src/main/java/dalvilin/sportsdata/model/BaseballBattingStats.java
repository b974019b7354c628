/*
 * A baseball player's name and base-stealing counts behind read-only getters; RunnersOnBase holds
 * one per occupied base, so Gson fills these private fields from a game's JSON.
 */
package dalvilin.sportsdata.model;

import java.io.Serializable;

public class BaseballBattingStats implements Serializable {
    /**
     * Gson matches JSON keys to these exact field names, and getPlayerId reads this one.
     */
    private int PlayerID;
    private String FirstName;
    private String LastName;
    private int StolenBases;
    private int CaughtStealing;

    public int getPlayerId() {
        return PlayerID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public int getStolenBases() {
        return StolenBases;
    }

    public int getCaughtStealing() {
        return CaughtStealing;
    }
}
