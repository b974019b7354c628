package dalvilin.sports.activities

// Placeholder until its issue fills it in.
class MainActivity : androidx.appcompat.app.AppCompatActivity()
