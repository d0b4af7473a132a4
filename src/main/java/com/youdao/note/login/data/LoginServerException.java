/*
 * Checked exception that records an HTTP response code and pulls three integers (error, tpcode and
 * ecode) out of a JSON response body. The constructor parses immediately. Each of the three fields
 * keeps -1 when its key is missing, not readable as an int, or the body is not valid JSON.
 */
package com.youdao.note.login.data;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginServerException extends Exception {

    private int mErrorCode = -1;
    /**
     * The only constructor overwrites this 200 with the code it is given.
     */
    private int mResponseCode = 200;
    private int mTpCode = -1;
    private int mEcode = -1;

    public interface E_CODE {
        int LOGIN_VCODE_REQUIRED = 2062;
        int LOGIN_VCODE_INVALID = 2063;
        int LOGIN_VCODE_INCORRECT = 2064;
        int THIRD_PARTY_ERROR = 2027;
    }

    public interface TP_CODE_URS {
        int CODE_USER_NOT_EXIST = 420;
        int CODE_PASSWORD_ERROR = 460;
        int CODE_TOO_MANY_ERROR = 412;
    }

    public interface CODE_NAME {
        String ERROR_CODE = "error";
        String TP_CODE = "tpcode";
        String E_CODE = "ecode";
    }

    public LoginServerException(int responseCode, String response) {
        mResponseCode = responseCode;
        extractCode(response);
    }

    /**
     * Each key is read in its own try block, so a missing error key does not stop tpcode or ecode
     * from being read. The body is parsed again for every key.
     */
    public void extractCode(String response) {
        try {
            mErrorCode = getCode(response, CODE_NAME.ERROR_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            mTpCode = getCode(response, CODE_NAME.TP_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            mEcode = getCode(response, CODE_NAME.E_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private int getCode(String response, String codeName) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // getInt throws JSONException when the key is absent or not an integer. For example,
        // {"error":7} gives error 7 and leaves tpcode and ecode at -1.
        return jsonObject.getInt(codeName);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public int getTpCode() {
        return mTpCode;
    }


    public int getEcode() {
        return mEcode;
    }
}
