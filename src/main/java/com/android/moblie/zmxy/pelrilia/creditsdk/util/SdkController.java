package com.android.moblie.zmxy.pelrilia.creditsdk.util;

/**
 * Owner of the request tasks (RequestTask1 to RequestTask6): each task keeps a reference to the
 * controller that started it.
 */
class SdkController {
}
