package com.obribex.radioviet.utils;

import android.util.Base64;

import com.obribex.radioviet.config.Config;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the channel server's source and icon fields: Base64 text of AES/CBC without padding, with
 * Config.key and Config.iv. The result keeps the server's zero padding, so callers trim it.
 */
public class Decrypt {
	public String decrypt(String text) {
		// Null or blank input gives "" without trying to decrypt.
		if (text == null || text.trim().equals(""))
			return "";
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			// key and iv are used as their UTF-8 bytes; AES needs 16, 24 or 32 key bytes and a
			// 16-byte iv.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Config.key.getBytes("UTF-8"), "AES"),
					new IvParameterSpec(Config.iv.getBytes("UTF-8")));
			// With NoPadding the decoded length must be a multiple of 16 bytes; otherwise doFinal
			// throws and "" is returned.
			return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			Log.e("Decrypt", "can not decrypt: " + e.getMessage());
			return "";
		}
	}
}
