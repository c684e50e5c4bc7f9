/*
 * Builds a user agent of the form "branoVexAndroidSDK/4.2.69 (Model/My_Phone Api/30
 * ExoPlayerLib/2.11.7)". A bitmask picks the built-in key/value pairs, entries from the shared
 * extras map follow them, and characters outside printable ASCII are then removed.
 */
package com.branovex.android.network;

import android.os.Build;
import android.provider.Settings;

import com.branovex.android.PlayerSDK;

import java.util.HashMap;
import java.util.Map;

public class UserAgent {

	/**
	 * Bits: 0x1 model, 0x2 API level, 0x4 ExoPlayer version, 0x8 device id; the default 0x07 sets
	 * the first three, so the device id is left out.
	 */
	private static int enabledFields = 0x07;
	//If set to true strips all non ascii
	//characters from the user agent to avoid illegal request header values
	public static boolean STRIP_NON_ASCII_CHARACTERS = true;
	
	/**
	 * Shared by every instance and appended after the masked fields, in HashMap iteration order
	 * rather than insertion order.
	 */
	private static final Map<String,String> EXTRA_VALUES = new HashMap<String, String>();
	
	private String deviceId(){
		try{
			return encode("Device",Settings.Secure.getString(PlayerSDK.getContext().getContentResolver(),Settings.Secure.ANDROID_ID));
		}catch (Throwable e) {
			return encode("Device","UNAVAILABLE");
		}
	}
	private String exoVersion(){
		return encode("ExoPlayerLib","2.11.7");
	}
	private String model(){
		return encode("Model",Build.MODEL);
	}
	private String versionName(){
		return encode("branoVexAndroidSDK","4.2.69");
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		if((enabledFields&0x1)!=0){
			sb.append(model());
		}
		if((enabledFields&0x2)!=0){
			sb.append(apiVersion());
		}
		if((enabledFields&0x4)!=0){
			sb.append(exoVersion());
		}
		if((enabledFields&0x8)!=0){
			sb.append(deviceId());
		}
		for (Map.Entry<String,String> e : EXTRA_VALUES.entrySet()) {
			sb.append(encode(e.getKey(),e.getValue()));
		}
		// trim drops the trailing space that encode leaves after the last pair.
		String result = versionName() + "(" + sb.toString().trim() + ")";
		if(STRIP_NON_ASCII_CHARACTERS){
			// Removes tabs, newlines and any non-ASCII character, keeping only 0x20 to 0x7E.
			result = result.replaceAll("[^\\x20-\\x7E]", "");
		}
		return result;
	}
	private String apiVersion(){
		return encode("Api", Build.VERSION.SDK_INT+"");
	}
	/**
	 * Spaces become underscores so that a single space can separate pairs.
	 */
	private String encode(String key,String val){
		return key.replaceAll(" ", "_")+"/"+val.replaceAll(" ", "_")+" ";
	}
}
