/*
 * Login result: rslt wraps an isSuc flag, a msg and the logindataModel account record.
 */
package com.velrotia.beidou.Net.Bean.Login;

import java.io.Serializable;

public class LoginModel implements Serializable {

    public TestBean rslt;

    public class TestBean {
        public Boolean isSuc;
        public String msg;
        public logindataModel data;
    }
}
