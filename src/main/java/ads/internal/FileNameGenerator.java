package ads.internal;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Generates MD5 hashes.
 */
public final class FileNameGenerator implements StringHasher {
    
    /**
     * Generates the MD5 hash code for a  given string.
     *
     * @param s string to hash.
     * @return a radix 36 string representing the MD5 hash code.
     */

	@Override
	public final String hash(String s) {

        // getBytes uses the platform default charset, so names depend on it for non-ASCII input.
        byte[] digest = md5(s.getBytes());
        // The digest is read as a signed two's-complement value and abs drops the sign. A 128-bit
        // value prints as at most 25 base-36 digits, and leading zeros vanish, so name lengths
        // vary.
        BigInteger fileName = new BigInteger(digest);
        return fileName.abs().toString(36);
    }
    
    /**
     * Generates an MD5 hash of the given bytes.
     *
     * @param bytes the bytes to hash.
     * @return the md5 hash code in a byte array, or null if MD5 is unavailable.
     */
    private static byte[] md5(byte[] bytes) {

        // If MD5 is unavailable, the exception is only logged and null is returned.
        byte[] digest = null;
        MessageDigest md;
        
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            digest = md.digest();
        }
        catch (NoSuchAlgorithmException e) {
        	Logger.logException(e);
        }
        
        return digest;
    }
}
