package elliptic;

import java.math.BigInteger;

/**
 * Конечное поле из characteristic^degree элементов; кривые работают над простым полем (degree = 1).
 */
public class Finite_field {
    private final BigInteger characteristic;
    private final int degree;

    public Finite_field(BigInteger characteristic, int degree) {
        this.characteristic = characteristic;
        this.degree = degree;
    }

    /**
     * Curves take this value as the modulus p for all coordinate arithmetic.
     */
    public BigInteger getCharacteristic() {
        return characteristic;
    }
}
