/*
 * Checks, under Robolectric, that the manifest starts an Application that is both MyApplication
 * and SportsApplication. It also checks that the Application has a Hilt component, is the context
 * SportsApplication returns, and carries league 6 of sport 4.
 */
package dalvilin.sports

import androidx.test.core.app.ApplicationProvider
import dagger.hilt.internal.GeneratedComponentManager
import dalvilin.nhlscores.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplicationTest {
    @Test
    fun manifestStartsTheHiltApplicationWithItsLeague() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue(app is MyApplication)
        assertTrue(app is SportsApplication)
        // The cast works only on a Hilt application, and a non-null component shows that its
        // injection graph was built.
        assertNotNull((app as GeneratedComponentManager<*>).generatedComponent())
        assertEquals(app, SportsApplication.getContext())
        assertEquals(6, SportsApplication.getLeague().LeagueID)
        assertEquals(4, SportsApplication.getLeague().SportID)
    }
}
