package dalvilin.sports.fragments

// Placeholder until its issue fills it in.
class SetNotificationsFragment : androidx.fragment.app.Fragment() {
    companion object {
        fun newInstance(args: android.os.Bundle) = SetNotificationsFragment()
    }
}
