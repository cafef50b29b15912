package ru.fsb.gost;

import java.security.Provider;

/**
 * Stand-in for the GOST provider, which Maven Central does not serve: a provider named "GOST" whose
 * two MessageDigest services, GOST R 34.11-2012 (Streebog) of 256 and 512 bits, hand on to
 * BouncyCastle's implementations.
 */
public class GOSTProvider extends Provider {
    public GOSTProvider() {
        super("GOST", "1.0", "Stand-in: GOST R 34.11-2012 digests from BouncyCastle");
        put("MessageDigest.GOST3411-2012.256", "org.bouncycastle.jcajce.provider.digest.GOST3411$Digest2012_256");
        put("MessageDigest.GOST3411-2012.512", "org.bouncycastle.jcajce.provider.digest.GOST3411$Digest2012_512");
    }
}
