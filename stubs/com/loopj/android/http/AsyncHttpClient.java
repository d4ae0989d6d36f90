// Stand-in for android-async-http (com.loopj.android.http.AsyncHttpClient) as the bundled copy names it:
// the obfuscated client com.loopj.a.a.a_2 under its public name.
package com.loopj.android.http;

import com.loopj.a.a.a_2;

public class AsyncHttpClient extends a_2 {
}
