package elliptic;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Эллиптическая кривая над конечным полем: поле, коэффициенты, групповой закон в системах
 * координат, которые задаёт подкласс, и умножение точки на число.
 */
public abstract class Elliptic_curve {
    protected Finite_field Field;
    protected ArrayList<BigInteger> Coefficients;

    public Finite_field getField() {
        return Field;
    }

    public ArrayList<BigInteger> getCoefficients() {
        return Coefficients;
    }

    // type — система координат результата
    public abstract Point addPoints(Point P1, Point P2, String type) throws Message_Err;

    public abstract Point doublePoint(Point P1);

    public abstract Point triplePoint(Point P1);

    public abstract Point fivePoint(Point P1);

    public abstract Point getNegato(Point P1);

    public abstract boolean checkPoint(Point P1) throws Message_Err;

    public abstract Point toAffine(Point P1);

    /**
     * k*P: mult_alg "binary" — двоичный метод слева направо, "NAF" — несмежная форма, вычитание
     * через getNegato; сложения в системе координат add_mode.
     */
    public Point scalarMultPoint(Point P, BigInteger k, String mult_alg, String add_mode) throws Message_Err {
        // Binary is the window form with w = 1, so every digit is 0 or 1. NAF uses w = 2, so
        // digits are 0 or ±1.
        if ("binary".equals(mult_alg))
            return multiply(P, k, Collections.emptyList(), 1, add_mode);
        if ("NAF".equals(mult_alg))
            return multiply(P, k, Collections.emptyList(), 2, add_mode);
        throw new Message_Err("Неизвестный алгоритм умножения точки на число: " + mult_alg);
    }

    /**
     * k*P через оконную (ширина w) многоосновную несмежную форму mbNAF: base — система счисления
     * (основания 3 и/или 5 кроме 2), w — параметр систем счисления.
     */
    public Point scalarMultPoint(Point P, BigInteger k, List<BigInteger> base, int w, String add_mode, String mult_alg) throws Message_Err {
        if (!"mbNAF".equals(mult_alg))
            throw new Message_Err("Неизвестный алгоритм умножения точки на число: " + mult_alg);
        // Only 3 and 5 are accepted because multiply can step Q only by doublePoint, triplePoint
        // or fivePoint. An empty base gives plain windowed NAF.
        for (BigInteger b : base)
            if (!b.equals(BigInteger.valueOf(3)) && !b.equals(BigInteger.valueOf(5)))
                throw new Message_Err("Основание системы счисления должно быть 3 или 5: " + b);
        return multiply(P, k, base, w, add_mode);
    }

    // запись k справа налево: k_i = d_i + b_i*k_(i+1), затем вычисление слева направо
    private Point multiply(Point P, BigInteger k, List<BigInteger> base, int w, String add_mode) throws Message_Err {
        // k = 0 yields the neutral point without building any digits.
        if (k.signum() == 0)
            return new Point(this);
        BigInteger window = BigInteger.ONE.shiftLeft(w);
        BigInteger half = window.shiftRight(1);
        List<BigInteger> digits = new ArrayList<>();
        List<BigInteger> bases = new ArrayList<>();
        while (k.signum() > 0) {
            BigInteger d = BigInteger.ZERO;
            BigInteger b = BigInteger.TWO;
            // Even k always takes base 2 with digit 0. Odd k first tries the listed bases in
            // order, so with [3, 5] a multiple of 15 is divided by 3.
            if (k.testBit(0)) {
                b = null;
                for (BigInteger c : base)
                    if (k.mod(c).signum() == 0) {
                        b = c;
                        break;
                    }
                if (b == null) {
                    // нечётная цифра d = k mods 2^w, |d| < 2^(w-1)
                    d = k.mod(window);
                    // Example for w = 2: for k = 7, 7 mod 4 = 3 > 2, so d = -1 and k becomes 8.
                    // The digits of 7 read [-1, 0, 0, 1] from the low end.
                    if (d.compareTo(half) > 0) d = d.subtract(window);
                    k = k.subtract(d);
                    b = BigInteger.TWO;
                }
            }
            digits.add(d);
            bases.add(b);
            // k is divisible by b at this point, so the integer division is exact.
            k = k.divide(b);
        }
        // предвычисленные P, 3P, ..., (2^(w-1)-1)P в аффинных координатах
        List<Point> odd = new ArrayList<>(List.of(toAffine(P)));
        if (w > 2) {
            // Each new entry is the previous one plus 2P, so index j holds (2j+1)P, as digitPoint
            // expects.
            Point twice = doublePoint(odd.get(0));
            for (BigInteger i = BigInteger.valueOf(3); i.compareTo(half) < 0; i = i.add(BigInteger.TWO))
                odd.add(toAffine(addPoints(odd.get(odd.size() - 1), twice, add_mode)));
        }
        // The top digit is always positive: k reaches zero only when an odd k not above half is
        // taken whole as d.
        int top = digits.size() - 1;
        Point Q = digitPoint(odd, digits.get(top));
        for (int i = top - 1; i >= 0; --i) {
            // bases.get(i) is the divisor applied after digit i. Q, which stands for k_(i+1), is
            // multiplied by it before digit i is added.
            int b = bases.get(i).intValue();
            Q = b == 2 ? doublePoint(Q) : b == 3 ? triplePoint(Q) : fivePoint(Q);
            if (digits.get(i).signum() == 0)
                continue;
            Point D = digitPoint(odd, digits.get(i));
            // addPoints узнаёт равные точки только по одинаковым координатам; при k меньше порядка P
            // точка цифры может совпасть с Q лишь в последнем сложении (k + 2|d| = порядок),
            // поэтому здесь Q сравнивается с ней в аффинной форме
            Q = i == 0 && toAffine(Q).getCoords().equals(D.getCoords()) ? doublePoint(Q) : addPoints(Q, D, add_mode);
        }
        return Q;
    }

    private Point digitPoint(List<Point> odd, BigInteger d) {
        // |d| >> 1 maps an odd digit to its table index: ±1 to 0, ±3 to 1, ±7 to 3.
        Point R = odd.get(d.abs().shiftRight(1).intValue());
        return d.signum() < 0 ? getNegato(R) : R;
    }
}
