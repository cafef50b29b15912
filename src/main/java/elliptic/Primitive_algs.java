package elliptic;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Арифметические примитивы: случайное число из отрезка, символы Лежандра и Якоби, тест
 * Соловея–Штрассена, квадратный корень по модулю простого p.
 */
public class Primitive_algs {
    // число раундов теста Соловея–Штрассена: составное число проходит его с вероятностью не более 2^-64
    private static final int ROUNDS = 64;

    // равномерно распределённое число из [min, max]
    public static BigInteger getRandomBigIntegerBetweenRange(BigInteger min, BigInteger max, SecureRandom secureRandom) {
        // Rejection sampling over bitLength(range) bits keeps the result uniform, and each draw is
        // accepted with probability above one half. Example: for [2, 5] the range is 4, draws are
        // 3-bit, and 4..7 are redrawn. Needs max ≥ min.
        BigInteger range = max.subtract(min).add(BigInteger.ONE);
        BigInteger r = new BigInteger(range.bitLength(), secureRandom);
        while (r.compareTo(range) >= 0)
            r = new BigInteger(range.bitLength(), secureRandom);
        return min.add(r);
    }

    // символ Лежандра (a/p) для простого p: 1, 0 или -1
    public static BigInteger legendre(BigInteger a, BigInteger p) {
        return BigInteger.valueOf(jacobi(a, p));
    }

    // символ Якоби (a/n) для нечётного n > 0
    private static int jacobi(BigInteger a, BigInteger n) {
        a = a.mod(n);
        int t = 1;
        while (a.signum() != 0) {
            while (!a.testBit(0)) {
                a = a.shiftRight(1);
                // (2/n) = -1 exactly when n ≡ 3 or 5 mod 8.
                int r = n.mod(BigInteger.valueOf(8)).intValue();
                if (r == 3 || r == 5) t = -t;
            }
            BigInteger tmp = a;
            a = n;
            n = tmp;
            // Reciprocity: the sign flips when both odd numbers are ≡ 3 mod 4, which bit 1 tests.
            if (a.testBit(1) && n.testBit(1)) t = -t;
            a = a.mod(n);
        }
        // n ends above 1 only when the inputs share a factor, and then the symbol is 0.
        return n.equals(BigInteger.ONE) ? t : 0;
    }

    // вероятностный тест простоты Соловея–Штрассена: a^((n-1)/2) = (a/n) mod n для случайных a
    public static boolean soloveyShtrassen(BigInteger n, SecureRandom secureRandom) {
        if (n.compareTo(BigInteger.TWO) < 0) return false;
        // For n = 2 the witness range [2, n-1] would be empty, so 2 and 3 are settled here.
        if (n.equals(BigInteger.TWO) || n.equals(BigInteger.valueOf(3))) return true;
        if (!n.testBit(0)) return false;
        BigInteger e = n.subtract(BigInteger.ONE).shiftRight(1);
        for (int i = 0; i < ROUNDS; ++i) {
            BigInteger a = getRandomBigIntegerBetweenRange(BigInteger.TWO, n.subtract(BigInteger.ONE), secureRandom);
            int j = jacobi(a, n);
            // j = -1 is compared as n - 1. A zero symbol means a shared factor, so n is composite.
            if (j == 0 || !a.modPow(e, n).equals(BigInteger.valueOf(j).mod(n))) return false;
        }
        return true;
    }

    // квадратный корень из квадратичного вычета a по простому модулю p (алгоритм Тонелли–Шенкса)
    public static BigInteger tonelliShanks(BigInteger a, BigInteger p) {
        a = a.mod(p);
        if (a.signum() == 0) return a;
        // p - 1 = q * 2^s, q нечётно
        BigInteger q = p.subtract(BigInteger.ONE);
        int s = q.getLowestSetBit();
        q = q.shiftRight(s);
        // z — квадратичный невычет
        BigInteger z = BigInteger.TWO;
        while (jacobi(z, p) != -1) z = z.add(BigInteger.ONE);
        BigInteger c = z.modPow(q, p);
        // Invariant: x^2 = a·t mod p, and the loop ends when t = 1. For p ≡ 3 mod 4, s = 1 and t
        // starts at 1, so x = a^((p+1)/4).
        BigInteger x = a.modPow(q.add(BigInteger.ONE).shiftRight(1), p);
        BigInteger t = a.modPow(q, p);
        int m = s;
        while (!t.equals(BigInteger.ONE)) {
            // наименьшее i, при котором t^(2^i) = 1
            int i = 0;
            for (BigInteger t2 = t; !t2.equals(BigInteger.ONE); t2 = t2.multiply(t2).mod(p)) ++i;
            // b = c^(2^(m-i-1)). For a residue i < m holds, so the shift is non-negative.
            BigInteger b = c.modPow(BigInteger.ONE.shiftLeft(m - i - 1), p);
            x = x.multiply(b).mod(p);
            c = b.multiply(b).mod(p);
            t = t.multiply(c).mod(p);
            m = i;
        }
        return x;
    }
}
