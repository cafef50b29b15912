/*
 * Tests GOST R 34.10-2018 on named parameter sets and on an explicit 256-bit curve: the digest
 * length each setup selects, signing with mbNAF, and refusal of bad parameters.
 * assertSignsAndChecks first checks the digest length, then signs one message and expects the
 * verifier to accept it and reject the same message with a trailing dot.
 */
package elliptic;

import static elliptic.Elliptic_curveTest.B;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GOST_34_10_2018Test {
    // the example curve of GOST R 34.10-2012, appendix A.1
    private static final BigInteger P = new BigInteger("57896044618658097711785492504343953926634992332820282019728792003956564821041");
    private static final BigInteger A = B(7);
    private static final BigInteger B = new BigInteger("43308876546767276905765904595650931995942111794451039583252968842033849580414");
    /**
     * Q is passed as both order arguments. For an explicit curve they follow the curve, and the
     * algorithm names come last.
     */
    private static final BigInteger Q = new BigInteger("57896044618658097711785492504343953927082934583725450622380973592137631069619");

    private static Short_Weierstrass_curve curve(BigInteger a, BigInteger b) throws Message_Err {
        return new Short_Weierstrass_curve(new Finite_field(P, 1), a, b);
    }

    private static void assertSignsAndChecks(GOST_34_10_2018 gost, int digestLength) throws Message_Err {
        assertSignsAndChecks(gost, gost, digestLength);
    }

    // the signature is checked by the verifier's own instance
    private static void assertSignsAndChecks(GOST_34_10_2018 gost, GOST_34_10_2018 verifier, int digestLength) throws Message_Err {
        // The length is 64 bytes for the named sets and 32 for the explicit curve, as the callers
        // pass.
        assertEquals(digestLength, gost.getMd().getDigestLength());
        ArrayList<Object> keys = gost.generateKeys();
        Point Q = (Point) keys.get(0);
        ArrayList<Object> sign = gost.generateSignature((BigInteger) keys.get(1), "Сообщение");
        assertTrue(verifier.checkSignature(Q, "Сообщение", sign));
        assertFalse(verifier.checkSignature(Q, "Сообщение.", sign));
    }

    @Test
    void signsAndChecksOnNamedSets() throws Exception {
        // signer and verifier build their own instances of the set, so both need its standard P
        List<BigInteger> base = List.of(B(3));
        // On set A a projective NAF signer meets an affine mbNAF verifier; on set B a projective
        // mbNAF signer meets an affine binary verifier.
        assertSignsAndChecks(new GOST_34_10_2018(256, "NAF", "projective", "id-tc26-gost-3410-12-512-paramSetA"),
                new GOST_34_10_2018(256, "mbNAF", "affine", base, 3, "id-tc26-gost-3410-12-512-paramSetA"), 64);
        assertSignsAndChecks(new GOST_34_10_2018(256, "mbNAF", "projective", base, 3, "id-tc26-gost-3410-12-512-paramSetB"),
                new GOST_34_10_2018(256, "binary", "affine", "id-tc26-gost-3410-12-512-paramSetB"), 64);
        // An unknown set name is refused.
        assertThrows(Message_Err.class, () -> new GOST_34_10_2018(256, "NAF", "affine", "id-tc26-gost-3410-12-512-paramSetZ"));
    }

    @Test
    void signsAndChecksOnCallersCurveWith256BitDigest() throws Exception {
        assertSignsAndChecks(new GOST_34_10_2018(256, curve(A, B), Q, Q, "NAF", "projective"), 32);
    }

    @Test
    void callersCurveIsRefusedByValidateParam() throws Exception {
        Short_Weierstrass_curve curve = curve(A, B);
        // A first order argument one above the second is refused.
        assertThrows(Message_Err.class, () -> new GOST_34_10_2018(256, curve, Q.add(BigInteger.ONE), Q, "NAF", "affine"));
        // The small pair 202 and 101 is refused.
        assertThrows(Message_Err.class, () -> new GOST_34_10_2018(256, curve, B(202), B(101), "NAF", "affine"));
        // invariant 0 (a = 0) and 1728 (b = 0)
        assertThrows(Message_Err.class, () -> new GOST_34_10_2018(256, curve(B(0), B), Q, Q, "NAF", "affine"));
        assertThrows(Message_Err.class, () -> new GOST_34_10_2018(256, curve(A, B(0)), Q, Q, "NAF", "affine"));
    }

    @Test
    void signsAndChecksWithMultibaseNaf() throws Exception {
        List<BigInteger> base = List.of(B(3), B(5));
        assertSignsAndChecks(new GOST_34_10_2018(256, "mbNAF", "projective", base, 4, "id-tc26-gost-3410-12-512-paramSetA"), 64);
        // Bases 3 and 5 with w = 4 are tried on set A and on the explicit curve, which gives the
        // two digest lengths.
        assertSignsAndChecks(new GOST_34_10_2018(256, curve(A, B), Q, Q, "mbNAF", "affine", base, 4), 32);
    }
}
