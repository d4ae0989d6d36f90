package tv.douyu.control.api;

/**
 * Callback contract for single-object requests; the shown implementations call onStart before
 * onSuccess2 or onFailure2.
 */
public interface BaseCallback<T> {
	void onStart();

	default void onSuccess2(T t) {
	}

	/** Other names callers override for the same success result; each falls through to the next. */
	default void onSuccess(T t) {
	}

	default void onSuccess3(T t) {
	}

	default void onFailure(String code1, String msg) {
	}

	default void success(T t) {
	}

	default void error(String code1, String msg) {
	}

	void onFailure2(String code1, String msg);

	void onComplete();
}
