package elliptic;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Общая основа схем подписи (ECDSA, ГОСТ 34.10-2018): ключи [Q, d], подпись [r, s].
 */
public abstract class Signaturre {
    public abstract ArrayList<Object> generateKeys() throws Message_Err;

    public abstract ArrayList<Object> generateSignature(BigInteger d, String m) throws Message_Err;

    /**
     * Q is the public point at keys index 0, and sign is the [r, s] list.
     */
    public abstract boolean checkSignature(Point Q, String m, ArrayList<Object> sign) throws Message_Err;
}
