/*
 * Builds request URLs for the configured host, builds the "&name=value" strings sent with login
 * requests, and turns exceptions into LoginError codes.
 */
package com.youdao.note.login.network;

import android.os.Build;

import com.youdao.note.login.LoginSdk;
import com.youdao.note.login.data.ConfigurationData;
import com.youdao.note.login.data.Consts;
import com.youdao.note.login.data.LoginError;
import com.youdao.note.login.data.LoginServerException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

public class NetworkUtils {
	
    /**
     * Same as the params variant with no extra pairs.
     */
    public static String constructRequestUrl(String restUrl, boolean isHttps) {
    	return constructRequestUrl(restUrl, null, isHttps);
	}
	
	public static String constructRequestUrl(String restUrl, Object[] params, boolean isHttps) {
		ConfigurationData configurationData = LoginSdk.getInstance().getConfigurationData();
		StringBuilder stringBuilder = new StringBuilder(Consts.INITIAL_CAPACITY);
		
		stringBuilder.append(isHttps ? "https://" : "http://");
		stringBuilder.append(configurationData.getHost());
		stringBuilder.append(restUrl);
		
		if (null != params) {
			for (int i = 0; i < params.length; i += 2) {
				if (null != params[i + 1]) {
					stringBuilder.append("&");
					stringBuilder.append(params[i].toString());
					stringBuilder.append("=");
					stringBuilder.append(params[i + 1].toString());
				}
			}
		}
		
		return stringBuilder.toString();
	}
	
	/**
	 * Always uses HTTPS. A "?" is added when there is a method or a non-empty params array, and
	 * then "method=…" is written first. For example, method "get" with {"k","v"} gives
	 * "?method=get&k=v", while a null method gives "?&k=v". With both null nothing is added, so
	 * restUrl can carry its own query.
	 */
	public static String constructRequestUrl(String restUrl, String method, Object[] params) {
		ConfigurationData configurationData = LoginSdk.getInstance().getConfigurationData();
		StringBuilder stringBuilder = new StringBuilder(Consts.INITIAL_CAPACITY);
		stringBuilder.append("https://");
		stringBuilder.append(configurationData.getHost());
		stringBuilder.append(restUrl);
		
		if (null != method || (null != params && params.length > 0)) {
			stringBuilder.append("?");
		}
		
		if (null != method) {
			appendParams(stringBuilder, "method", method);
		}
		
		if (null != params) {
			for (int i = 0; i < params.length; i += 2) {
				if (null != params[i + 1]) {
					stringBuilder.append("&");
					stringBuilder.append(params[i].toString());
					stringBuilder.append("=");
					stringBuilder.append(params[i + 1].toString());
				}
			}
		}
		
		return stringBuilder.toString();
	}
	
	/**
	 * Joins the six names and values by position, each as "&name=value" with the value
	 * URL-encoded. The configured IMEI is sent under the name "mac".
	 */
	public static String getLoginUrsParameter() {
		ConfigurationData configurationData = LoginSdk.getInstance().getConfigurationData();
		String[] names = {"systemName", "systemVersion", "resolution", "pdtVersion", "mac", "deviceType"};
		Object[] values = {"android", Build.VERSION.SDK_INT, configurationData.getScreenResolution(),
				configurationData.getPackageVersionName(), configurationData.getImei(),
				"android"};
		
		StringBuilder stringBuilder = new StringBuilder();
		for(int i = 0; i < names.length; i++) {
			stringBuilder.append("&");
			appendParams(stringBuilder, names[i], values[i]);
		}
		
		return stringBuilder.toString();
	}
	
	/**
	 * Same pattern with seven pairs; Build.MODEL fills both device_name and device_model.
	 */
	public static String getLoginDeviceParameter() {
		ConfigurationData configurationData = LoginSdk.getInstance().getConfigurationData();
		String[] names = {"os", "os_ver", "device_name", "device_model", "device_id", "client_ver", "device_type"};
		Object[] values = {"android", Build.VERSION.SDK_INT, Build.MODEL, Build.MODEL, configurationData.getDeviceId(),
				configurationData.getPackageVersionName(), "android"};
		
		StringBuilder stringBuilder = new StringBuilder();
		for(int i = 0; i < names.length; i++) {
			stringBuilder.append("&");
			appendParams(stringBuilder, names[i], values[i]);
		}
		
		return stringBuilder.toString();
	}
	
    /**
     * Strings are used as they are, numbers use toString, and any other value, including null, is
     * turned to text by concatenation. The single-argument URLEncoder.encode uses the platform
     * default charset.
     */
    private static void appendParams(StringBuilder stringBuilder, String name, Object value) {
        String valueStr = null;
		LoginSdk.getInstance().getConfigurationData();

        if (value instanceof String) valueStr =  (String) value;
        else if (value instanceof Number) valueStr = value.toString();
        else valueStr = value + "";
        
        stringBuilder.append(name);
        stringBuilder.append("=");
        stringBuilder.append(URLEncoder.encode(valueStr));
    }
    
	/**
	 * The ecode switch runs first, and a matching tp code then overrides its result. For example,
	 * THIRD_PARTY_ERROR with CODE_PASSWORD_ERROR ends as ERR_PASSWORD_ERROR. Connect and timeout
	 * errors map to ERR_NETWORK, and all else stays ERR_OTHER.
	 */
	public static LoginError handleException(Exception ex) {
    	int errorCode = LoginError.ERR_OTHER;
    	if(ex instanceof LoginServerException) {
    		LoginServerException exception = (LoginServerException)ex;
    		int errorInfoCode = exception.getEcode();
    		switch(errorInfoCode) {
        	case LoginServerException.E_CODE.LOGIN_VCODE_REQUIRED:
        		errorCode = LoginError.ERR_LOGIN_VCODE_REQUIRED;
        		break;
        	case LoginServerException.E_CODE.LOGIN_VCODE_INVALID:
        		errorCode = LoginError.ERR_LOGIN_VCODE_INVALID;
        		break;
        	case LoginServerException.E_CODE.LOGIN_VCODE_INCORRECT:
        		errorCode = LoginError.ERR_LOGIN_VCODE_INCORRECT;
        		break;
        	case LoginServerException.E_CODE.THIRD_PARTY_ERROR:
        		errorCode = LoginError.ERR_THIRD_PARTY;
        		break;
        	}
        	
    		int tpErrorInfoCode = exception.getTpCode();
    		switch(tpErrorInfoCode) {
    		case LoginServerException.TP_CODE_URS.CODE_USER_NOT_EXIST:
    			errorCode = LoginError.ERR_USER_NOT_EXIST;
    			break;
    		case LoginServerException.TP_CODE_URS.CODE_TOO_MANY_ERROR:
    			errorCode = LoginError.ERR_TOO_MANY_ERROR;
    			break;
            case LoginServerException.TP_CODE_URS.CODE_PASSWORD_ERROR:
                errorCode = LoginError.ERR_PASSWORD_ERROR;
                break;
    		}
    	} else if(ex instanceof ConnectException
    			|| ex instanceof SocketTimeoutException) {
    		errorCode = LoginError.ERR_NETWORK;
    	}
    	return new LoginError(errorCode, null);
    }
}
