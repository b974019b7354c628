package dalvilin.sportsdata.data;

import org.joda.time.DateTime;

public class NewsItem {
    public Integer PlayerID;
    public int SourceID;
    public String sourceName;
    public String title;
    public String url;
    public String thumbnailUrl;
    public DateTime pubDate;

    public int getPlayerId() {
        return PlayerID != null ? PlayerID : 0;
    }
}
