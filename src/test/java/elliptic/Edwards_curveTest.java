/*
 * Tests twisted Edwards arithmetic by comparing addition, doubling, tripling and quintupling in
 * affine, projective and inverted coordinates against multiples built by repeated affine addition.
 * It then checks negation, the curve equation and the constructor's refusals. Every comparison
 * converts results to affine and compares coordinate lists.
 */
package elliptic;

import static elliptic.Elliptic_curveTest.B;
import static elliptic.Elliptic_curveTest.F;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.List;

import org.junit.jupiter.api.Test;

class Edwards_curveTest {
    // P in the given system; projective with Z = 5
    private static Point as(Edwards_curve E, Point P, String type) throws Message_Err {
        if (type.equals("inverted")) return E.toInverted(P);
        // (x, y) becomes (5x, 5y, 5), a different triple for the same point, so the formulas are
        // exercised with Z ≠ 1.
        if (type.equals("projective")) return new Point(E, P.getX().multiply(B(5)), P.getY().multiply(B(5)), B(5), type);
        return P;
    }

    // c = 7 (both formula slips showed here) and c = 1
    @Test
    void operationsAgreeWithRepeatedAffineAddition() throws Message_Err {
        // Each row holds c, d, then the affine coordinates of P and of Q over the field of 1009
        // elements.
        long[][] curves = {{7, 11, 2, 169, 4, 497}, {1, 11, 3, 288, 4, 103}};
        for (long[] c : curves) {
            Edwards_curve E = new Edwards_curve(F, B(c[0]), B(c[1]));
            Point P = new Point(E, B(c[2]), B(c[3]));
            Point Q = new Point(E, B(c[4]), B(c[5]));
            List<Point> m = Elliptic_curveTest.multiples(E, P);
            List<BigInteger> sum = E.addPoints(P, Q, "affine").getCoords();
            for (String type : List.of("affine", "projective", "inverted")) {
                Point Pt = as(E, P, type);
                assertEquals(sum, E.toAffine(E.addPoints(Pt, as(E, Q, type), type)).getCoords(), type);
                // Affine inputs with a projective or inverted target exercise the conversion
                // inside addPoints.
                assertEquals(sum, E.toAffine(E.addPoints(P, Q, type)).getCoords(), type);
                assertEquals(m.get(2).getCoords(), E.toAffine(E.doublePoint(Pt)).getCoords(), type);
                assertEquals(m.get(3).getCoords(), E.toAffine(E.triplePoint(Pt)).getCoords(), type);
                if (!type.equals("inverted"))
                    assertEquals(m.get(5).getCoords(), E.toAffine(E.fivePoint(Pt)).getCoords(), type);
            }
            // P plus its negation must give the neutral point.
            assertEquals(new Point(E).getCoords(), E.addPoints(P, E.getNegato(P), "affine").getCoords());
            assertTrue(E.checkPoint(P));
            assertFalse(E.checkPoint(new Point(E, P.getX(), P.getY().add(BigInteger.ONE))));
        }
        Edwards_curve E = new Edwards_curve(F, B(7), B(11));
        // These pin fixed results on the c = 7 curve: P + Q = (223, 630) and 5P = (465, 979), both
        // with Z = 1.
        assertEquals(List.of(B(223), B(630), B(1)), E.addPoints(new Point(E, B(2), B(169)), new Point(E, B(4), B(497)), "affine").getCoords());
        assertEquals(List.of(B(465), B(979), B(1)), E.fivePoint(new Point(E, B(2), B(169))).getCoords());
    }

    @Test
    void constructorRefusesBadParameters() {
        // A field of characteristic 2 is refused.
        assertThrows(Message_Err.class, () -> new Edwards_curve(new Finite_field(B(2), 1), B(1), B(1)));
        // d·(1 - d·c^4) = 0 for c = 1, d = 1
        assertThrows(Message_Err.class, () -> new Edwards_curve(F, B(1), B(1)));
        // 4 is a square
        assertThrows(Message_Err.class, () -> new Edwards_curve(F, B(1), B(4)));
    }
}
