/*
 * Seals a string with the public key of a Base64 X.509 certificate. The text's UTF-8 bytes are cut
 * into blocks small enough for PKCS#1 v1.5 padding, each block is encrypted on its own, and the
 * joined ciphertexts come back as one Base64 string.
 */
package com.brirolix.android.mobilegamerechargetool;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

public class RSAUtil {
	/**
	 * 1024 位密钥，PKCS#1 v1.5 填充时每块明文最多 117 字节
	 */
	private static final int MAX_BLOCK = 117;

	/**
	 * 用证书中的 RSA 公钥加密数据
	 * 
	 * @param certificate Base64 编码的 X.509 证书
	 * @param data 明文（UTF-8）
	 * @return 密文的 Base64 字符串（无换行），data 为 null 时为 ""
	 */
	public static String rsaEncrypt(String certificate, String data) {
		if (data == null) {
			return "";
		}
		try {
			Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(
					new ByteArrayInputStream(Base64Utils.decode(certificate.trim())));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
			byte[] bytes = data.getBytes("UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Each block yields one ciphertext of the key's size. With a 1024-bit key, a 250-byte
			// text splits into 117, 117 and 16 bytes and gives 3 × 128 = 384 bytes. An empty
			// string skips the loop and returns "".
			for (int i = 0; i < bytes.length; i += MAX_BLOCK) {
				out.write(cipher.doFinal(bytes, i, Math.min(MAX_BLOCK, bytes.length - i)));
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (GeneralSecurityException | IOException e) {
			// A bad certificate text or a cipher failure surfaces as an unchecked
			// IllegalArgumentException wrapping the cause.
			throw new IllegalArgumentException(e);
		}
	}
}
