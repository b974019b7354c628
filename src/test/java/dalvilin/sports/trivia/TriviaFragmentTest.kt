/*
 * Robolectric tests of TriviaFragment and of TriviaViewModel's ad counter; show adds the fragment
 * directly to a plain AppCompatActivity. The first test goes through one question: wait for the
 * question area, check the bold category and year, show the answer, then ask for the next
 * question. The area hides until that question arrives, and its answer is hidden again.
 */
package dalvilin.sports.trivia

import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import dalvilin.sports.R
import dalvilin.sports.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TriviaFragmentTest {
    private fun show(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, TriviaFragment()).commitNow()
        return activity
    }

    @Test
    fun showsAQuestionThenItsAnswerThenAnother() {
        TestBackend.serve("trivia")
        val activity = show()
        val area = activity.findViewById<View>(R.id.view_question_layout)
        val answer = activity.findViewById<View>(R.id.tv_answer)
        TestBackend.waitFor { area.visibility == View.VISIBLE }
        val category = activity.findViewById<TextView>(R.id.tv_category).text as Spanned
        assertEquals("category: Cup Finals\nquestion year: 1998", category.toString())
        // The text of each StyleSpan is trimmed and compared as a set, so span order and
        // surrounding spaces do not matter.
        val bold = category.getSpans(0, category.length, StyleSpan::class.java)
            .map { category.substring(category.getSpanStart(it), category.getSpanEnd(it)).trim() }
        assertEquals(setOf("Cup Finals", "1998"), bold.toSet())
        assertEquals(View.INVISIBLE, answer.visibility)

        activity.findViewById<View>(R.id.tv_show_answer).performClick()
        assertEquals(View.VISIBLE, answer.visibility)

        activity.findViewById<View>(R.id.tv_next_question).performClick()
        // Right after the click the area is INVISIBLE, and it stays so until the next question
        // arrives.
        assertEquals(View.INVISIBLE, area.visibility)
        TestBackend.waitFor { area.visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, answer.visibility)
    }

    @Test
    fun aFailedLoadHidesTheQuestionArea() {
        // a date the app can't read: the answer fails to parse
        TestBackend.serveJson("""{"trivia": [{"showDate": "never"}]}""")
        val area = show().findViewById<View>(R.id.view_question_layout)
        // A failed load hides the area with GONE, which differs from the INVISIBLE shown while a
        // question loads.
        TestBackend.waitFor { area.visibility == View.GONE }
    }

    @Test
    fun anAdMayShowAfterEveryFourQuestions() {
        val viewModel = TriviaViewModel()
        // After 3 calls canShowAd is false, after the 4th it is true, and after the 5th it is
        // false again.
        repeat(3) { viewModel.updateQuestionsCount() }
        assertFalse(viewModel.canShowAd())
        viewModel.updateQuestionsCount()
        assertTrue(viewModel.canShowAd())
        viewModel.updateQuestionsCount()
        assertFalse(viewModel.canShowAd())
    }
}
