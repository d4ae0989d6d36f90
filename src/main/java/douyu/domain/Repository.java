package douyu.domain;

/**
 * Source of a presenter's data; T is usually an rx Observable.
 */
public interface Repository<T> {
    T pull(Object... params);
}
