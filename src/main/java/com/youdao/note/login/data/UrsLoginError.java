/*
 * LoginError subtype for URS logins. It only passes the code and message to its parent.
 */
package com.youdao.note.login.data;

public class UrsLoginError extends LoginError {

    public UrsLoginError(int code, String message) {
        super(code, message);
    }
}
