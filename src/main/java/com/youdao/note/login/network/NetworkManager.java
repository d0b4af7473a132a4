/*
 * Runs the account-server logins (third-party SSO tokens, username and password, cellphone token)
 * and cellphone binding. Each one launches an asynchronous task and passes its outcome to a
 * listener. SSO and password logins try HTTPS first and can fall back to a two-step HTTP path. In
 * that path an Rp task fetches pc and pci, the credentials are RSA-encrypted with the hex-decoded
 * pc and hex-encoded, and they are sent with the URL-encoded pci in the URL. justVerify picks the
 * validation URL and turns off isLogin and needAutoLogin, while isModifyLoginStatus appends device
 * parameters to the request parameters.
 */
package com.youdao.note.login.network;

import android.text.TextUtils;

import com.youdao.note.login.EncryptUtils;
import com.youdao.note.login.LoginLogicFactory;
import com.youdao.note.login.data.AccountServerLoginResult;
import com.youdao.note.login.data.AccountServerRpResult;
import com.youdao.note.login.data.Consts;
import com.youdao.note.login.data.LoginMode;
import com.youdao.note.login.data.LoginResult;
import com.youdao.note.login.data.LoginServerException;
import com.youdao.note.login.data.SsoLoginData;
import com.youdao.note.login.logic.WXLoginLogic;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.util.HashSet;

public class NetworkManager {
	
	/**
	 * Created lazily by getInstance and shared by every caller; the class keeps no other state.
	 */
	private static NetworkManager mInstance;
	
	public static NetworkManager getInstance() {
		// The second null check inside the class lock stops a thread that waited on the lock from
		// building another instance after the first thread has set one.
		if(mInstance == null) {
			synchronized (NetworkManager.class) {
				if(mInstance == null) {
					mInstance = new NetworkManager();
				}
			}
		}
		return mInstance;
	}
	
	private NetworkManager() {
		
	}
	
