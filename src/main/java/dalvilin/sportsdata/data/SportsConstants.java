package dalvilin.sportsdata.data;

public final class SportsConstants {
    private SportsConstants() {
    }

    public enum NotificationCategory {
        NOTIFICATION_CATEGORY_GAME,
        NOTIFICATION_CATEGORY_TEAM
    }
}
