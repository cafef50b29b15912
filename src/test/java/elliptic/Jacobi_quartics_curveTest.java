/*
 * Checks Jacobi quartic arithmetic for the constant 5 by running each operation on affine, XXYZZ
 * and XXYZZR forms of one point and comparing the affine result with the multiples of P from
 * Elliptic_curveTest.multiples. It also checks that the constant 1 is refused.
 */
package elliptic;

import static elliptic.Elliptic_curveTest.B;
import static elliptic.Elliptic_curveTest.F;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class Jacobi_quartics_curveTest {
    // (x, y) as X = x·Z, Y = y·Z^2 with Z = 3, and R = 2XZ in XXYZZR
    private static Point as(Jacobi_quartics_curve J, Point P, String type) {
        if (type.equals("affine")) return P;
        // Worked for P = (4, 371): X = 12, X^2 = 144, Y = 371·9 = 3339 mod 1009 = 312, Z = 3 and
        // Z^2 = 9. XXYZZR then appends R = 6X = 72.
        BigInteger X = P.getX().multiply(B(3)).mod(B(1009)), Y = P.getY().multiply(B(9)).mod(B(1009));
        // Copied into a mutable list because List.of cannot take the extra R coordinate.
        List<BigInteger> c = new ArrayList<>(List.of(X, X.pow(2).mod(B(1009)), Y, B(3), B(9)));
        if (type.equals("XXYZZR")) c.add(X.multiply(B(6)).mod(B(1009)));
        return new Point(J, new ArrayList<>(c), type);
    }

    @Test
    void operationsAgreeWithAffineFormulasWhenZIsNotOne() throws Message_Err {
        Jacobi_quartics_curve J = new Jacobi_quartics_curve(F, B(5));
        Point P = new Point(J, B(4), B(371));
        List<Point> m = Elliptic_curveTest.multiples(J, P);
        // Q = 2P, so every P + Q below must equal the 3P entry.
        Point Q = m.get(2);
        assertEquals(List.of(B(12), B(144), B(312), B(3), B(9)), as(J, P, "XXYZZ").getCoords());
        // Each pair of input forms is added with the result in the outer form, then converted to
        // affine before comparing.
        for (String type : List.of("affine", "XXYZZ", "XXYZZR")) {
            Point Pt = as(J, P, type);
            for (String other : List.of("affine", "XXYZZ", "XXYZZR"))
                assertEquals(m.get(3).getCoords(), J.toAffine(J.addPoints(Pt, as(J, Q, other), type)).getCoords(), type + " + " + other);
            assertEquals(m.get(2).getCoords(), J.toAffine(J.doublePoint(Pt)).getCoords(), type);
            assertEquals(m.get(3).getCoords(), J.toAffine(J.triplePoint(Pt)).getCoords(), type);
            if (!type.equals("XXYZZR"))
                assertEquals(m.get(5).getCoords(), J.toAffine(J.fivePoint(Pt)).getCoords(), type);
            // The negation is expected to equal the entry at size - 2 of the multiples list.
            assertEquals(m.get(m.size() - 2).getCoords(), J.toAffine(J.getNegato(Pt)).getCoords(), type);
            // P + (-P) must reduce to the coordinates of new Point(J), the curve's neutral point.
            assertEquals(new Point(J).getCoords(), J.toAffine(J.addPoints(Pt, J.getNegato(Pt), type)).getCoords(), type);
        }
    }

    @Test
    void singularQuarticIsRefused() {
        assertThrows(Message_Err.class, () -> new Jacobi_quartics_curve(F, B(1)));
    }
}
