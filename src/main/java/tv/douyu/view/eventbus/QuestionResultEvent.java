/*
 * Carries one QuestionResultBean; the constructor sets it and setQuestionResult can swap it later,
 * so getQuestionResult returns the latest bean assigned.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;

/**
 * 描述：答题结果的事件
 */
public class QuestionResultEvent {
    private QuestionResultBean questionResult;

    public QuestionResultEvent(QuestionResultBean questionResult) {
        this.questionResult = questionResult;
    }

    public QuestionResultBean getQuestionResult() {
        return questionResult;
    }

    public void setQuestionResult(QuestionResultBean questionResult) {
        this.questionResult = questionResult;
    }
}
