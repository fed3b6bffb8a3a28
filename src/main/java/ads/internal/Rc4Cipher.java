/*
 * Implements RC4: the constructor runs the key schedule over a 256-byte state, and xorKeystream
 * encrypts or decrypts in place. posI and posJ carry the stream position between calls, so
 * successive calls continue one keystream; the array passed in must hold at least 256 bytes.
 */
package ads.internal;

/**
 * RC4 stream cipher. Each call to {@link #xorKeystream(byte[])} processes exactly 256 bytes.
 */
public final class Rc4Cipher {
    private final byte[] state = new byte[256];
    private int posI;
    private int posJ;

    public Rc4Cipher(byte[] securityKey) {
        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // Masking with 255 keeps j in 0..255 despite signed bytes: a state byte of -1 with j 0
            // and key byte 0 gives 255.
            j = ((state[i] + j) + securityKey[i % securityKey.length]) & 255;
            byte b = state[i];
            state[i] = state[j];
            state[j] = b;
        }
        posI = 0;
        posJ = 0;
    }

    public final void xorKeystream(byte[] data) {
        int i = posI;
        int j = posJ;
        for (int n = 0; n < 256; n++) {
            int xorByte = data[n];
            i = (i + 1) & 255;
            j = (state[i] + j) & 255;
            byte b = state[i];
            state[i] = state[j];
            state[j] = b;
            data[n] = (byte) (xorByte ^ state[(state[i] + state[j]) & 255]);
        }
        posI = i;
        posJ = j;
    }
}
