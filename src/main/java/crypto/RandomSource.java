package crypto;

import cipher.BlockCipher;
import cipher.BufferedCipher;

import chaining.ChainingCipher;

import engines.AesEngine;
import engines.TripleDesEngine;

import feedback.CounterCipher;
import feedback.FeedbackCipher;

import app.bytes.CopiedByteArray;
import bytesource.ByteSource;
import app.bytes.SourcedByteArray;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The shared random source and the provider-backed digest, MAC and block-cipher calls of
 * SecurityUtils.
 */
public final class RandomSource {
    public static final SecureRandom RANDOM = new SecureRandom();

    private RandomSource() {
    }

    public static byte[] digest(String algorithm, byte[] input) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm).digest(input);
    }

    // MAC of input under the first keyLength bytes of key; the key algorithm is the MAC's own.
    public static byte[] transform(String algorithm, byte[] key, int keyLength, byte[] input) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, 0, keyLength, algorithm));
        return mac.doFinal(input);
    }

    /**
     * Runs algorithm 2 (triple DES) or 3 (AES) in mode 1 ECB, 2 CBC, 3 CFB or 4 CTR, without
     * padding. op follows the Cipher constants: 1 encrypts, 2 decrypts. A missing IV counts as
     * all zeros; otherwise the first ivLength bytes of iv are used.
     */
    public static byte[] processWithMode(int op, byte algorithm, byte mode, byte[] key, byte[] iv, int ivLength,
                                         byte[] data) throws Exception {
        BlockCipher engine = algorithm == 2 ? new TripleDesEngine() : new AesEngine();
        BlockCipher cipher = engine;
        if (mode == 2) {
            cipher = new ChainingCipher(engine);
        } else if (mode == 3) {
            cipher = new FeedbackCipher(engine);
        } else if (mode == 4) {
            cipher = new CounterCipher(engine);
        }
        CopiedByteArray keyParam = new CopiedByteArray(key);
        try {
            ByteSource params = keyParam;
            if (mode != 1) {
                byte[] start = new byte[engine.getBlockSize()];
                if (iv != null) {
                    start = new byte[ivLength];
                    System.arraycopy(iv, 0, start, 0, ivLength);
                }
                params = new SourcedByteArray(keyParam, start);
            }
            BufferedCipher buffered = new BufferedCipher(cipher);
            buffered.init(op == 1, params);
            byte[] out = new byte[data.length];
            int length = buffered.processBytes(data, data.length, out);
            buffered.doFinal(out, length);
            return out;
        } finally {
            Arrays.fill(keyParam.bytes, (byte) 0);
        }
    }
}
