/*
 * Shows one trivia question at a time and keeps its answer hidden until the user asks to reveal
 * it. onActivityCreated binds the views and sets up a progress dialog. When a meta value supplies
 * an ad unit id, it also sets up an interstitial ad that reloads each time it is closed. The view
 * model's current-question LiveData then drives the screen: loading hides the question and shows
 * the dialog, success calls updateQuestionsCount and fills the layout, and error hides the layout.
 * Skip and next both go through showNextQuestion, which may show the ad for non-premium users
 * before asking the view model for another question.
 */
package dalvilin.sports.trivia

import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import dalvilin.sports.R
import dalvilin.sports.storage.LocalStorage
import dalvilin.sportsdata.model.TriviaQuestionModel
import dalvilin.sportsdata.utilities.Functions

import org.joda.time.DateTimeFieldType

import timber.log.Timber

class TriviaFragment : Fragment() {

    private lateinit var fragmentView: View

    private lateinit var viewModel: TriviaViewModel

    private lateinit var localStorage: LocalStorage

    private lateinit var tvDone: TextView
    private lateinit var tvSkip: TextView

    private lateinit var cvCategory: CardView
    private lateinit var tvCategory: TextView

    private lateinit var tvQuestion: TextView
    private lateinit var tvAnswer: TextView

    private lateinit var tvNextQuestion: Button
    private lateinit var tvShowAnswer: Button

    private lateinit var viewQuestionLayout: View

    /**
     * Created in onActivityCreated and shown or dismissed by the observer; onDestroyView dismisses
     * it so it does not outlive the view.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Stays null when no ad unit id is configured, so every use goes through a safe call.
     */
    private var interstitialAd: InterstitialAd? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trivia, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        fragmentView = requireView()

        localStorage = LocalStorage.from(requireActivity())

        tvDone = fragmentView.findViewById(R.id.tv_done)
        tvSkip = fragmentView.findViewById(R.id.tv_skip)

        tvCategory = fragmentView.findViewById(R.id.tv_category)

        tvQuestion = fragmentView.findViewById(R.id.tv_question)
        tvAnswer = fragmentView.findViewById(R.id.tv_answer)

        tvShowAnswer = fragmentView.findViewById(R.id.tv_show_answer)
        tvNextQuestion = fragmentView.findViewById(R.id.tv_next_question)

        viewQuestionLayout = fragmentView.findViewById(R.id.view_question_layout)

        cvCategory = fragmentView.findViewById(R.id.cv_category)

        // The category card uses the primary color darkened 20% toward black by getDarken.
        cvCategory.setCardBackgroundColor(getDarken(ContextCompat.getColor(requireActivity(), R.color.primary)))

        // INVISIBLE keeps the layout's space while the first question loads, so nothing shifts
        // when it appears.
        viewQuestionLayout.visibility = View.INVISIBLE

        progressDialog = ProgressDialog(requireActivity()).apply {
            setMessage(getString(R.string.loading))
        }

        // An indeterminate spinner, because the request reports no progress.
        progressDialog?.isIndeterminate = true

        tvDone.setOnClickListener {
            // Done leaves the trivia screen by popping the activity's fragment back stack.
            requireActivity().supportFragmentManager.popBackStack()
        }

        tvSkip.setOnClickListener {
            showNextQuestion()
        }

        // Revealing the answer swaps the show-answer button for the next-question button.
        tvShowAnswer.setOnClickListener {
            tvNextQuestion.visibility = View.VISIBLE
            tvShowAnswer.visibility = View.GONE

            tvAnswer.visibility = View.VISIBLE
        }

        tvNextQuestion.setOnClickListener {
            showNextQuestion()
        }

        val interstitialAdID =
            Functions.getMetaStringValue(requireActivity(), "triviaInterstitialAdID")

        // A null lookup means no ad is created, and showNextQuestion then never shows one.
        if (interstitialAdID != null) {
            interstitialAd = InterstitialAd(requireActivity()).apply {
                adUnitId = interstitialAdID
            }

            val adRequest = AdRequest.Builder().build()

            interstitialAd?.adListener = object : AdListener() {
                override fun onAdClicked() {
                    // code to execute when the interstitial ad is clicked
                }

                override fun onAdClosed() {
                    // code to execute when the interstitial ad is closed
                    interstitialAd?.loadAd(adRequest)
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    Timber.e("error %s", errorCode)
                }

                override fun onAdLeftApplication() {
                    // code to execute when the user has left the app
                }

                override fun onAdOpened() {
                    // code to execute when the ad is displayed
                }

                override fun onAdLoaded() {
                    Timber.e("loaded")
                }
            }

            // This first load runs once; every later load comes from onAdClosed.
            interstitialAd?.loadAd(adRequest)
        }

