package com.unicom.xiaowo.inner.ipflow.interfaces;

/**
 * Receives the phone number the flow server reports for this device; "" when it could not be had.
 */
public interface PhoneNumberListener {
    void onPhoneNumber(String phoneNumber);
}
