/*
 * A trivia question; Gson reads showDate as an ISO-8601 DateTime.
 */
package dalvilin.sportsdata.model;

import org.joda.time.DateTime;

public class TriviaQuestionModel {
    public String Category;
    public String QuestionText;
    public String AnswerText;
    public DateTime showDate;
}
