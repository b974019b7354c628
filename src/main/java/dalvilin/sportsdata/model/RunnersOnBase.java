package dalvilin.sportsdata.model;

import java.io.Serializable;

/** The runner on each base, null when the base is empty. */
public class RunnersOnBase implements Serializable {
    public BaseballBattingStats First;
    public BaseballBattingStats Second;
    public BaseballBattingStats Third;
}
