/*
 * A titled video link from a game's videos call.
 */
package dalvilin.sportsdata.model;

public class VideoItem {
    public String Title;
    public String Url;
}
