package dalvilin.sportsdata.model;

public class VideoItem {
    public int GameID;
    public String Title;
    public String Url;
    public String ThumbnailUrl;
}
