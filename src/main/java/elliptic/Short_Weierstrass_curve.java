/*
 * Implements the group law of y^2 = x^3 + a·x + b modulo the field characteristic p, in affine and
 * projective coordinates. addPoints converts both inputs to the requested system, sends equal or
 * opposite inputs to doublePoint or to the point at infinity, and otherwise uses chord formulas.
 * triplePoint and fivePoint are built from doubling and addition in the point's own system.
 * checkPoint, toAffine and getNegato accept either system, and randomPointCurve draws points with
 * the square-root routines of Primitive_algs.
 */
package elliptic;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Кривая в короткой форме Вейерштрасса y^2 = x^3 + a·x + b над простым полем; Coefficients
 * хранит a (индекс 0) и b (индекс 1). Системы координат: "affine" и "projective" (x = X/Z,
 * y = Y/Z); точка с Z = 0 — бесконечно удалённая, в любом представлении.
 */
public class Short_Weierstrass_curve extends Elliptic_curve {
    /**
     * Copy of the field characteristic; every coordinate result is reduced mod p into 0..p − 1.
     */
    private BigInteger p;

    public Short_Weierstrass_curve(Finite_field field, BigInteger a, BigInteger b) throws Message_Err {
        BigInteger q = field.getCharacteristic();
        // кривая гладкая, только если 4a^3 + 27b^2 != 0 mod p
        if (discriminant(a, b, q).signum() == 0)
            throw new Message_Err("Кривая сингулярна: 4a^3 + 27b^2 не должно равняться нулю");
        this.Field = field;
        this.Coefficients = new ArrayList<BigInteger>(Arrays.asList(a, b));
        this.p = q;
    }

    /**
     * Raw powers are reduced only at the end, so a negative a such as −3 still gives a value in
     * 0..p − 1.
     */
    private static BigInteger discriminant(BigInteger a, BigInteger b, BigInteger p) {
        return BigInteger.valueOf(4).multiply(a.pow(3)).add(BigInteger.valueOf(27).multiply(b.pow(2))).mod(p);
    }

    // j-инвариант: 1728·4a^3 / (4a^3 + 27b^2) mod p
    public BigInteger getInvariant() {
        // The constructor guarantees a nonzero discriminant, so modInverse cannot fail. With b = 0
        // the discriminant is 4a^3 and the result is 1728; with a = 0 the result is 0.
        BigInteger a = Coefficients.get(0);
        return BigInteger.valueOf(1728 * 4).multiply(a.pow(3))
                .multiply(discriminant(a, Coefficients.get(1), p).modInverse(p)).mod(p);
    }

    /**
     * Affine points carry Z = 1, so among them only the neutral point passes.
     */
    private boolean isInfinity(Point P1) {
        return P1.getZ().mod(p).signum() == 0;
    }

    @Override
    public Point addPoints(Point P1, Point P2, String type) {
        // Both inputs are converted to affine first, so mixed inputs are accepted, at the cost of
        // one inversion per projective input.
        if ("affine".equals(type)) {
            Point p1 = toAffine(P1);
            Point p2 = toAffine(P2);
            if (isInfinity(p1)) return p2;
            if (isInfinity(p2)) return p1;
            BigInteger x1 = p1.getX(), y1 = p1.getY(), x2 = p2.getX(), y2 = p2.getY();
            // Equal x means the points are equal or opposite, and in both cases the chord slope
            // would divide by zero.
            if (x1.subtract(x2).mod(p).signum() == 0) {
                // P + (-P) = O, иначе точки равны
                if (y1.add(y2).mod(p).signum() == 0) return new Point(this);
                return doublePoint(p1);
            }
            // The slope is (y2 − y1)/(x2 − x1), then x3 = l^2 − x1 − x2 and y3 = l·(x1 − x3) − y1.
            BigInteger l = y2.subtract(y1).multiply(x2.subtract(x1).modInverse(p)).mod(p);
            BigInteger x3 = l.pow(2).subtract(x1).subtract(x2).mod(p);
            BigInteger y3 = l.multiply(x1.subtract(x3)).subtract(y1).mod(p);
            return new Point(this, x3, y3);
        }
        if ("projective".equals(type)) {
            // аффинная точка (x, y, 1) или (0, 1, 0) — та же точка в проективных координатах
            Point p1 = P1.getType().equals("projective") ? P1 : new Point(this, P1.getX(), P1.getY(), P1.getZ(), "projective");
            Point p2 = P2.getType().equals("projective") ? P2 : new Point(this, P2.getX(), P2.getY(), P2.getZ(), "projective");
            if (isInfinity(p1)) return p2;
            if (isInfinity(p2)) return p1;
            // Multiplying each coordinate by the other point's Z compares x and y without
            // inversions: v1 = v2 exactly when the affine x values match, and u1 = u2 exactly when
            // the y values match.
            BigInteger u1 = p2.getY().multiply(p1.getZ()).mod(p);
            BigInteger u2 = p1.getY().multiply(p2.getZ()).mod(p);
            BigInteger v1 = p2.getX().multiply(p1.getZ()).mod(p);
            BigInteger v2 = p1.getX().multiply(p2.getZ()).mod(p);
            if (v1.equals(v2)) {
                // Same x with a different y means P2 = −P1.
                if (!u1.equals(u2)) return new Point(this, BigInteger.ZERO, BigInteger.ONE, BigInteger.ZERO, "projective");
                return doublePoint(p1);
            }
            BigInteger u = u1.subtract(u2).mod(p);
            BigInteger v = v1.subtract(v2).mod(p);
            BigInteger vv = v.pow(2).mod(p);
            BigInteger vvv = v.multiply(vv).mod(p);
            BigInteger r = vv.multiply(v2).mod(p);
            BigInteger W = p1.getZ().multiply(p2.getZ()).mod(p);
            BigInteger A = u.pow(2).multiply(W).subtract(vvv).subtract(BigInteger.TWO.multiply(r)).mod(p);
            BigInteger x3 = v.multiply(A).mod(p);
            BigInteger y3 = u.multiply(r.subtract(A)).subtract(vvv.multiply(u2)).mod(p);
            // No division is done here; Z3 = v^3·Z1·Z2 carries it until toAffine removes it.
            BigInteger z3 = vvv.multiply(W).mod(p);
            return new Point(this, x3, y3, z3, "projective");
        }
        // Any other type name gives null.
        return null;
    }

