package douyu.domain;

/**
 * Marks a class that groups the View and Presenter of one screen (MVP).
 */
public interface Contract {
}
