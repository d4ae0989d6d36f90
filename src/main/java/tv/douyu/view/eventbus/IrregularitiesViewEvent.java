/*
 * Pairs an int code with an android.os.Message, both replaceable through setters, and prints them
 * in toString.
 */
package tv.douyu.view.eventbus;

import android.os.Message;

/**
 * Show differnet Irregularities UI to user by different irregularitiesCode
 */
public class IrregularitiesViewEvent {

    private int irregularitiesCode;

    /**
     * Held by reference and not copied, so later changes the owner makes to that Message are
     * visible through getMessage.
     */
    private Message message;

    /**
     * Assigns through the setters rather than the fields, so any logic added to those setters also
     * runs at construction.
     */
    public IrregularitiesViewEvent(int irregularitiesCode, Message message) {
        this.setIrregularitiesCode(irregularitiesCode);
        this.setMessage(message);
    }

    public int getIrregularitiesCode() {
        return irregularitiesCode;
    }

    public void setIrregularitiesCode(int irregularitiesCode) {
        this.irregularitiesCode = irregularitiesCode;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * The Message is rendered through its own toString; data and type are not included.
     */
    @Override
    public String toString() {
        return "IrregularitiesViewEvent{" +
                "irregularitiesCode=" + irregularitiesCode +
                ", message=" + message +
                '}';
    }

    private String data;
    private String type;

    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
