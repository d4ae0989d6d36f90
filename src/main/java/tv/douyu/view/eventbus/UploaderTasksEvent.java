/*
 * Carries a public task count, taken from the constructor argument.
 */
package tv.douyu.view.eventbus;

public class UploaderTasksEvent {

    public final static int DEFAULT_TYPE = 1;
    public int taskCount = 0;
    public UploaderTasksEvent(int tasks){
        this.taskCount = tasks;
    }
}
