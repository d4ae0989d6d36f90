// Stand-in for Alibaba Baichuan login's LoginComponent (com.ali.auth.third.login): the account server is not
// reachable, so a refresh-token login gets no answer (null).
package com.ali.auth.third.login;

import com.ali.auth.third.core.model.RpcResponse;

public class LoginComponent {

    public static final LoginComponent INSTANCE = new LoginComponent();

    /** Whether auth uses the H5 login page rather than the Taobao app. */
    public boolean useH5Login;

    public static RpcResponse<Object> loginByRefreshToken() {
        return null;
    }
}
