/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.evmeto.message.presenter.iview;

public interface GroupManageView {

}
