/*
 * Callback contract for requests whose successful result is a list of items.
 */
package tv.douyu.control.api;

import java.util.List;

public interface BaseListCallback<T> {

	void onStart();

	void onSuccess(List<T> t);

	void onFailure(String code1, String msg);

	void onComplete();
}
