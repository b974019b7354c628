package dalvilin.sportsdata.model;

import java.io.Serializable;

/**
 * One pitch of an at-bat. X and Y place it as seen from behind the plate, 0 to 1 across the pitch
 * grid (left to right, top to bottom); the strike zone spans 0.25 to 0.75 both ways.
 */
public class Pitch implements Serializable {
    public int PitchNumber;
    public String PitchType;
    public int Speed;
    public String Result;
    public float X;
    public float Y;
}
