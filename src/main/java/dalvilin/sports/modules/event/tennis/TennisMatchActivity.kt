package dalvilin.sports.modules.event.tennis

// Placeholder until its issue fills it in.
class TennisMatchActivity : androidx.appcompat.app.AppCompatActivity()
