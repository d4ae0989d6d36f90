/*
 * Empty marker interface; StrangerView extends it while declaring its own methods.
 */
package com.evmeto.message.presenter.iview;

public interface MvpView {

}
