/*
 * Keeps a client's channel credentials and crypto state: a random seed key, a session id and an
 * app id in the default shared preferences, a server public key parsed from an X.509 certificate,
 * and the app key and secret read from the security guard data store, with meta-data as the
 * fallback. getEncryptedSeedKey creates and stores the seed key and RSA-encrypts it with the
 * public key, so setPublicKey must run first. The payload methods then AES-process data with the
 * seed key string read back from preferences. generateSign hashes the sorted parameters together
 * with the app secret, and custom state is kept under prefixed preference keys.
 */
package com.alibaba.cchannel.core.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.Platform;
import com.alibaba.cchannel.security.encryption.CipherUtils;
import com.alibaba.cchannel.security.encryption.MD5;
import com.alibaba.cchannel.security.encryption.SecurityBox;
import com.alibaba.cchannel.security.encryption.SecurityServiceProvider;
import com.alibaba.cchannel.security.encryption.standard.StandardSecurityServiceProvider;
import com.alibaba.cchannel.rpc.utils.ClassUtils;
import com.alibaba.cchannel.utils.SystemUtils;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ClientSideSecurityBoxForSecurityguard implements SecurityBox {

	public static final String CUSTOM_KEY_PREFIX = "custom_";

	private static final String SEED_KEY = "seed_key";
	private static final String SID = "sid";
	private static final String APP_ID = "app_id";
	private static final String TAG = "CCP:SecurityBox";

	private final String authCode;
	/**
	 * In-memory copy, set only by getEncryptedSeedKey; it starts null in every new instance, so
	 * the first call there makes a new key and overwrites the stored one.
	 */
	private byte[] seedKey;
	private String seedKeyStr;
	private PublicKey publicKey;
	private SharedPreferences prefs;
	private Platform platform;
	private Context context;
	private IStaticDataStoreComponent staticDataStoreComponent;	

	/**
	 * Does the AES work for the payload methods, keyed by the stored seed key string.
	 */
	private SecurityServiceProvider provider = new StandardSecurityServiceProvider();

	public ClientSideSecurityBoxForSecurityguard(Context context, Platform platform, String authCode) {
		this.platform = platform;
		this.authCode = authCode;
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SecurityGuardManager.getInstance(context);
		SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
		// If the manager is unavailable the component stays null; getAppKey and getAppSecret then
		// catch the failure and use the meta-data fallback.
		if (securityGuardManager != null) {
			this.staticDataStoreComponent = securityGuardManager.getStaticDataStoreComp();
        }
	}

	/**
	 * Fills 16 bytes from SecureRandom and clears the top bit of each, so every byte is in 0..127;
	 * for example 0xF3 (-13) becomes 0x73 (115).
	 */
	public byte[] generateSeedKey() {
		Random random = new SecureRandom();
		byte[] seedKey = new byte[16];
		random.nextBytes(seedKey);
		for (int i = 0; i < seedKey.length; i++)
			seedKey[i] &= 0x7F;
		return seedKey;
	}

	@Override
	public String getSeedKey() {
		// Returns an empty string until getEncryptedSeedKey has stored a key.
		return prefs.getString(SEED_KEY, "");
	}

	@Override
	public void storeSID(String sid) {
		prefs.edit().putString(SID, sid).commit();
	}

	@Override
	public String getSID() {
		return prefs.getString(SID, "");
	}

	@Override
	public void storeAppID(int appID) {
		prefs.edit().putInt(APP_ID, appID).commit();
	}

	@Override
	public void setPublicKey(String publicKey) {
		// Parses the text's bytes, in the platform default charset, as an X.509 certificate and
		// keeps only its key; any parse failure is rethrown unchecked and the earlier key stays in
		// place.
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(publicKey.getBytes()));
			this.publicKey = cert.getPublicKey();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public int getAppID() {
		// Returns 0 when no app id has been stored.
		return prefs.getInt(APP_ID, 0);
	}

	@Override
	public String getDeviceID(boolean useDefault) {
		return "";
	}

	@Override
	public String getAppKey() {
		String appKey = "";
		try {
            // Looks up the key for the current environment; any failure, including a null
            // component, is logged and leaves the value empty, so the meta-data fallback below is
            // used.
            appKey = staticDataStoreComponent.getExtraData(CloudChannelConstants.ENV + "_pushAppKey");
        } catch (Exception e) {
        	Log.e(TAG, "can't get appKey from securitybox");
        }
		if(TextUtils.isEmpty(appKey)){
			appKey = SystemUtils.getMetaValue(context, "com.alibaba.app.appkey");
		}
		return appKey;
	}

	@Override
	public String getAppSecret() {
		String appSecret = "";
		try {
			appSecret = staticDataStoreComponent.getExtraData(CloudChannelConstants.ENV + "_pushAppSecret");
        } catch (Exception e) {
        	Log.e(TAG, "can't get appSecret from securitybox");
        }
		// Same two-step lookup as getAppKey, with the appsecret meta-data key as the fallback.
		if(TextUtils.isEmpty(appSecret)){
			appSecret = SystemUtils.getMetaValue(context, "com.alibaba.app.appsecret");
		}
		return appSecret;
	}

	@Override
	public byte[] getEncryptedSeedKey(boolean reset) {

		try {
			// A new key is made on reset or on the first call in this instance. It is written to
			// preferences before use so that the payload methods, which read the stored string,
			// use the same key. Without a reset, later calls re-encrypt the same key.
			if (reset || seedKey == null) {
				seedKey = generateSeedKey();
				seedKeyStr = CipherUtils.bytesToHexString(seedKey);
				prefs.edit().putString(SEED_KEY, seedKeyStr).commit();
			}
			// publicKey must already be set by setPublicKey; any failure is wrapped in
			// IllegalStateException.
			return CipherUtils.rsaEncrypt(seedKey, publicKey);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public byte[] encryptPayload(byte[] src) {
		try {
			// Keyed by the stored seed key string, which is empty until getEncryptedSeedKey has
			// run.
			return provider.encryptDataWithAES(src, prefs.getString(SEED_KEY, ""));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	public byte[] encryptPayload(byte[] src, String seedKey) {
		try {
			return provider.encryptDataWithAES(src, prefs.getString(SEED_KEY, ""));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public byte[] decryptPayload(byte[] src) {
		try {
			// Logs only the input length, or null for null input, and repeats it in the exception
			// message.
			Log.i(TAG, "bytes:" + (src == null ? null : src.length));
			return provider.decryptDataWithAES(src, prefs.getString(SEED_KEY, ""));
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage() + ","
					+ "bytes:" + (src == null ? null : src.length), e);
		}
	}
	
	@Override
	public byte[] decryptPayload(byte[] src, String seedKey) {
		try {
			Log.i(TAG, "bytes:" + (src == null ? null : src.length));
			return provider.decryptDataWithAES(src, prefs.getString(SEED_KEY, ""));
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage() + ","
					+ "bytes:" + (src == null ? null : src.length), e);
		}
	}

	@Override
	public byte[] encryptWithRSA(byte[] context) {
		try {
			return CipherUtils.rsaEncrypt(context, this.publicKey);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public byte[] decryptWithRSA(byte[] context) {
		// Always throws; only RSA encryption is offered here.
		throw new UnsupportedOperationException("method unsupported at client side.");
	}

	@Override
	public String generateSign(Map<String, String> parameters, String tss) {
		final StringBuilder paramBuilder = new StringBuilder();
		List<String> keys = new ArrayList<String>(parameters.keySet());

		// The secret joins the key list so that it sorts into place; for example {b=2, a=1} gives
		// the keys a, appSecret, b and the string a1appSecret<secret>b2. A caller-supplied
		// appSecret key appears twice, and both entries take the stored secret.
		keys.add("appSecret");

		Collections.sort(keys);

		for (String key : keys) {

			if ("appSecret".equals(key)) {
				paramBuilder.append(key).append(this.getAppSecret());
				continue;
			}

			paramBuilder.append(key).append(parameters.get(key));
		}

		// The md5_32 digest of the concatenated string is the signature.
		return MD5.getInstance().md5_32(paramBuilder.toString());
	}

	private String buildParameterString(Map<String, String> parameters) {
		final StringBuilder paramBuilder = new StringBuilder();
		List<String> keys = new ArrayList<String>(parameters.keySet());

		Collections.sort(keys);

		for (String key : keys) {
			paramBuilder.append(key).append(parameters.get(key));
		}
		return paramBuilder.toString();
	}

	@Override
	public String generateSign(String params, String type) {
		return "";
	}
	
	@Override
	public String generateTempSeedKey(String lastTimeKey) {
		// Returns the string form of a fresh generateSeedKey result without storing it.
		return CipherUtils.bytesToHexString(this.generateSeedKey());
	}
	
	@Override
	public void storeCustomState(String key, Object val) {
		// Null values return without writing, so a stored value cannot be cleared here.
		if (val == null) {
			return;
		}

		Class<?> valClz = val.getClass();
		String type = valClz.getName();

		if (ClassUtils.isPrimitiveType(valClz)) { // 判断是否为基本类型

			// Each value goes under CUSTOM_KEY_PREFIX plus the key. A type that passes
			// isPrimitiveType but matches none of the five branches throws
			// IllegalArgumentException inside the try, and the catch rewraps it as
			// IllegalStateException, while a non-primitive type escapes as
			// IllegalArgumentException.
			try {
				if (ClassUtils.isString(type)) {
					prefs.edit().putString(CUSTOM_KEY_PREFIX + key, (String) val).commit();
				} else if (ClassUtils.isBoolean(type)) {
					prefs.edit().putBoolean(CUSTOM_KEY_PREFIX + key, (Boolean) val).commit();
				} else if (ClassUtils.isInteger(type)) {
					prefs.edit().putInt(CUSTOM_KEY_PREFIX + key, (Integer) val).commit();
				} else if (ClassUtils.isLong(type)) {
					prefs.edit().putLong(CUSTOM_KEY_PREFIX + key, (Long) val).commit();
				} else if (ClassUtils.isFloat(type)) {
					prefs.edit().putFloat(CUSTOM_KEY_PREFIX + key, (Float) val).commit();
				} else {
					throw new IllegalArgumentException("'" + type + "' is not support.");
				}
			} catch (Exception e) {
				throw new IllegalStateException(e.getMessage(), e);
			}

		} else {
			throw new IllegalArgumentException("'" + type + "' is not support.");
		}
	}

	@Override
	public <T> T readCustomState(String key, Class<T> clz) {

		if (ClassUtils.isPrimitiveType(clz)) { // 判断是否为基本类型

			String type = clz.getName();
			Object val = null;

			// Missing keys yield the defaults below; a type that passes isPrimitiveType but
			// matches no branch leaves val null, and cast returns null. Reading a key stored with
			// another type makes SharedPreferences throw ClassCastException, which is rewrapped as
			// IllegalStateException.
			try {

				if (ClassUtils.isString(type)) {
					val = prefs.getString(CUSTOM_KEY_PREFIX + key, "");
				} else if (ClassUtils.isBoolean(type)) {
					val = prefs.getBoolean(CUSTOM_KEY_PREFIX + key, false);
				} else if (ClassUtils.isInteger(type)) {
					val = prefs.getInt(CUSTOM_KEY_PREFIX + key, 0);
				} else if (ClassUtils.isLong(type)) {
					val = prefs.getLong(CUSTOM_KEY_PREFIX + key, 0);
				} else if (ClassUtils.isFloat(type)) {
					val = prefs.getFloat(CUSTOM_KEY_PREFIX + key, 0.0f);
				}

				return clz.cast(val);

			} catch (Exception e) {
				throw new IllegalStateException(e.getMessage(), e);
			}

		} else {
			// Non-primitive values are never stored, so they read as null.
			return null;
		}

	}

	@Override
	public int getPlatformId() {
		return platform.code();
	}
}
