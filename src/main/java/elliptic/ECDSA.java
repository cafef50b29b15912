/*
 * Implements ECDSA key generation, signing and verification over a short Weierstrass curve,
 * extending Signaturre. A constructor fixes the domain parameters (curve, base point G, subgroup
 * order n, cofactor h), a DRBG-backed SecureRandom and a MessageDigest. After that, generateKeys,
 * generateSignature and checkSignature all read that shared state. Every scalar multiplication
 * goes through one of two curve.scalarMultPoint overloads, chosen by whether base is null, with
 * mult_alg and add_mode passed through unchanged. Results are converted with toAffine before their
 * coordinates are read. Signer and verifier must share the same hash algorithm and n, because
 * digestToInteger truncates the digest to the bit length of n.
 */
package elliptic;

import java.math.BigInteger;
import java.security.DrbgParameters;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ECDSA extends Signaturre {

    private Short_Weierstrass_curve curve;
    private Point G;
    private BigInteger n;
    /**
     * Cofactor N / n. It is used only to push random points into the order-n subgroup in the
     * explicit-curve constructors; the named curves set it to 1.
     */
    private BigInteger h;
    private MessageDigest md;
    private SecureRandom secureRandom;
    private String mult_alg;
    private String add_mode;
    /**
     * Only the constructors that take base and w set these. A null base selects the four-argument
     * scalarMultPoint overload everywhere; otherwise base and w go to the six-argument overload.
     */
    private List<BigInteger> base;
    private int w;

    /**
     * Rejects domain parameters before any field is assigned; each failed check throws Message_Err
     * and the constructor aborts. Precondition: N is the number of points on the curve, as the
     * divisibility message states.
     */
    private void Validate_param(int sec_lvl, BigInteger N, BigInteger n, Short_Weierstrass_curve curve) throws Exception {
        if (sec_lvl < 256){
            throw new Message_Err("слишком низкий уровень безопасности.Необходимо повысить хотя бы до 256.");
        };
        // Requires 2^sec_lvl >= 4·sqrt(q), where sqrt is BigInteger's floor square root of the
        // field characteristic.
        if (BigInteger.TWO.pow(sec_lvl).compareTo(BigInteger.valueOf(4).multiply(curve.getField().getCharacteristic().sqrt())) == -1){
            throw new Message_Err("Неприемлимый уровень безопасности");
        };
        // Because sec_lvl is at least 256, n >= 2^256, so n has at least 257 bits.
        if (n.compareTo(BigInteger.TWO.pow(sec_lvl)) == -1){
            throw new Message_Err("Параметр n меньше 2^(sec_lvl)");
        };
        // Solovay–Strassen is probabilistic, so a composite n passes only with small probability.
        // It uses a fresh SecureRandom because the DRBG field is not created yet.
        if  (!Primitive_algs.soloveyShtrassen(n, new SecureRandom())){
            throw new Message_Err("Параметр n должен быть простым числом");
        };
        if (!N.mod(n).equals(BigInteger.ZERO)){
            throw new Message_Err("n должен быть делителем порядка точек кривой");
        };
        // Rejects n dividing q^k − 1 for any k from 1 to 20, which is the small embedding-degree
        // condition. The following check rejects the anomalous case n = q.
        BigInteger q = curve.getField().getCharacteristic();
        for (int k =1;k<=20;k++){
            if (q.pow(k).subtract(BigInteger.ONE).mod(n).equals(BigInteger.ZERO)){
                throw new Message_Err("Параметры не прошли проверку");
            }
        };
        if (n.equals(q)){
            throw  new Message_Err("n и характеристика поля не должны совпадать");
        }
    }

    /**
     * Builds parameters for a caller-supplied curve with point count N and prime subgroup order n.
     * G is derived randomly rather than supplied, so two instances on the same curve normally get
     * different base points and cannot verify each other's signatures.
     */
    public ECDSA(int sec_lvl, String pers_str, String hash_alg, String mult_alg, String add_mode, Short_Weierstrass_curve curve,  BigInteger N, BigInteger n) throws Exception {
        //в настройке к случайности можно указать параметр sec_lvl
        this.Validate_param(sec_lvl, N, n, curve);
        this.curve = curve;
        this.n = n;
        // Integer division is exact here because Validate_param has already checked that n divides
        // N; for example, N = 4n gives h = 4.
        this.h = N.divide(n);
        // Prints the cofactor to standard output on every construction through this constructor.
        System.out.println("h:" + this.h);
        // Sets a JVM-wide security property, so it also affects DRBG instances created elsewhere
        // afterwards. It must run before getInstance to apply to this one.
        Security.setProperty("securerandom.drbg.config", "Hash_DRBG, SHA-512");
        // Requests strength sec_lvl with prediction resistance and reseeding. The personalization
        // string is encoded with the platform default charset.
        secureRandom = SecureRandom.getInstance("DRBG", DrbgParameters
                .instantiation(sec_lvl, DrbgParameters.Capability.PR_AND_RESEED, pers_str.getBytes()));
        this.md = MessageDigest.getInstance(hash_alg);
        this.mult_alg = mult_alg;
        this.add_mode = add_mode;

        // Multiplying a random curve point by h clears the cofactor, so with n prime the result is
        // either the identity or a point of order n. The loop redraws until the result differs
        // from new Point(curve), whose coordinates the code uses as the point at infinity.
        this.G = curve.scalarMultPoint(curve.randomPointCurve(), this.h, mult_alg, add_mode);
        while ((curve.toAffine(this.G).getCoords()).equals(new Point(curve).getCoords())) {//не бесконечность
            this.G = curve.scalarMultPoint(curve.randomPointCurve(), this.h, mult_alg, add_mode);
        };
        this.base = null;
        this.w = 0;
    }

    /**
     * Same as the previous constructor, but with a precomputed base and w. These are handed to the
     * six-argument overload while deriving G, before they are stored.
     */
    public ECDSA(int sec_lvl, String pers_str, String hash_alg, String mult_alg, String add_mode, List<BigInteger> base, int w, Short_Weierstrass_curve curve,  BigInteger N, BigInteger n) throws Exception {
        //в настройке к случайности можно указать параметр sec_lvl
        this.Validate_param(sec_lvl, N, n, curve);
        this.curve = curve;
        this.n = n;
        this.h = N.divide(n);
        Security.setProperty("securerandom.drbg.config", "Hash_DRBG, SHA-512");
        secureRandom = SecureRandom.getInstance("DRBG", DrbgParameters
                .instantiation(sec_lvl, DrbgParameters.Capability.PR_AND_RESEED, pers_str.getBytes()));
        this.md = MessageDigest.getInstance(hash_alg);
        this.mult_alg = mult_alg;
        this.add_mode = add_mode;
        // The argument order for this overload is (point, scalar, base, w, add_mode, mult_alg):
        // add_mode comes before mult_alg, unlike the four-argument overload.
        this.G = curve.scalarMultPoint(curve.randomPointCurve(), this.h, base, w, add_mode, mult_alg);
        while ((curve.toAffine(this.G).getCoords()).equals(new Point(curve).getCoords())) {//не бесконечность
            this.G = curve.scalarMultPoint(curve.randomPointCurve(), this.h,base, w, add_mode, mult_alg);
        };
        this.base = base;
        this.w = w;
    }

    /**
     * These named curves skip Validate_param: n, the field prime, b and the base point G are fixed
     * per name, a is -3 and h is 1.
     */
    public ECDSA(int sec_lvl, String pers_str, String hash_alg, String mult_alg, String add_mode, String curve_name) throws Exception {
        /**
         * параметры кривых из рекомендаций NIST, h равно 1
         * curve_name: P-192,P-224,P-256,P-384,P-521
         */
        Security.setProperty("securerandom.drbg.config", "Hash_DRBG, SHA-512");
        // Named-curve path; the DRBG and digest are set up exactly as in the explicit-curve
        // constructors.
        secureRandom = SecureRandom.getInstance("DRBG", DrbgParameters
                .instantiation(sec_lvl, DrbgParameters.Capability.PR_AND_RESEED, pers_str.getBytes()));
        this.md = MessageDigest.getInstance(hash_alg);
        this.mult_alg = mult_alg;
        this.add_mode = add_mode;
        //выбор кривой
        if (curve_name.equals("P-192")){
            this.n = new BigInteger("6277101735386680763835789423176059013767194773182842284081");
            this.h = BigInteger.ONE;
            Finite_field field = new Finite_field(new BigInteger("6277101735386680763835789423207666416083908700390324961279"), 1);
            this.curve = new Short_Weierstrass_curve(field, BigInteger.valueOf(-3), new BigInteger("2455155546008943817740293915197451784769108058161191238065"));
            this.G = new Point(this.curve, new BigInteger("602046282375688656758213480587526111916698976636884684818"), new BigInteger("174050332293622031404857552280219410364023488927386650641"));
        }else if (curve_name.equals("P-224")){
            this.n = new BigInteger("26959946667150639794667015087019625940457807714424391721682722368061");
            this.h = BigInteger.ONE;
            Finite_field field = new Finite_field(new BigInteger("26959946667150639794667015087019630673557916260026308143510066298881"), 1);
            this.curve = new Short_Weierstrass_curve(field, BigInteger.valueOf(-3), new BigInteger("18958286285566608000408668544493926415504680968679321075787234672564"));
            this.G = new Point(this.curve, new BigInteger("19277929113566293071110308034699488026831934219452440156649784352033"), new BigInteger("19926808758034470970197974370888749184205991990603949537637343198772"));
        } else if (curve_name.equals("P-256")) {
            this.n = new BigInteger("115792089210356248762697446949407573529996955224135760342422259061068512044369");
            this.h = BigInteger.ONE;
            Finite_field field = new Finite_field(new BigInteger("115792089210356248762697446949407573530086143415290314195533631308867097853951"), 1);
            this.curve = new Short_Weierstrass_curve(field, BigInteger.valueOf(-3), new BigInteger("41058363725152142129326129780047268409114441015993725554835256314039467401291"));
            this.G = new Point(this.curve, new BigInteger("48439561293906451759052585252797914202762949526041747995844080717082404635286"), new BigInteger("36134250956749795798585127919587881956611106672985015071877198253568414405109"));
        } else if (curve_name.equals("P-384")) {
            this.n = new BigInteger("39402006196394479212279040100143613805079739270465446667946905279627659399113263569398956308152294913554433653942643");
            this.h = BigInteger.ONE;
            Finite_field field = new Finite_field(new BigInteger("39402006196394479212279040100143613805079739270465446667948293404245721771496870329047266088258938001861606973112319"), 1);
            this.curve = new Short_Weierstrass_curve(field, BigInteger.valueOf(-3), new BigInteger("27580193559959705877849011840389048093056905856361568521428707301988689241309860865136260764883745107765439761230575"));
            this.G = new Point(this.curve, new BigInteger("26247035095799689268623156744566981891852923491109213387815615900925518854738050089022388053975719786650872476732087"), new BigInteger("8325710961489029985546751289520108179287853048861315594709205902480503199884419224438643760392947333078086511627871"));
        } else if(curve_name.equals("P-521")){
            this.n = new BigInteger("6864797660130609714981900799081393217269435300143305409394463459185543183397655394245057746333217197532963996371363321113864768612440380340372808892707005449");
            this.h = BigInteger.ONE;
            // For P-521 the field prime is computed as 2^521 − 1 instead of being written out.
            Finite_field field = new Finite_field(BigInteger.TWO.pow(521).subtract(BigInteger.ONE), 1);
            this.curve = new Short_Weierstrass_curve(field, BigInteger.valueOf(-3), new BigInteger("1093849038073734274511112390766805569936207598951683748994586394495953116150735016013708737573759623248592132296706313309438452531591012912142327488478985984"));
            this.G = new Point(this.curve, new BigInteger("2661740802050217063228768716723360960729859168756973147706671368418802944996427808491545080627771902352094241225065558662157113545570916814161637315895999846"), new BigInteger("3757180025770020463545507224491183603594455134769762486694567779615544477440556316691234405012945539562144444537289428522585666729196580810124344277578376784"));
        }else{throw new Message_Err("Название кривой не входит в список рекомендаций NIST");}

        this.base = null;
        this.w = 0;
    }

    /**
     * Same named curves as the previous constructor, but it stores base and w, so every later
     * multiplication uses the six-argument overload.
     */
    public ECDSA(int sec_lvl, String pers_str, String hash_alg, String mult_alg, String add_mode, List<BigInteger> base, int w, String curve_name) throws Exception {
        /**
         * параметры кривых из рекомендаций NIST, h равно 1
         * curve_name: P-192,P-224,P-256,P-384,P-521
         */
        Security.setProperty("securerandom.drbg.config", "Hash_DRBG, SHA-512");
        secureRandom = SecureRandom.getInstance("DRBG", DrbgParameters
                .instantiation(sec_lvl, DrbgParameters.Capability.PR_AND_RESEED, pers_str.getBytes()));
        this.md = MessageDigest.getInstance(hash_alg);
        this.mult_alg = mult_alg;
        this.add_mode = add_mode;
        //выбор кривой
        if (curve_name.equals("P-192")){
            this.n = new BigInteger("6277101735386680763835789423176059013767194773182842284081");
            this.h = BigInteger.ONE;
            Finite_field field = new Finite_field(new BigInteger("6277101735386680763835789423207666416083908700390324961279"), 1);
            this.curve = new Short_Weierstrass_curve(field, BigInteger.valueOf(-3), new BigInteger("2455155546008943817740293915197451784769108058161191238065"));
            this.G = new Point(this.curve, new BigInteger("602046282375688656758213480587526111916698976636884684818"), new BigInteger("174050332293622031404857552280219410364023488927386650641"));
        }else if (curve_name.equals("P-224")){
            this.n = new BigInteger("26959946667150639794667015087019625940457807714424391721682722368061");
            this.h = BigInteger.ONE;
            Finite_field field = new Finite_field(new BigInteger("26959946667150639794667015087019630673557916260026308143510066298881"), 1);
            this.curve = new Short_Weierstrass_curve(field, BigInteger.valueOf(-3), new BigInteger("18958286285566608000408668544493926415504680968679321075787234672564"));
            this.G = new Point(this.curve, new BigInteger("19277929113566293071110308034699488026831934219452440156649784352033"), new BigInteger("19926808758034470970197974370888749184205991990603949537637343198772"));
        } else if (curve_name.equals("P-256")) {
            this.n = new BigInteger("115792089210356248762697446949407573529996955224135760342422259061068512044369");
            this.h = BigInteger.ONE;
            Finite_field field = new Finite_field(new BigInteger("115792089210356248762697446949407573530086143415290314195533631308867097853951"), 1);
            this.curve = new Short_Weierstrass_curve(field, BigInteger.valueOf(-3), new BigInteger("41058363725152142129326129780047268409114441015993725554835256314039467401291"));
            this.G = new Point(this.curve, new BigInteger("48439561293906451759052585252797914202762949526041747995844080717082404635286"), new BigInteger("36134250956749795798585127919587881956611106672985015071877198253568414405109"));
        } else if (curve_name.equals("P-384")) {
            this.n = new BigInteger("39402006196394479212279040100143613805079739270465446667946905279627659399113263569398956308152294913554433653942643");
            this.h = BigInteger.ONE;
            Finite_field field = new Finite_field(new BigInteger("39402006196394479212279040100143613805079739270465446667948293404245721771496870329047266088258938001861606973112319"), 1);
            this.curve = new Short_Weierstrass_curve(field, BigInteger.valueOf(-3), new BigInteger("27580193559959705877849011840389048093056905856361568521428707301988689241309860865136260764883745107765439761230575"));
            this.G = new Point(this.curve, new BigInteger("26247035095799689268623156744566981891852923491109213387815615900925518854738050089022388053975719786650872476732087"), new BigInteger("8325710961489029985546751289520108179287853048861315594709205902480503199884419224438643760392947333078086511627871"));
        } else if(curve_name.equals("P-521")){
            this.n = new BigInteger("6864797660130609714981900799081393217269435300143305409394463459185543183397655394245057746333217197532963996371363321113864768612440380340372808892707005449");
            this.h = BigInteger.ONE;
            Finite_field field = new Finite_field(BigInteger.TWO.pow(521).subtract(BigInteger.ONE), 1);
            this.curve = new Short_Weierstrass_curve(field, BigInteger.valueOf(-3), new BigInteger("1093849038073734274511112390766805569936207598951683748994586394495953116150735016013708737573759623248592132296706313309438452531591012912142327488478985984"));
            this.G = new Point(this.curve, new BigInteger("2661740802050217063228768716723360960729859168756973147706671368418802944996427808491545080627771902352094241225065558662157113545570916814161637315895999846"), new BigInteger("3757180025770020463545507224491183603594455134769762486694567779615544477440556316691234405012945539562144444537289428522585666729196580810124344277578376784"));
        }else{throw new Message_Err("Название кривой не входит в список рекомендаций NIST");}

        // A non-null base switches generateKeys, keyValidation, generateSignature and
        // checkSignature to the base/w overload.
        this.base = base;
        this.w = w;
    }

    @Override
    public ArrayList<Object> generateKeys() throws Message_Err {
        // The private key d is drawn from the DRBG within the bounds 1 and n − 1 passed to
        // getRandomBigIntegerBetweenRange.
        BigInteger d = Primitive_algs.getRandomBigIntegerBetweenRange(BigInteger.ONE, n.subtract(BigInteger.ONE), this.secureRandom);
        Point Q = null;
        if (base == null){
            Q = curve.scalarMultPoint(this.G, d, mult_alg, add_mode);
        }else{
            Q = curve.scalarMultPoint(this.G, d, this.base, this.w, add_mode, mult_alg);
        };
        //преобразовать точку Q из расширенной в аффинную
        ArrayList<Object> keys = new ArrayList<>(Arrays.asList(curve.toAffine(Q), d));
        return keys;
    }

    /**
     * Public-key check that returns false instead of throwing. Tests run in order: not the
     * identity, coordinate range, curve equation, and n·Q equal to the identity.
     */
    public boolean keyValidation(Point Q) throws Message_Err {
        //проверить, что точка не равна O
        if (curve.toAffine(Q).getCoords().equals(new Point(curve).getCoords())) {
            return false;
        }

        //проверить, что координты там , где надо
        if (!(Q.getX().compareTo(BigInteger.ZERO) != -1 && (Q.getX().compareTo(curve.getField().getCharacteristic()) != 1))) {
            return false;
        };
        if (!(Q.getY().compareTo(BigInteger.ZERO) != -1 && (Q.getY().compareTo(curve.getField().getCharacteristic()) != 1))) {
            return false;
        };
        //проверить уравнение
        if (!curve.checkPoint(Q)) {
            return false;
        };
        //nQ = O
        if (this.base == null) {
            if (!curve.toAffine(curve.scalarMultPoint(Q, this.n, this.mult_alg, this.add_mode)).getCoords().equals(new Point(curve).getCoords())) {
                return false;
            };
        }else{
            if (!curve.toAffine(curve.scalarMultPoint(Q, this.n, this.base, this.w, this.add_mode, this.mult_alg)).getCoords().equals(new Point(curve).getCoords())) {
                return false;
            };
        }
        return true;
    }

    @Override
    public ArrayList<Object> generateSignature(BigInteger d, String m) throws Message_Err {
        /**
         *d из [1,n-1]
         * m - инф.,которую нуждается подписать
         * d - закрытый ключ
         */
        //получить хеш от сообщения
        byte[] digest = this.md.digest(m.getBytes());
        BigInteger hash = digestToInteger(digest);
        BigInteger r;
        BigInteger s;
        // A fresh nonce k is drawn per call. Reusing k for two different messages under the same d
        // would let d be solved from the two signatures.
        BigInteger k = Primitive_algs.getRandomBigIntegerBetweenRange(BigInteger.ONE, n.subtract(BigInteger.ONE), this.secureRandom);
        Point help = null;
        if (this.base == null){
            help =  curve.scalarMultPoint(this.G, k, mult_alg, add_mode);
        }else{
            help =  curve.scalarMultPoint(this.G, k, this.base, this.w, add_mode, mult_alg);
        };
        Point kG = curve.toAffine(help);



        // r = x(kG) mod n and s = k⁻¹(e + d·r) mod n; modInverse succeeds because k is in [1, n−1]
        // and n is prime. Example: n = 7, k = 3, x(kG) = 10, e = 5, d = 2 give r = 3, k⁻¹ = 5
        // (since 3·5 = 15 ≡ 1), e + d·r = 11, and s = 55 mod 7 = 6.
        r = (kG.getX()).mod(this.n);
        s = (k.modInverse(this.n)).multiply(hash.add(d.multiply(r))).mod(this.n);

        // A zero r or s redraws k and recomputes. When the new r is zero, s keeps its previous
        // value, but the loop condition fails again on r, so another k is drawn.
        while (r.equals(BigInteger.ZERO) || s.equals(BigInteger.ZERO)) {
            k = Primitive_algs.getRandomBigIntegerBetweenRange(BigInteger.ONE, n.subtract(BigInteger.ONE), this.secureRandom);
            if (this.base == null){
                help =  curve.scalarMultPoint(this.G, k, mult_alg, add_mode);
            }else{
                help =  curve.scalarMultPoint(this.G, k, this.base, this.w, add_mode, mult_alg);
            };
            kG = curve.toAffine(help);

            r = (kG.getX()).mod(this.n);

            if (!r.equals(BigInteger.ZERO)) {
                s = (k.modInverse(this.n)).multiply(hash.add(d.multiply(r))).mod(this.n);
            }
        }
        // Returns r then s, the layout checkSignature reads.
        ArrayList<Object> res = new ArrayList<>(Arrays.asList(r, s));
        return res;
    }

    @Override
    public boolean checkSignature(Point Q, String m, ArrayList<Object> sign) throws Message_Err {
        /**
         * sign[0] - r
         * sign[1] - s
         */
        BigInteger r = (BigInteger) sign.get(0);
        BigInteger s = (BigInteger) sign.get(1);
        //проверить параметры
        BigInteger upper = n.subtract(BigInteger.ONE);
        // Both values must lie in [1, n−1], which also guarantees s is invertible modulo prime n
        // below. Out-of-range input returns false rather than throwing.
        if (!(r.compareTo(BigInteger.ONE) >= 0 && r.compareTo(upper) <= 0 && s.compareTo(BigInteger.ONE) >= 0 && s.compareTo(upper) <= 0)) {
            return false;
        };
        byte[] digest = this.md.digest(m.getBytes());
        BigInteger hash = digestToInteger(digest);
        // This local w shadows the window-width field, so the field is written this.w below.
        BigInteger w = s.modInverse(n);
        // u1 = e·s⁻¹ and u2 = r·s⁻¹ mod n, so u1·G + u2·Q = s⁻¹(e + r·d)·G = k·G when Q = d·G and
        // the signature is genuine. Continuing the example: s⁻¹ = 6 (since 36 ≡ 1 mod 7), u1 = 30
        // ≡ 2, u2 = 18 ≡ 4, and 2 + 4·2 = 10 ≡ 3 = k.
        BigInteger u_1 = hash.multiply(w).mod(n);
        BigInteger u_2 = r.multiply(w).mod(n);

        Point p1 = null;
        if (base == null){
            p1 = curve.scalarMultPoint(G, u_1, mult_alg, add_mode);
        }else{
            p1 = curve.scalarMultPoint(G, u_1, base, this.w, add_mode, mult_alg);
        };
        Point p2 = null;
        if (base == null){
            p2 = curve.scalarMultPoint(Q, u_2, mult_alg, add_mode);
        }else{
            p2 = curve.scalarMultPoint(Q, u_2, base, this.w, add_mode, mult_alg);
        };

        // The two products are summed with add_mode. An identity result is rejected because it has
        // no x coordinate to compare.
        Point X = curve.toAffine(curve.addPoints(p1, p2, add_mode));
        if (X.getCoords().equals(new Point(curve).getCoords())) {
            return false;
        }

        // The signature is valid exactly when the affine x of u1·G + u2·Q reduces modulo n to r.
        BigInteger v = X.getX().mod(n);

        if (v.equals(r)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the digest as a non-negative big-endian integer and keeps only its leftmost
     * n.bitLength() bits. Example: SHA-512 (512 bits) with the P-256 n (256 bits) gives excess 256
     * and a right shift by 256. With P-521, excess is negative and the whole value is kept; the
     * later arithmetic reduces it modulo n.
     */
    private BigInteger digestToInteger(byte[] digest) {
        BigInteger e = new BigInteger(1, digest);
        int excess = digest.length * 8 - this.n.bitLength();
        if (excess > 0) {
            e = e.shiftRight(excess);
        }
        return e;
    }

    public Short_Weierstrass_curve getCurve() {
        return this.curve;
    }

    public Point getG() {
        return this.G;
    }

    public BigInteger getN() {
        return this.n;
    }

    public BigInteger getH() {
        return this.h;
    }

    public MessageDigest getMd() {
        return this.md;
    }

    public SecureRandom getSecureRandom() {
        return this.secureRandom;
    }

    public  String getMult_alg() {
        return this.mult_alg;
    }

    public String getAdd_mode() {
        return this.add_mode;
    }

    public List<BigInteger> getBase() {
        return this.base;
    }

    public int getW() {
        return this.w;
    }

    /**
     * Setters replace fields one at a time with no checks. curve, G, n and h describe one group,
     * so changing one alone leaves the others describing a different group.
     */
    public void setCurve(Short_Weierstrass_curve curve) {
        this.curve = curve;
    }

    public void setG(Point G) {
        this.G = G;
    }

    public void setN(BigInteger n) {
        this.n = n;
    }

    public void setH(BigInteger h) {
        this.h = h;
    }

    public void setMd(MessageDigest md) {
        this.md = md;
    }

    /**
     * A replacement SecureRandom is used for all later key and nonce draws.
     */
    public void setSecureRandom(SecureRandom secureRandom) {
        this.secureRandom = secureRandom;
    }

    public void setMult_alg(String mult_alg) {
        this.mult_alg = mult_alg;
    }

    public void setAdd_mode(String add_mode) {
        this.add_mode = add_mode;
    }

    /**
     * Setting base to null switches every later multiplication back to the four-argument overload,
     * and w is then ignored.
     */
    public void setBase(List<BigInteger> base) {
        this.base = base;
    }

    public void setW(int w) {
        this.w = w;
    }

    @Override
    public String toString() {
        // Includes md and secureRandom through their own toString output.
        return "ECDSA(curve=" + this.getCurve() + ", G=" + this.getG() + ", n=" + this.getN() + ", h=" + this.getH() + ", md=" + this.getMd() + ", secureRandom=" + this.getSecureRandom() + ", mult_alg=" + this.getMult_alg() + ", add_mode=" + this.getAdd_mode() + ", base=" + this.getBase() + ", w=" + this.getW() + ")";
    }
}
