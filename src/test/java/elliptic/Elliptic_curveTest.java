/*
 * Holds shared helpers and scalar multiplication tests for each curve type. multiples builds a
 * reference list by repeated affine addition, and assertScalarMult compares binary, NAF and mbNAF
 * results in one coordinate system against it. F and B are imported by the other test classes.
 */
package elliptic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class Elliptic_curveTest {
    /**
     * This is a prime field of 1009 elements, degree 1, shared by the small-curve tests.
     */
    static final Finite_field F = new Finite_field(BigInteger.valueOf(1009), 1);

    static BigInteger B(long v) {
        return BigInteger.valueOf(v);
    }

    // O, P, 2P, ... by repeated affine addition, up to the first return to O (the order of P)
    static List<Point> multiples(Elliptic_curve C, Point P) throws Message_Err {
        // Index k holds kP in affine form, and the O appended after the loop sits at index ord, so
        // m.size() − 1 is the order.
        List<Point> m = new ArrayList<>(List.of(new Point(C)));
        for (Point R = P; !C.toAffine(R).getCoords().equals(new Point(C).getCoords()); R = C.addPoints(R, P, "affine"))
            m.add(C.toAffine(R));
        m.add(new Point(C));
        return m;
    }

    // every algorithm in one coordinate system against repeated addition, for k near 0 and near the order
    private static void assertScalarMult(Elliptic_curve C, Point P, String type, boolean neutralAllowed, boolean five) throws Message_Err {
        List<Point> m = multiples(C, P);
        int ord = m.size() - 1;
        List<List<BigInteger>> bases = five ? List.of(List.of(), List.of(B(3)), List.of(B(3), B(5))) : List.of(List.of(), List.of(B(3)));
        // k runs over 0..12 and then ord − 12..ord, so small multipliers and those near the order
        // are both tried. The jump needs ord of at least 25, since a smaller ord sends k from 12
        // back to 12 or below and the loop never ends.
        for (int k = 0; k <= ord; k = k == 12 ? ord - 12 : k + 1) {
            if (!neutralAllowed && (k == 0 || k == ord)) continue;
            List<BigInteger> expected = m.get(k).getCoords();
            for (String alg : List.of("binary", "NAF"))
                assertEquals(expected, C.toAffine(C.scalarMultPoint(P, B(k), alg, type)).getCoords(), type + " " + alg + " k=" + k);
            // With w = 2 the digits are −1, 0 and 1; with w = 4 they reach ±7 and use the table P,
            // 3P, 5P, 7P.
            for (List<BigInteger> base : bases)
                for (int w : new int[]{2, 4})
                    assertEquals(expected, C.toAffine(C.scalarMultPoint(P, B(k), base, w, type, "mbNAF")).getCoords(),
                            type + " mbNAF " + base + " w=" + w + " k=" + k);
        }
    }

    @Test
    void scalarMultiplicationAgreesWithRepeatedAdditionOnEveryCurve() throws Message_Err {
        // (1, 174) lies on y^2 = x^3 + 2x + 3 mod 1009, since 174^2 = 30276 = 6 = 1 + 2 + 3 mod
        // 1009.
        Short_Weierstrass_curve W = new Short_Weierstrass_curve(F, B(2), B(3));
        for (String type : List.of("affine", "projective"))
            assertScalarMult(W, new Point(W, B(1), B(174)), type, true, true);
        Edwards_curve E = new Edwards_curve(F, B(7), B(11));
        for (String type : List.of("affine", "projective"))
            assertScalarMult(E, new Point(E, B(2), B(169)), type, true, true);
        // the point has odd order 241, so no multiple below it has x·y = 0
        assertScalarMult(E, new Point(E, B(2), B(169)), "inverted", false, false);
        Jacobi_quartics_curve J = new Jacobi_quartics_curve(F, B(5));
        for (String type : List.of("affine", "XXYZZ"))
            assertScalarMult(J, new Point(J, B(4), B(371)), type, true, true);
        assertScalarMult(J, new Point(J, B(4), B(371)), "XXYZZR", true, false);
    }

    @Test
    void unknownAlgorithmOrBaseIsRefused() throws Message_Err {
        Short_Weierstrass_curve W = new Short_Weierstrass_curve(F, B(2), B(3));
        Point P = new Point(W, B(1), B(174));
        // The four-argument form accepts only binary and NAF.
        assertThrows(Message_Err.class, () -> W.scalarMultPoint(P, B(5), "mbNAF", "affine"));
        assertThrows(Message_Err.class, () -> W.scalarMultPoint(P, B(5), List.of(B(3)), 2, "affine", "NAF"));
        // Base 7 is refused even next to a valid base 3.
        assertThrows(Message_Err.class, () -> W.scalarMultPoint(P, B(5), List.of(B(3), B(7)), 2, "affine", "mbNAF"));
    }
}
