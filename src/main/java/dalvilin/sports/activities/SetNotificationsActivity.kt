package dalvilin.sports.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dalvilin.sports.R
import dalvilin.sports.databinding.ActivitySetNotificationsBinding
import dalvilin.sports.fragments.SetNotificationsFragment
import dalvilin.sportsdata.data.Team

/** The alerts of the team in the extra EXTRA_TEAM (the league selector stays hidden for a team). */
class SetNotificationsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySetNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val team = intent.getSerializableExtra("EXTRA_TEAM") as Team?
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.set_alerts)
        binding.tvDescription.text = getString(R.string.set_alerts_description, team?.TeamName ?: "")

        // On a re-creation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container_fragment, SetNotificationsFragment.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
