/*
 * Stores serializable objects in the private app_data preferences as hex text. putObject
 * serializes with Java object streams, turns the bytes into uppercase hex with bytesToHex and
 * commits synchronously. getObject reverses this with hexToBytes and readObject, returning null
 * for a missing key or an empty string. Errors are printed and swallowed, so a failed write stores
 * nothing and a failed read returns null.
 */
package com.midero.android.mobile_teaching;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PreferenceCache {
	private static PreferenceCache instance;
	private static SharedPreferences mSharedPreferences;

	
	private PreferenceCache(Context context) {
		mSharedPreferences = context.getSharedPreferences("app_data",
				Context.MODE_PRIVATE);
	}

	/**
	 * The first caller's context opens the preferences; contexts passed later are ignored.
	 */
	public static PreferenceCache getInstance(Context context) {
		if(instance == null) {
			instance = new PreferenceCache(context);
		}
		
		return instance;
	}
	
	// ***********************************************************
	// ** 以序列化的方式存储对象
	// ***********************************************************
	public void putObject(String key, Object object) {

		try {
			SharedPreferences.Editor ed = mSharedPreferences.edit();
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			ObjectOutputStream oos;
			oos = new ObjectOutputStream(bao);
			oos.writeObject(object);

			// 将对象放到OutputStream中
			// 将对象转换成byte数组，并将其转换成十六进制字符串
			String objectHex = bytesToHex(bao.toByteArray());

			ed.putString(key, objectHex);
			// commit writes synchronously on the calling thread, and its result is ignored.
			ed.commit();

		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	public String bytesToHex(byte[] bytes) {  
		 
			if (bytes == null) {  
				return null;  
			} else if (bytes.length == 0) {  
				return "";  
			} else {  
				StringBuffer hexString = new StringBuffer(bytes.length);  
				for (int i = 0; i < bytes.length; i++) {  
// byte可能是负数，与0xFF相与后得到0-255的int值  
					String hex = Integer.toHexString(0xFF & bytes[i]);  
					// Pads single digits so each byte takes exactly two characters, e.g. 10 gives
					// a, then 0A, while -1 gives FF.
					if (hex.length() < 2) {  
						hexString.append(0);  
					}  
					hexString.append(hex.toUpperCase());  
				}  

				return hexString.toString();  
			}  

	}
	
	public Object getObject(String key) {

		Object obj = null;
		try {
			// A missing key or an empty string leaves obj null.
			if (mSharedPreferences.contains(key)) {
				String objectHex = mSharedPreferences.getString(key, "");
				if (!TextUtils.isEmpty(objectHex)) {
					byte[] bytes = hexToBytes(objectHex);
					ByteArrayInputStream bai = new ByteArrayInputStream(bytes);
					ObjectInputStream ois;
					ois = new ObjectInputStream(bai);
					obj = ois.readObject();
				} 
			}

		} catch (StreamCorruptedException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		}

		return obj;
	}

	public byte[] hexToBytes(String hexString) {  
 
	      byte[] baKeyword;
	      String keyword=hexString.toUpperCase().trim();
	      // An odd length cannot split into byte pairs and yields null, as does any non-hex
	      // character below.
	      if(keyword.length()%2!=0){
	    	  return null;
	      }else{  
	          baKeyword= new byte[keyword.length()/2];  
	          for(int index=0;index<keyword.length();index++){   
	              int high=keyword.charAt(index);  
	              if(high>='0'&&high<='9'){  
	                  high-='0';  
	              }else if(high>='A'&&high<='F'){  
	                  // Subtracting 'A'-10 maps A..F to 10..15; lowercase input was already
	                  // upper-cased above.
	                  high-='A'-10;  
	              }else{  
	                  return null;  
	              }  
	              high<<=4;  
	                 
	              // Each loop pass consumes two characters, so after this increment index is odd
	              // and index/2 is the byte slot; e.g. "3F" gives high 3<<4=48 and low 15, so the
	              // byte is 63.
	              index++;  
	              int low=keyword.charAt(index);  
	              if(low>='0'&&low<='9'){  
	                  low-='0';  
	              }else if(low>='A'&&low<='F'){  
	                  low-='A'-10;  
	              }else{  
	                  return null;  
	              }  
	              low+=high;  
	              baKeyword[index/2]=(byte)low;  
	          }  
	      }  
	      return baKeyword;   
	}  
}
