package dalvilin.sports.activities

// Placeholder until its issue fills it in.
class SetNotificationsActivity : androidx.appcompat.app.AppCompatActivity()
