package douyu.commonlib.utils.RxBus.Event;

/**
 * One event on the RxBus: a code saying what happened and its content.
 */
public class Events<T> {

    public int code;
    public T content;

    public Events(int code, T content) {
        this.code = code;
        this.content = content;
    }
}
