package dalvilin.sportsdata.model;

import org.joda.time.DateTime;

public class TriviaQuestionModel {
    public int QuestionID;
    public String Category;
    public String QuestionText;
    public String AnswerText;
    public DateTime showDate;
}
