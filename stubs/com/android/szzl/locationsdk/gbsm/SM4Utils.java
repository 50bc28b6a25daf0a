// Stand-in for the Shandong platform SDK (not served): SM4 in ECB mode with PKCS#7 padding through
// BouncyCastle. The key is 16 bytes, given as 32 hex digits when hexString is set, else as text;
// the cipher text is Base64.
package com.android.szzl.locationsdk.gbsm;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public class SM4Utils {
    public String secretKey = "";
    public boolean hexString = false;

    public String encryptData_ECB(String plainText) {
        try {
            return Base64.getEncoder().encodeToString(run(true, plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException(e);
        }
    }

    public String decryptData_ECB(String cipherText) throws InvalidCipherTextException {
        return new String(run(false, Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
    }

    private byte[] run(boolean encrypt, byte[] input) throws InvalidCipherTextException {
        byte[] key = hexString ? Hex.decode(secretKey) : secretKey.getBytes(StandardCharsets.UTF_8);
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
        cipher.init(encrypt, new KeyParameter(key));
        byte[] output = new byte[cipher.getOutputSize(input.length)];
        int length = cipher.processBytes(input, 0, input.length, output, 0);
        length += cipher.doFinal(output, length);
        return Arrays.copyOf(output, length);
    }
}
