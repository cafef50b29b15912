/*
 * Generates keys for one fixed message under ECDSA and under GOST R 34.10-2018, signs the message,
 * and prints each signature with the result of checking it. Each keys list holds the public point
 * at index 0 and the private number at index 1. The private number goes to generateSignature and
 * the point goes to checkSignature.
 */
import java.math.BigInteger;
import java.util.ArrayList;

import elliptic.ECDSA;
import elliptic.GOST_34_10_2018;
import elliptic.Point;

/** Signs and checks one message with ECDSA on P-256 and with GOST R 34.10-2018 on paramSetA. */
public class Example {
    public static void main(String[] args) throws Exception {
        String m = "Пример сообщения";

        ECDSA ecdsa = new ECDSA(256, "example", "SHA-256", "NAF", "projective", "P-256");
        ArrayList<Object> keys = ecdsa.generateKeys();
        ArrayList<Object> sign = ecdsa.generateSignature((BigInteger) keys.get(1), m);
        System.out.println("ECDSA P-256 signature " + sign + " verifies: " + ecdsa.checkSignature((Point) keys.get(0), m, sign));

        GOST_34_10_2018 gost = new GOST_34_10_2018(256, "NAF", "projective", "id-tc26-gost-3410-12-512-paramSetA");
        // The keys and sign lists are reassigned here, so the second check uses only GOST keys.
        keys = gost.generateKeys();
        sign = gost.generateSignature((BigInteger) keys.get(1), m);
        System.out.println("GOST R 34.10-2018 paramSetA signature " + sign + " verifies: " + gost.checkSignature((Point) keys.get(0), m, sign));
    }
}