    @Override
    public Point doublePoint(Point P1) {
        BigInteger a = Coefficients.get(0);
        BigInteger x = P1.getX(), y = P1.getY(), z = P1.getZ();
        // Doubling stays in the point's own coordinate system.
        if ("affine".equals(P1.getType())) {
            // 2P = O для P = O и для точек порядка 2 (y = 0)
            if (isInfinity(P1) || y.mod(p).signum() == 0) return new Point(this);
            // This is the tangent slope (3x^2 + a)/(2y). y ≠ 0 mod p was checked above, so 2y is
            // invertible when p is odd.
            BigInteger l = BigInteger.valueOf(3).multiply(x.pow(2)).add(a)
                    .multiply(BigInteger.TWO.multiply(y).modInverse(p)).mod(p);
            BigInteger x2 = l.pow(2).subtract(BigInteger.TWO.multiply(x)).mod(p);
            BigInteger y2 = l.multiply(x.subtract(x2)).subtract(y).mod(p);
            return new Point(this, x2, y2);
        }
        if ("projective".equals(P1.getType())) {
            if (isInfinity(P1) || y.mod(p).signum() == 0)
                return new Point(this, BigInteger.ZERO, BigInteger.ONE, BigInteger.ZERO, "projective");
            // W is the tangent numerator 3X^2 + aZ^2 and S = YZ. The result has Z2 = 8S^3, so no
            // inversion is needed.
            BigInteger W = a.multiply(z.pow(2)).add(BigInteger.valueOf(3).multiply(x.pow(2))).mod(p);
            BigInteger S = y.multiply(z).mod(p);
            BigInteger B = x.multiply(y).multiply(S).mod(p);
            BigInteger H = W.pow(2).subtract(BigInteger.valueOf(8).multiply(B)).mod(p);
            BigInteger x2 = BigInteger.TWO.multiply(H).multiply(S).mod(p);
            BigInteger y2 = W.multiply(BigInteger.valueOf(4).multiply(B).subtract(H))
                    .subtract(BigInteger.valueOf(8).multiply(y.pow(2)).multiply(S.pow(2))).mod(p);
            BigInteger z2 = BigInteger.valueOf(8).multiply(S.pow(3)).mod(p);
            return new Point(this, x2, y2, z2, "projective");
        }
        return null;
    }

    // 3P = 2P + P в системе координат точки
    @Override
    public Point triplePoint(Point P1) {
        return addPoints(doublePoint(P1), P1, P1.getType());
    }

    // 5P = 4P + P в системе координат точки
    @Override
    public Point fivePoint(Point P1) {
        return addPoints(doublePoint(doublePoint(P1)), P1, P1.getType());
    }

    @Override
    public Point getNegato(Point P1) {
        // Only y is flipped and Z is kept, so negation works in both systems, and a point with Z =
        // 0 stays the neutral point.
        return new Point(this, P1.getX(), P1.getY().negate().mod(p), P1.getZ(), P1.getType());
    }

    // уравнение в проективной форме Y^2·Z = X^3 + a·X·Z^2 + b·Z^3 верно для обеих систем координат
    @Override
    public boolean checkPoint(Point P1) {
        // With Z = 0 only −X^3 remains, so (0, 1, 0) passes.
        BigInteger x = P1.getX(), y = P1.getY(), z = P1.getZ();
        return y.pow(2).multiply(z).subtract(x.pow(3)).subtract(Coefficients.get(0).multiply(x).multiply(z.pow(2)))
                .subtract(Coefficients.get(1).multiply(z.pow(3))).mod(p).signum() == 0;
    }

    @Override
    public Point toAffine(Point P1) {
        // The neutral point is handled first because its Z = 0 has no inverse.
        if (isInfinity(P1))
            return new Point(this);
        if (P1.getType().equals("affine"))
            return P1;
        if (P1.getType().equals("projective")) {
            BigInteger Z_inv = P1.getZ().modInverse(p);
            return new Point(this, P1.getX().multiply(Z_inv).mod(p), P1.getY().multiply(Z_inv).mod(p));
        }
        return null;
    }

    // случайная аффинная точка: x случаен, пока x^3 + a·x + b не станет ненулевым квадратом
    public Point randomPointCurve() {
        // A Legendre symbol of 1 excludes f = 0, so points with y = 0 are never returned.
        // tonelliShanks gives one of the two roots ±y. About half of all x give a nonzero square,
        // so the loop takes about two draws on average.
        SecureRandom random = new SecureRandom();
        while (true) {
            BigInteger x = Primitive_algs.getRandomBigIntegerBetweenRange(BigInteger.ZERO, p.subtract(BigInteger.ONE), random);
            BigInteger f = x.pow(3).add(Coefficients.get(0).multiply(x)).add(Coefficients.get(1)).mod(p);
            if (Primitive_algs.legendre(f, p).equals(BigInteger.ONE))
                return new Point(this, x, Primitive_algs.tonelliShanks(f, p));
        }
    }
}