	/**
	 * HTTPS attempt for a third-party token login. The token travels in the URL itself, and any
	 * failure hands the same arguments on to ssoPrepareForLoginWithHttpHead, which reports the
	 * final result.
	 */
	public void requestSsoAuth(final SsoLoginData data, final boolean justVerify, final boolean isModifyLoginStatus, final IAccountServerListener listener) {
		String url;
		if(justVerify) {
			url = NetworkUtils.constructRequestUrl(Consts.SSO_HTTPS_PASSWORD_VALIDATION_LOGIN_URL, true);
		} else {
			url = NetworkUtils.constructRequestUrl(Consts.SSO_HTTPS_LOGIN_URL, true);
		}
		boolean isLogin = !justVerify;
		boolean needAutoLogin = !justVerify;
        String target = null;
        int loginMode = data.getLoginMode();
        // Maps the login mode to the server's target name. Any other mode leaves target null,
        // which String.format writes as the text "null".
        if(loginMode == LoginMode.MODE_SINA) {
            target = "tsina";
        } else if(loginMode == LoginMode.MODE_QQ_CQQ) {
            target = "cqq";
        } else if(loginMode == LoginMode.MODE_QQ_WEIBO) {
            target = "wqq";
        } else if(loginMode == LoginMode.MODE_WX) {
            target = "weixin";
        }
		// Fills the template's first two placeholders in order, so the URL constant must take the
		// target first and the access token second.
		url = String.format(url, target, data.getAccessToken());
		
		// Only QQ and WX logins carry an open id. It is URL-encoded, and the UTF-8 charset always
		// exists, so the catch branch does not run in practice.
		if(loginMode == LoginMode.MODE_QQ_CQQ || loginMode == LoginMode.MODE_QQ_WEIBO || loginMode == LoginMode.MODE_WX) {
			try {
				url = url + "&opid=" + URLEncoder.encode(data.getOpenId(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		String refresh_token = data.getRefreshToken();
		// The refresh token and app key are appended without URL encoding, and only for WX logins
		// that have a refresh token.
		if(loginMode == LoginMode.MODE_WX && refresh_token != null) {
			url = url + "&refresh_token=" + refresh_token;
			url = url + "&appid=" + ((WXLoginLogic)LoginLogicFactory.getLoginLogic(LoginMode.MODE_WX)).getAppKey();
		}
		
		// The URS parameters always go with the request; device parameters are added only when the
		// login status is to change.
		String params = NetworkUtils.getLoginUrsParameter();
		if(isModifyLoginStatus) {
			params += NetworkUtils.getLoginDeviceParameter();
		}
		// Passes false and a null body, where the HTTP-head path passes true and the encrypted
		// credentials.
		new AccountServerLoginTask(url, false, null, params, isLogin, needAutoLogin) {
			
			@Override
			protected void onSucceed(AccountServerLoginResult result) {
				if(listener != null) {
					listener.onSucceed(result);
				}
			}
			
			@Override
			protected void onFailed(Exception e) {
				ssoPrepareForLoginWithHttpHead(data, justVerify, isModifyLoginStatus, listener);
			}
		}.execute();
	}
	
	/**
	 * First step of the HTTP fallback. It fills the Rp template with "urstoken", and the pc and
	 * pci from a successful reply feed ssoLoginWithHttpHead. If this step fails, that failure is
	 * what the listener receives.
	 */
	public void ssoPrepareForLoginWithHttpHead(final SsoLoginData data, final boolean justVerify, final boolean isModifyLoginStatus, final IAccountServerListener listener) {
		String url = NetworkUtils.constructRequestUrl(Consts.SSO_HTTP_LOGIN_RP_URL, false);
		url = String.format(url, "urstoken");
		new AccountServerRpTask(url) {
			@Override
			protected void onSucceed(AccountServerRpResult result) {
				ssoLoginWithHttpHead(data, result.getPc(), result.getPci(), justVerify, isModifyLoginStatus, listener);
			}
			
			@Override
			protected void onFailed(Exception e) {
				if(listener != null) {
					listener.onFailed(e);
				}
			}
		}.execute();
	}
	
	/**
	 * Second step of the SSO fallback. The token fields are RSA-encrypted with pc and sent as the
	 * request body, and the URL carries only the target and the encoded pci.
	 */
	public void ssoLoginWithHttpHead(final SsoLoginData data, String pc, String pci, final boolean justVerify, final boolean isModifyLoginStatus, final IAccountServerListener listener) {
		String url;
		if(justVerify) {
			url = NetworkUtils.constructRequestUrl(Consts.SSO_HTTP_PASSWORD_VALIDATION_LOGIN_URL, false);
		} else {
			url = NetworkUtils.constructRequestUrl(Consts.SSO_HTTP_LOGIN_URL, false);
		}
		boolean isLogin = !justVerify;
		boolean needAutoLogin = !justVerify;
		int loginMode = data.getLoginMode();
        String target = null;
        if(loginMode == LoginMode.MODE_SINA) {
            target = "tsina";
        } else if(loginMode == LoginMode.MODE_QQ_CQQ) {
            target = "cqq";
        } else if(loginMode == LoginMode.MODE_QQ_WEIBO) {
            target = "wqq";
        } else if(loginMode == LoginMode.MODE_WX) {
            target = "weixin";
        }

		String accessToken = data.getAccessToken();
		String openId = data.getOpenId();
		String refreshToken = data.getRefreshToken();
		String encryptedString = null;
		try {
			// Builds the plaintext for each mode. For example, a WX login gives
			// "access_token=A&opid=O&refresh_token=R&appid=K". Any other mode leaves it null, so
			// nothing is encrypted and the task gets a null body.
			if(loginMode == LoginMode.MODE_SINA) {
				encryptedString = String.format("access_token=%s", accessToken);
			} else if(loginMode == LoginMode.MODE_QQ_CQQ) {
				encryptedString = String.format("access_token=%s&opid=%s", accessToken, openId);
			} else if(loginMode == LoginMode.MODE_QQ_WEIBO) {
				encryptedString = String.format("access_token=%s&opid=%s", accessToken, openId);
			} else if(loginMode == LoginMode.MODE_WX) {
				encryptedString = String.format("access_token=%s&opid=%s&refresh_token=%s&appid=%s",
						accessToken, openId, refreshToken, ((WXLoginLogic) LoginLogicFactory.getLoginLogic(LoginMode.MODE_WX)).getAppKey());
			}

			if(encryptedString != null) {
				byte[] encryptedBytes = encryptedString.getBytes("UTF-8");
				// pc arrives as hex text and is decoded to raw key bytes before encryption. The
				// cipher bytes are hex-encoded again so the body stays text.
				byte[] pcRawData = EncryptUtils.hexDecode(pc.getBytes("UTF-8"));
				byte[] encryptedData = EncryptUtils.rsaEncrypt(encryptedBytes, pcRawData);
				byte[] encodedData = EncryptUtils.hexEncode(encryptedData);
				// A null hex encoding clears the body rather than sending the plaintext.
				if(encodedData != null) {
					encryptedString = new String(encodedData, "UTF-8");
				} else {
					encryptedString = null;
				}
			}
			
			// pci is URL-encoded because it becomes part of the URL through the template's second
			// placeholder.
			pci = URLEncoder.encode(pci, "UTF-8");
			url = String.format(url, target, pci);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Any encoding failure leaves a null URL for the task to deal with.
			url = null;
		}
		
		String params = NetworkUtils.getLoginUrsParameter();
		if(isModifyLoginStatus) {
			params += NetworkUtils.getLoginDeviceParameter();
		}
		new AccountServerLoginTask(url, true, encryptedString, params, isLogin, needAutoLogin) {
			@Override
			protected void onSucceed(AccountServerLoginResult result) {
				if(listener != null) {
					listener.onSucceed(result);
				}
			}
			
			@Override
			protected void onFailed(Exception e) {
				if(listener != null) {
					listener.onFailed(e);
				}
				
			}
		}.execute();
	}
	
	/**
	 * HTTPS login with username and password. A non-empty vCode is added to the URL as "&vcode=…".
	 * Failures that are neither LoginServerException nor ConnectException fall back to the
	 * encrypted HTTP path.
	 */
	public void loginWithHttps(final String userName, final String passWord, String vCode, final boolean justVerify, final boolean isModifyLoginStatus,
			final IAccountServerListener listener) {
		Object[] params = null;
		if(!TextUtils.isEmpty(vCode)) {
			params = new Object[]{"vcode", vCode};
		}
		String url;
		if(justVerify) {
			url = NetworkUtils.constructRequestUrl(Consts.HTTPS_USER_PASSWORD_VALIDATION_URL, params, true);
		} else {
			url = NetworkUtils.constructRequestUrl(Consts.HTTPS_LOGIN_URL, params, true);
		}
		boolean isLogin = !justVerify;
		boolean needAutoLogin = !justVerify;
		String requestParams = NetworkUtils.getLoginUrsParameter();
		if(isModifyLoginStatus) {
			requestParams += NetworkUtils.getLoginDeviceParameter();
		}
		// Over HTTPS the task gets the username and password directly, with no encryption step.
		new AccountServerLoginTask(url, userName, passWord, true, null, requestParams, isLogin, needAutoLogin) {
			@Override
			protected void onSucceed(AccountServerLoginResult result) {
				LoginResult loginResult = new LoginResult();
				loginResult.setLoginMode(LoginMode.MODE_URS);
				loginResult.setUserId(result.getUserId());
				loginResult.setUserName(result.getUserName());
				loginResult.setYNotePC(result.getPersistCookie());
				loginResult.setYNoteSession(result.getSessionCookie());
				loginResult.setCookies(result.getCookies());
				if(listener != null) {
					listener.onSucceed(result);
				}
			}
			
			@Override
			protected void onFailed(Exception e) {
				// A server rejection (for example a wrong password or vcode) and a refused
				// connection go straight to the listener, because retrying over HTTP would not
				// change them. Other failures take the fallback.
				if(!(e instanceof LoginServerException) && !(e instanceof ConnectException)) {
					prepareForLoginWithHttpHead(userName, passWord, vCode, justVerify, isModifyLoginStatus, listener);
				} else {
					if(listener != null) {
						listener.onFailed(e);
					}
				}
				
			}
		}.execute();
	}

    // 手机号或邮箱登陆
	public void loginWithCellPhone(final String cellphoneToken, final String cellphoneAppId, final boolean isModifyLoginStatus, final IAccountServerListener listener) {
		// This login has no justVerify choice and no HTTP fallback, so any failure goes to the
		// listener.
		String requestParams = NetworkUtils.getLoginUrsParameter();
		if(isModifyLoginStatus) {
			requestParams += NetworkUtils.getLoginDeviceParameter();
		}

		new AccountServerLoginTask(Consts.HTTPS_LOGIN_WITH_CELLPHONE, cellphoneToken, cellphoneAppId, requestParams) {
			@Override
			protected void onSucceed(AccountServerLoginResult result) {
				LoginResult loginResult = new LoginResult();
				loginResult.setLoginMode(LoginMode.MODE_URS);
				loginResult.setUserId(result.getUserId());
				loginResult.setUserName(result.getUserName());
				loginResult.setYNotePC(result.getPersistCookie());
				loginResult.setYNoteSession(result.getSessionCookie());
				loginResult.setCookies(result.getCookies());
				if(listener != null) {
					listener.onSucceed(result);
				}
			}

			@Override
			protected void onFailed(Exception e) {
				if(listener != null) {
					listener.onFailed(e);
				}
			}
		}.execute();
	}

    // 绑定手机
    public void bindWithCellPhone(final String cellphoneToken, String cellphoneAppId, final HashSet<String> cookies,  final IAccountBindListener listener) {
        // Unlike the login methods, device parameters are always appended here. The caller's
        // cookies go to the bind task.
        String requestParams = NetworkUtils.getLoginUrsParameter();
        requestParams += NetworkUtils.getLoginDeviceParameter();

        new AccountServerBindTask(Consts.HTTPS_BIND_WITH_CELLPHONE, cellphoneToken, cellphoneAppId, requestParams,  cookies) {
            @Override
            protected void onSucceed(AccountServerLoginResult result) {

            }

            @Override
            protected void isBindSucceed(Boolean result) {
                // isBindSucceed is the only callback that reaches the listener. The listener is
                // not null-checked here.
                listener.onBind(result);
            }

            @Override
            protected void onFailed(Exception e) {

            }
        }.execute();
    }
	
	/**
	 * Password version of ssoPrepareForLoginWithHttpHead, using the HTTP_LOGIN_RP_URL template.
	 */
	private void prepareForLoginWithHttpHead(final String userName, final String passWord, 
			final String vCode, final boolean justVerify, final boolean isModifyLoginStatus, final IAccountServerListener listener) {
		String url = NetworkUtils.constructRequestUrl(Consts.HTTP_LOGIN_RP_URL, false);
		url = String.format(url, "urstoken");
		new AccountServerRpTask(url) {
			@Override
			protected void onSucceed(AccountServerRpResult result) {
				loginWithHttpHead(userName, passWord, vCode, result.getPc(), result.getPci(), justVerify, isModifyLoginStatus, listener);
			}
			
			@Override
			protected void onFailed(Exception e) {
				listener.onFailed(e);
			}
		}.execute();
	}
	
	/**
	 * Encrypted HTTP password login. This URL template takes pci as its only placeholder, and the
	 * vcode is appended the same way as in loginWithHttps.
	 */
	private void loginWithHttpHead(String userName, String passWord, String vCode, String pc, String pci,
			final boolean justVerify, final boolean isModifyLoginStatus, final IAccountServerListener listener) {
		Object[] params = null;
		if(!TextUtils.isEmpty(vCode)) {
			params = new Object[]{"vcode", vCode};
		}
		boolean isLogin = !justVerify;
		boolean needAutoLogin = !justVerify;
		String url;
		if(justVerify) {
			url = NetworkUtils.constructRequestUrl(Consts.HTTP_USER_PASSWORD_VALIDATION_URL, params, false);
		} else {
			url = NetworkUtils.constructRequestUrl(Consts.HTTP_LOGIN_URL, params, false);
		}
		String encryptedString = null;
		try {
			// Plaintext form, for example "username=u&password=p". Neither value is escaped before
			// encryption.
			encryptedString = String.format("username=%s&password=%s", userName, passWord);
			byte[] encryptedBytes = encryptedString.getBytes("UTF-8");
			byte[] pcRawData = EncryptUtils.hexDecode(pc.getBytes("UTF-8"));
			byte[] encryptedData = EncryptUtils.rsaEncrypt(encryptedBytes, pcRawData);		
			byte[] encodedData = EncryptUtils.hexEncode(encryptedData);
			encryptedString = new String(encodedData, "UTF-8");

			pci = URLEncoder.encode(pci, "UTF-8");
			url = String.format(url, pci);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			url = null;
		}
		String requestParams = NetworkUtils.getLoginUrsParameter();
		if(isModifyLoginStatus) {
			requestParams += NetworkUtils.getLoginDeviceParameter();
		}
		new AccountServerLoginTask(url, true, encryptedString, requestParams, isLogin, needAutoLogin) {
			@Override
			protected void onSucceed(AccountServerLoginResult result) {
				LoginResult loginResult = new LoginResult();
				loginResult.setLoginMode(LoginMode.MODE_URS);
				loginResult.setUserId(result.getUserId());
				loginResult.setUserName(result.getUserName());
				loginResult.setYNotePC(result.getPersistCookie());
				loginResult.setYNoteSession(result.getSessionCookie());
				loginResult.setCookies(result.getCookies());
				if(listener != null) {
					listener.onSucceed(result);
				}
			}
			
			@Override
			protected void onFailed(Exception e) {
				if(listener != null) {
					listener.onFailed(e);
				}
			}
		}.execute();
	}
}
