package dalvilin.sports.trivia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dalvilin.sportsdata.model.TriviaQuestionModel

/** The question on screen, loaded from the backend; the first one loads on creation. */
class TriviaViewModel : ViewModel() {
    private val currentQuestion = MutableLiveData<Resource<TriviaQuestionModel>>()

    /** Questions shown so far. */
    private var questionsCount = 0

    init {
        nextQuestion()
    }

    fun getCurrentQuestion(): LiveData<Resource<TriviaQuestionModel>> = currentQuestion

    fun nextQuestion() {
        TriviaRepository.getTriviaQuestion(currentQuestion)
    }

    fun updateQuestionsCount() {
        questionsCount++
    }

    /** True after every [QUESTIONS_PER_AD] questions. */
    fun canShowAd() = questionsCount > 0 && questionsCount % QUESTIONS_PER_AD == 0

    companion object {
        const val QUESTIONS_PER_AD = 4
    }
}