        val factory = ViewModelProvider.NewInstanceFactory()

        // Scoping to this fragment keeps the same view model, and its current question, across
        // configuration changes.
        viewModel =
            ViewModelProvider(this, factory).get(TriviaViewModel::class.java)

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        viewModel.getCurrentQuestion().observe(viewLifecycleOwner,
            Observer { resource ->
                when (resource.status) {
                    NetworkStatus.LOADING -> {
                        // some kind of loading layout
                        viewQuestionLayout.visibility = View.INVISIBLE
                        progressDialog?.show()
                    }

                    NetworkStatus.SUCCESS -> {
                        progressDialog?.dismiss()
                        // Runs once per successful load, before the layout is filled.
                        viewModel.updateQuestionsCount()
                        setupForQuestion(resource.data)
                    }

                    NetworkStatus.ERROR -> {
                        progressDialog?.dismiss()
                        // GONE rather than INVISIBLE, so on error the question area takes no
                        // space.
                        viewQuestionLayout.visibility = View.GONE
                    }
                }
            })
    }

    /** The observer that dismisses the loading dialog goes with the view, so the dialog goes too. */
    override fun onDestroyView() {
        super.onDestroyView()
        progressDialog?.dismiss()
    }

    private fun showNextQuestion() {
        // An ad shows only if the user is not premium, the view model allows it and the ad has
        // finished loading; nextQuestion is called in every case.
        if (!localStorage.isPremium) {
            if (viewModel.canShowAd()) {
                if (interstitialAd?.isLoaded == true) {
                    interstitialAd?.show()
                }
            }
        }

        viewModel.nextQuestion()
    }

    private fun setupForQuestion(question: TriviaQuestionModel?) {
        val category = question?.Category?.capitalizeSentence()

        // Example: category "NBA FINALS" and year 1998 give "category: Nba Finals\nquestion year:
        // 1998".
        val categoryYearString =
            "category: $category\nquestion year: ${question?.showDate?.get(DateTimeFieldType.year())}"

        val letsGetBold = SpannableStringBuilder(categoryYearString)

        // In that example this span runs from index 10 to 20, bolding only the category value.
        letsGetBold.setSpan(
            StyleSpan(Typeface.BOLD),
            "category: ".length,
            "category: $category".length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Starts just after "question year:" (index 41 in the example) and runs to the end,
        // bolding the space and the year.
        letsGetBold.setSpan(
            StyleSpan(Typeface.BOLD),
            "category: $category\nquestion year:".length,
            letsGetBold.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        tvCategory.setText(letsGetBold, TextView.BufferType.SPANNABLE)

        // Turns the two-character sequence backslash-n from the question text into the platform
        // line separator.
        val replacedNewlines = question?.QuestionText?.replace("\\n", System.getProperty("line.separator")!!)

        // When the question text is null, the previous text stays on screen.
        if (replacedNewlines != null) {
            tvQuestion.text = replacedNewlines
        }

        // Each new question resets the buttons to the show-answer state and hides the answer until
        // it is revealed.
        tvNextQuestion.visibility = View.GONE

        tvShowAnswer.visibility = View.VISIBLE

        // INVISIBLE reserves room for the answer, so revealing it does not move the buttons.
        tvAnswer.visibility = View.INVISIBLE

        tvAnswer.text = question?.AnswerText

        viewQuestionLayout.visibility = View.VISIBLE
    }

    /**
     * Lowercases the string, splits it on single spaces, capitalizes each word and trims trailing
     * whitespace; for example, "WORLD SERIES" becomes "World Series".
     */
    private fun String.capitalizeSentence() =
        this.toLowerCase()
            .split(" ")
            .joinToString(" ", transform = String::capitalize).trimEnd()

    /**
     * Mixes 20% black into each channel; for example, a red of 200 becomes 160, while alpha is
     * blended the same way.
     */
    private fun getDarken(@ColorInt color: Int): Int {
        return ColorUtils.blendARGB(color, Color.BLACK, .2f)
    }

}
