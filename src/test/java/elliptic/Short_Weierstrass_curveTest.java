/*
 * Tests short Weierstrass arithmetic on two large prime-field curves with a = -3. Random points
 * are checked for scalar multiplication by the group order and for negation. Doubling, tripling
 * and quintupling are compared with repeated affine addition, in both affine and projective form.
 * A singular curve must be refused, and Primitive_algs' primality test, Legendre symbol and
 * bounded random draw are exercised.
 */
package elliptic;

import static elliptic.Elliptic_curveTest.B;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class Short_Weierstrass_curveTest {
    private static void assertNeutral(Short_Weierstrass_curve W, Point P) {
        assertEquals(new Point(W).getCoords(), W.toAffine(P).getCoords());
    }

    // P-256 (p = 3 mod 4) and P-224 (p = 1 mod 4): random points, the group order, negation, 2P, 3P, 5P
    @Test
    void arithmeticOnNistCurvesInBothCoordinateSystems() throws Message_Err {
        // Each row holds the prime p, the coefficient b, and the scalar that must take any point
        // to the neutral point.
        String[][] curves = {
                {"115792089210356248762697446949407573530086143415290314195533631308867097853951",
                        "41058363725152142129326129780047268409114441015993725554835256314039467401291",
                        "115792089210356248762697446949407573529996955224135760342422259061068512044369"},
                {"26959946667150639794667015087019630673557916260026308143510066298881",
                        "18958286285566608000408668544493926415504680968679321075787234672564",
                        "26959946667150639794667015087019625940457807714424391721682722368061"}};
        for (String[] c : curves) {
            BigInteger p = new BigInteger(c[0]);
            Short_Weierstrass_curve W = new Short_Weierstrass_curve(new Finite_field(p, 1), B(-3), new BigInteger(c[1]));
            Point P = W.randomPointCurve();
            assertTrue(W.checkPoint(P));
            Point twice = W.addPoints(P, P, "affine");
            // expected[k] holds kP built by repeated affine addition; index 0 is unused.
            Point[] expected = {null, P, twice, W.addPoints(twice, P, "affine"), null, null};
            expected[4] = W.addPoints(expected[3], P, "affine");
            expected[5] = W.addPoints(expected[4], P, "affine");
            // the same point with Z = 7
            BigInteger z = B(7);
            // X = 7x, Y = 7y and Z = 7, so dividing X and Y by Z gives back P.
            Point Pp = new Point(W, P.getX().multiply(z).mod(p), P.getY().multiply(z).mod(p), z, "projective");
            for (Point Q : new Point[]{P, Pp}) {
                String type = Q.getType();
                assertTrue(W.checkPoint(Q));
                // Multiplying by c[2] with the binary method, in the point's own type, must give
                // the neutral point.
                assertNeutral(W, W.scalarMultPoint(Q, new BigInteger(c[2]), "binary", type));
                assertNeutral(W, W.addPoints(Q, W.getNegato(Q), type));
                assertEquals(expected[2].getCoords(), W.toAffine(W.doublePoint(Q)).getCoords());
                assertEquals(expected[3].getCoords(), W.toAffine(W.triplePoint(Q)).getCoords());
                assertEquals(expected[5].getCoords(), W.toAffine(W.fivePoint(Q)).getCoords());
                // inputs from the other system are converted first
                assertEquals(expected[3].getCoords(), W.toAffine(W.addPoints(W.doublePoint(P), Pp, type)).getCoords());
                // The result takes the requested type, not the first operand's type.
                assertEquals(type, W.addPoints(P, Pp, type).getType());
            }
            // Raising y by one leaves the point off the curve.
            assertFalse(W.checkPoint(new Point(W, P.getX(), P.getY().add(BigInteger.ONE))));
        }
    }

    @Test
    void singularCurveIsRefused() {
        // 4·(-3)^3 + 27·2^2 = 0
        assertThrows(Message_Err.class, () -> new Short_Weierstrass_curve(Elliptic_curveTest.F, B(-3), B(2)));
    }

    @Test
    void primitiveAlgorithms() {
        SecureRandom random = new SecureRandom();
        // The first curve's order must be judged prime. 561 = 3·11·17 and the even 1024 are
        // composite.
        assertTrue(Primitive_algs.soloveyShtrassen(new BigInteger("115792089210356248762697446949407573529996955224135760342422259061068512044369"), random));
        assertFalse(Primitive_algs.soloveyShtrassen(B(561), random));
        assertFalse(Primitive_algs.soloveyShtrassen(B(1024), random));
        // 3^2 = 9 ≡ 2 mod 7, so 2 is a residue. 3 is not a residue, and 14 ≡ 0 gives 0.
        assertEquals(B(1), Primitive_algs.legendre(B(2), B(7)));
        assertEquals(B(-1), Primitive_algs.legendre(B(3), B(7)));
        assertEquals(B(0), Primitive_algs.legendre(B(14), B(7)));
        Set<BigInteger> drawn = new HashSet<>();
        // With 200 draws, the chance of missing any one of three values is at most 3·(2/3)^200.
        // Seeing 3, 4 and 5 therefore shows that both bounds are inclusive.
        for (int i = 0; i < 200; ++i)
            drawn.add(Primitive_algs.getRandomBigIntegerBetweenRange(B(3), B(5), random));
        assertEquals(Set.of(B(3), B(4), B(5)), drawn);
    }
}
