/*
 * Tests ECDSA key generation, key validation, signing and checking on the named curves and on a
 * curve built from explicit constants, plus the constructor's refusal of bad parameters. Most
 * cases go through assertSignsAndChecks, which signs one message and expects the signature to pass
 * for it and fail for the same message with a trailing dot. Signer and verifier are often separate
 * instances with different multiplication algorithms and coordinate systems, so a pass also shows
 * that those settings agree.
 */
package elliptic;

import static elliptic.Elliptic_curveTest.B;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ECDSATest {
    /**
     * These are the field prime, the order and the b coefficient of the curve p384 builds with a =
     * −3. The order is passed as both order arguments of the ECDSA constructor.
     */
    private static final BigInteger P384 = new BigInteger("39402006196394479212279040100143613805079739270465446667948293404245721771496870329047266088258938001861606973112319");
    private static final BigInteger N384 = new BigInteger("39402006196394479212279040100143613805079739270465446667946905279627659399113263569398956308152294913554433653942643");
    private static final BigInteger B384 = new BigInteger("27580193559959705877849011840389048093056905856361568521428707301988689241309860865136260764883745107765439761230575");

    static Short_Weierstrass_curve p384() throws Message_Err {
        return new Short_Weierstrass_curve(new Finite_field(P384, 1), B(-3), B384);
    }

    // keys, key validation, a signature that checks for its message and not for another
    private static void assertSignsAndChecks(ECDSA ecdsa) throws Message_Err {
        assertSignsAndChecks(ecdsa, ecdsa);
    }

    // the same, checked by the verifier's own instance
    private static void assertSignsAndChecks(ECDSA ecdsa, ECDSA verifier) throws Message_Err {
        // Index 0 is the public point and index 1 the private number.
        ArrayList<Object> keys = ecdsa.generateKeys();
        Point Q = (Point) keys.get(0);
        assertTrue(verifier.keyValidation(Q));
        ArrayList<Object> sign = ecdsa.generateSignature((BigInteger) keys.get(1), "Сообщение");
        assertTrue(verifier.checkSignature(Q, "Сообщение", sign));
        assertFalse(verifier.checkSignature(Q, "Сообщение.", sign));
    }

    @Test
    void signsAndChecksOnEveryNistCurve() throws Exception {
        // Even indices use SHA-256 with projective NAF, odd ones SHA-512 with affine NAF. Every
        // verifier uses affine mbNAF with base {3} and w = 3.
        String[] names = {"P-192", "P-224", "P-256", "P-384", "P-521"};
        // the verifier builds its own instance of the curve, so both need its standard G
        for (int i = 0; i < names.length; ++i)
            assertSignsAndChecks(new ECDSA(256, "pers", i % 2 == 0 ? "SHA-256" : "SHA-512", "NAF", i % 2 == 0 ? "projective" : "affine", names[i]),
                    new ECDSA(256, "verifier", i % 2 == 0 ? "SHA-256" : "SHA-512", "mbNAF", "affine", List.of(B(3)), 3, names[i]));
        // An unknown curve name is refused at construction.
        assertThrows(Message_Err.class, () -> new ECDSA(256, "pers", "SHA-256", "NAF", "affine", "P-100"));
    }

    @Test
    void refusesKeysOffTheCurveAndSignaturesOutOfRange() throws Exception {
        ECDSA ecdsa = new ECDSA(256, "pers", "SHA-256", "binary", "projective", "P-256");
        ArrayList<Object> keys = ecdsa.generateKeys();
        Point Q = (Point) keys.get(0);
        // Adding 1 to y moves the point off the curve, so validation must fail.
        assertFalse(ecdsa.keyValidation(new Point(ecdsa.getCurve(), Q.getX(), Q.getY().add(BigInteger.ONE))));
        ArrayList<Object> sign = ecdsa.generateSignature((BigInteger) keys.get(1), "m");
        // r = 0 and s = n lie just outside 1..n − 1, and each must make checking fail even when
        // paired with the other half of a valid signature.
        assertFalse(ecdsa.checkSignature(Q, "m", new ArrayList<>(List.of(BigInteger.ZERO, sign.get(1)))));
        assertFalse(ecdsa.checkSignature(Q, "m", new ArrayList<>(List.of(sign.get(0), ecdsa.getN()))));
    }

    @Test
    void signsAndChecksOnCallersCurve() throws Exception {
        // The same curve is given explicitly as the p384 object, with its order in both order
        // arguments.
        assertSignsAndChecks(new ECDSA(256, "pers", "SHA-256", "NAF", "projective", p384(), N384, N384));
    }

    @Test
    void callersCurveIsRefusedByValidateParam() throws Exception {
        Short_Weierstrass_curve curve = p384();
        // With 128 instead of 256 as the first argument, the same curve and orders are refused.
        assertThrows(Message_Err.class, () -> new ECDSA(128, "pers", "SHA-256", "NAF", "affine", curve, N384, N384));
        BigInteger composite = N384.multiply(B(3));
        // A composite order is refused.
        assertThrows(Message_Err.class, () -> new ECDSA(256, "pers", "SHA-256", "NAF", "affine", curve, composite, composite));
        // First and second order arguments that disagree are refused.
        assertThrows(Message_Err.class, () -> new ECDSA(256, "pers", "SHA-256", "NAF", "affine", curve, N384.add(BigInteger.ONE), N384));
        // y^2 = x^3 + x over p = 3 mod 4 has p + 1 points, so n divides p^2 - 1
        BigInteger n = BigInteger.probablePrime(257, new java.util.Random(1)), p = n.shiftLeft(2).subtract(BigInteger.ONE);
        while (!p.isProbablePrime(64)) p = p.add(n.shiftLeft(2));
        Short_Weierstrass_curve supersingular = new Short_Weierstrass_curve(new Finite_field(p, 1), B(1), B(0));
        BigInteger N = p.add(BigInteger.ONE);
        // N = p + 1 is the point count and n a prime factor of it, and the constructor must refuse
        // this curve.
        assertThrows(Message_Err.class, () -> new ECDSA(256, "pers", "SHA-256", "NAF", "affine", supersingular, N, n));
    }

    @Test
    void signsAndChecksWithMultibaseNaf() throws Exception {
        List<BigInteger> base = List.of(B(3), B(5));
        // Bases 3 and 5 with window 4 are tried on a named curve and on the explicit one, with
        // opposite coordinate systems and hashes.
        assertSignsAndChecks(new ECDSA(256, "pers", "SHA-256", "mbNAF", "affine", base, 4, "P-256"));
        assertSignsAndChecks(new ECDSA(256, "pers", "SHA-512", "mbNAF", "projective", base, 4, p384(), N384, N384));
    }
}
