/*
 * Carries one FansAnswer, set by the constructor and replaceable afterwards with setAnswer on the
 * same instance.
 */
package tv.douyu.view.eventbus;

import tv.douyu.model.bean.FansAnswer;

public class FansAnswerEvent {

    private FansAnswer answer;

    public FansAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(FansAnswer answer) {
        this.answer = answer;
    }

    public FansAnswerEvent(FansAnswer answer) {
        this.answer = answer;
    }
}
