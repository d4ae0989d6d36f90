package tv.douyu.control.api;

/**
 * Callback contract for single-object requests; the shown implementations call onStart before
 * onSuccess2 or onFailure2.
 */
public interface BaseCallback<T> {
	void onStart();

	void onSuccess2(T t);

	void onFailure2(String code1, String msg);

	void onComplete();
}
