/*
 * Adds an onCancel notification to the SDK failure callback.
 */
package com.telnenor.tunion.core.jump;

import com.telnenor.tunion.sdk.TUnionFailureCallback;

public interface JumpFailureCallback extends TUnionFailureCallback {
    void onCancel();
}
