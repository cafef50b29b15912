package elliptic;

import java.math.BigInteger;
import java.security.DrbgParameters;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import ru.fsb.gost.GOSTProvider;

/**
 * Signature scheme over a short Weierstrass curve: keys are (Q = dP, d), signatures are (r, s)
 * with both values reduced mod q and nonzero when produced.
 */
@Getter
@Setter
@ToString
public class GOST_34_10_2018 extends Signaturre {
    /**
     * Field characteristic, taken from the curve after it is chosen; the named-curve constructors
     * never pass it through Validate_param.
     */
    BigInteger p_mod;             // модуль поля
    Short_Weierstrass_curve curve;// кривая
    BigInteger m;                 // количество точек на кривой
    BigInteger q;                 // параметр q
    Point P;                      // точка P, которая генерирует подгруппу E(F_q) с простым порядком q
    MessageDigest md;             // алгоритм выработки хэш от сообщений
    /**
     * Each constructor sets the global "securerandom.drbg.config" property before asking for
     * "DRBG", so the setting affects every later DRBG request in the JVM.
     */
    private SecureRandom secureRandom;      // генератор псевдослучайных чисел стандарта NIST SP 800-90A
    private String mult_alg;      // алгоритм умножения точки на число
    private String add_mode;      // режим сложения точек
    /**
     * When null, every scalar multiplication uses the four-argument overload; when set, base and w
     * are passed to the six-argument one.
     */
    private List<BigInteger> base;// система счисления
    private int w;                // параметр систем счисления

    // проверка параметров на корректность
    private void Validate_param(Short_Weierstrass_curve curve, BigInteger m, BigInteger q) throws Exception {
        // инвариант кривой не должен быть равен 0 или 1728
        BigInteger inv = curve.getInvariant();
        // Checks run in order and stop at the first failure, so the message names only the first
        // rule broken.
        if (inv.equals(BigInteger.ZERO)) throw new Message_Err("инвариант кривой не может равняться нулю");
        if (inv.equals(BigInteger.valueOf(1728))) throw new Message_Err("инвариант кривой не может равняться 1728");
        // q должно быть простым
        if (!Primitive_algs.soloveyShtrassen(q, secureRandom))
            throw new Message_Err("q должно быть простым");
        // m кратно q: m mod q = 0
        if (!m.mod(q).equals(BigInteger.ZERO)) throw new Message_Err("ошибка параметра q");

        // второе условие:
        // 2^254 <= q <= 2^256 или 2^508 <= q <= 2^512
        if ((q.compareTo(BigInteger.TWO.pow(254)) == -1 || q.compareTo(BigInteger.TWO.pow(256)) == 1) &&
                (q.compareTo(BigInteger.TWO.pow(508)) == -1 || q.compareTo(BigInteger.TWO.pow(512)) == 1))
            throw new Message_Err("q не принадлежит безопасному интервалу");
        // The field characteristic must differ from the group order m, and no small power of it
        // may be 1 mod q.
        BigInteger charac = curve.getField().getCharacteristic();
        if (m.equals(charac)) throw new Message_Err("модуль кривой не может быть равен m");
        // The limit on t depends on the size of q: 31 below 2^256, 131 otherwise.
        int bound = 0;
        if (q.compareTo(BigInteger.TWO.pow(256)) == -1) {
            // 2^254 <= q < 2^256
            // q не должно делить mod^t - 1 при 1<=t<=31
            bound = 31;
        } else {
            // 2^508 <= q <= 2^512
            // q не должно делить mod^t - 1 при 1<=t<=131
            bound = 131;
        }
        // A hit means q divides charac^t - 1 for that t, and the parameters are rejected.
        for (int t = 1; t <= bound; ++t)
            if (charac.modPow(BigInteger.valueOf(t), q).equals(BigInteger.ONE))
                throw new Message_Err("ошибка характеристики поля кривой");
    }

    // общий конструктор для создания экземпляра
    public GOST_34_10_2018(int sec_lvl, Short_Weierstrass_curve curve, BigInteger m,     // порядок группы точек
                           BigInteger q, String mult_alg, String add_mode) throws Exception {

        // генератор псевдослучайных чисел стандарта NIST SP 800-90A (в данном случае hash DRBG на основе SHA-512)
        Security.setProperty("securerandom.drbg.config", "Hash_DRBG, SHA-512");
        // sec_lvl must be a strength the DRBG accepts, or getInstance throws; PR_AND_RESEED asks
        // for prediction resistance on every request.
        this.secureRandom = SecureRandom.getInstance("DRBG",
                DrbgParameters.instantiation(sec_lvl, DrbgParameters.Capability.PR_AND_RESEED, null));

        // ложим реализацию ГОСТ в список реализаций jce java
        if (Security.getProvider("GOST") == null)
            Security.addProvider(new GOSTProvider());

        // Validation runs before any field is set, so on failure the object is never stored with
        // unchecked parameters.
        Validate_param(curve, m, q);
        this.curve = curve;
        this.m = m;
        this.q = q;
        this.mult_alg = mult_alg;
        this.add_mode = add_mode;

        // Order matters: p_mod reads from the curve, so the curve must be set first.
        p_mod = curve.getField().getCharacteristic();

        // определение алгоритма хэш функции для выработки хэш от сообщений (в зависимости от размеров)
        // 2^254 < q < 2^256
        if (q.compareTo(BigInteger.TWO.pow(254)) == 1 && q.compareTo(BigInteger.TWO.pow(256)) == -1)
            md = MessageDigest.getInstance("GOST3411-2012.256");
        else
            md = MessageDigest.getInstance("GOST3411-2012.512");
        // h = m / q is the cofactor; multiplying a random curve point by h puts it in the subgroup
        // of order q.
        BigInteger h = m.divide(q);
        Point P = curve.scalarMultPoint(curve.randomPointCurve(), h, mult_alg, add_mode);
        // A point equal to the default new Point(curve) is redrawn, so P is never that point.
        while (curve.toAffine(P).getCoords().equals(new Point(curve).getCoords()))
            P = curve.scalarMultPoint(curve.randomPointCurve(), h, mult_alg, add_mode);
        this.P = P;
        // A null base selects the four-argument multiplication in every later call.
        this.base = null;
        this.w = 0;
    }

    // общий конструктор для создания экземпляра
    public GOST_34_10_2018(int sec_lvl, Short_Weierstrass_curve curve, BigInteger m,     // порядок группы точек
                           BigInteger q, String mult_alg, String add_mode,
                           List<BigInteger> base, int w) throws Exception {

        // генератор псевдослучайных чисел стандарта NIST SP 800-90A (в данном случае hash DRBG на основе SHA-512)
        Security.setProperty("securerandom.drbg.config", "Hash_DRBG, SHA-512");
        this.secureRandom = SecureRandom.getInstance("DRBG",
                DrbgParameters.instantiation(sec_lvl, DrbgParameters.Capability.PR_AND_RESEED, null));

        // ложим реализацию ГОСТ в список реализаций jce java
        if (Security.getProvider("GOST") == null)
            Security.addProvider(new GOSTProvider());

        Validate_param(curve, m, q);
        this.curve = curve;
        this.m = m;
        this.q = q;
        this.mult_alg = mult_alg;
        this.add_mode = add_mode;

        p_mod = curve.getField().getCharacteristic();

        // определение алгоритма хэш функции для выработки хэш от сообщений (в зависимости от размеров)
        // 2^254 < q < 2^256
        if (q.compareTo(BigInteger.TWO.pow(254)) == 1 && q.compareTo(BigInteger.TWO.pow(256)) == -1)
            md = MessageDigest.getInstance("GOST3411-2012.256");
        else
            md = MessageDigest.getInstance("GOST3411-2012.512");
        BigInteger h = m.divide(q);
        // Same P derivation as the first constructor, with base and w, as signing and
        // verification use them.
        Point P = curve.scalarMultPoint(curve.randomPointCurve(), h, base, w, add_mode, mult_alg);
        while (curve.toAffine(P).getCoords().equals(new Point(curve).getCoords()))
            P = curve.scalarMultPoint(curve.randomPointCurve(), h, base, w, add_mode, mult_alg);
        this.P = P;
        this.base = base;
        this.w = w;
    }

    // конструктор, который устанавливает стандартные значения исходя из название параметров, рекомендуемых ГОСТ
    public GOST_34_10_2018(int sec_lvl, String mult_alg, String add_mode, String curve_name) throws Exception {

        // генератор псевдослучайных чисел стандарта NIST SP 800-90A (в данном случае hash DRBG на основе SHA-512)
        Security.setProperty("securerandom.drbg.config", "Hash_DRBG, SHA-512");
        this.secureRandom = SecureRandom.getInstance("DRBG",
                DrbgParameters.instantiation(sec_lvl, DrbgParameters.Capability.PR_AND_RESEED, null));

        // ложим реализацию ГОСТ в список реализаций jce java
        if (Security.getProvider("GOST") == null)
            Security.addProvider(new GOSTProvider());

        this.mult_alg = mult_alg;
        this.add_mode = add_mode;

        // Only two named parameter sets are known; any other name throws Message_Err and no
        // parameter check runs.
        if (curve_name.equals("id-tc26-gost-3410-12-512-paramSetA")) {
            Finite_field field = new Finite_field(new BigInteger("13407807929942597099574024998205846127479365" +
                    "820592393377723561443721764030073546976801874298166903427690031858186486050853753882811946569946433649006083527"), 1);
            curve = new Short_Weierstrass_curve(field,
                    new BigInteger("13407807929942597099574024998205846127479365" +
                            "820592393377723561443721764030073546976801874298166903427690031858186486050853753882811946569946433649006083524"),
                    new BigInteger("12190580024266230156189424758340094075514844" +
                            "064736231252208772337825397464478540423418981074322718899427039088997221609947354520590448683948135300824418144"));
            // For this set q equals m, so the cofactor h is 1; P is the set's own base point.
            q = new BigInteger("13407807929942597099574024998205846127479365" +
                    "820592393377723561443721764030073449232318290585817636498049628612556596899500625279906416653993875474742293109");
            m = new BigInteger("13407807929942597099574024998205846127479365" +
                    "820592393377723561443721764030073449232318290585817636498049628612556596899500625279906416653993875474742293109");
            P = new Point(curve, BigInteger.valueOf(3), new BigInteger("61285671321593683755506766505341533718267088079063531322960495468664" +
                    "64545472607119134529221703336921516405107369028606191097747738367571924466694236795556"));
        } else if (curve_name.equals("id-tc26-gost-3410-12-512-paramSetB")) {
            Finite_field field = new Finite_field(new BigInteger("6703903964971298549787012499102923" +
                    "063739682910296196688861780721860882015036773488400937149083451713845015929093243025426876941405973284973216824503042159"), 1);
            curve = new Short_Weierstrass_curve(field,
                    new BigInteger("6703903964971298549787012499102923" +
                            "063739682910296196688861780721860882015036773488400937149083451713845015929093243025426876941405973284973216824503042156"),
                    new BigInteger("547251713051404725476043307128165" +
                            "7274171034389553769779747941603125796549693907036696237273952702637857580071293254240945079496484373854264998452887027990"));
            // For this set m and q are written as strings split at different places; they differ
            // only in how the literal is broken up.
            q = new BigInteger("67039039649712985497870124991029230637396829102961966888617807218608820150369225854198537481903836150629109" +
                    "47743405567510148398820717100282856877776119229");
            m = new BigInteger("670390396497129854978701249910292306373968291029619668886178072186" +
                    "0882015036922585419853748190383615062910947743405567510148398820717100282856877776119229");
            P = new Point(curve, BigInteger.TWO, new BigInteger("13910877977955572587117358747504633286667292976475538607943404349820" +
                    "72762491277963324668489993185089365703033494204180568181905548968011075910357787492797"));
        } else throw new Message_Err("Кривая с таким названием не входит в рекомендации ГОСТ 34.10-2018");


        p_mod = curve.getField().getCharacteristic();

        // определение алгоритма хэш функции для выработки хэш от сообщений (в зависимости от размеров)
        // 2^254 < q < 2^256
        if (q.compareTo(BigInteger.TWO.pow(254)) == 1 && q.compareTo(BigInteger.TWO.pow(256)) == -1)
            md = MessageDigest.getInstance("GOST3411-2012.256");
        else
            md = MessageDigest.getInstance("GOST3411-2012.512");
        // With the fixed 512-bit sets q is above 2^256, so the 512-bit digest is always chosen
        // here.
        w = 0;
        base = null;
    }

    // конструктор, который устаналивает стандартные значения исходя из название параметров, рекомендуемых ГОСТ
    public GOST_34_10_2018(int sec_lvl, String mult_alg, String add_mode, List<BigInteger> base, int w, String curve_name) throws Exception {

        // генератор псевдослучайных чисел стандарта NIST SP 800-90A (в данном случае hash DRBG на основе SHA-512)
        Security.setProperty("securerandom.drbg.config", "Hash_DRBG, SHA-512");
        this.secureRandom = SecureRandom.getInstance("DRBG",
                DrbgParameters.instantiation(sec_lvl, DrbgParameters.Capability.PR_AND_RESEED, null));

        // ложим реализацию ГОСТ в список реализаций jce java
        if (Security.getProvider("GOST") == null)
            Security.addProvider(new GOSTProvider());

        this.mult_alg = mult_alg;
        this.add_mode = add_mode;

        if (curve_name.equals("id-tc26-gost-3410-12-512-paramSetA")) {
            Finite_field field = new Finite_field(new BigInteger("13407807929942597099574024998205846127479365" +
                    "820592393377723561443721764030073546976801874298166903427690031858186486050853753882811946569946433649006083527"), 1);
            curve = new Short_Weierstrass_curve(field,
                    new BigInteger("13407807929942597099574024998205846127479365" +
                            "820592393377723561443721764030073546976801874298166903427690031858186486050853753882811946569946433649006083524"),
                    new BigInteger("12190580024266230156189424758340094075514844" +
                            "064736231252208772337825397464478540423418981074322718899427039088997221609947354520590448683948135300824418144"));
            q = new BigInteger("13407807929942597099574024998205846127479365" +
                    "820592393377723561443721764030073449232318290585817636498049628612556596899500625279906416653993875474742293109");
            m = new BigInteger("13407807929942597099574024998205846127479365" +
                    "820592393377723561443721764030073449232318290585817636498049628612556596899500625279906416653993875474742293109");
            P = new Point(curve, BigInteger.valueOf(3), new BigInteger("61285671321593683755506766505341533718267088079063531322960495468664" +
                    "64545472607119134529221703336921516405107369028606191097747738367571924466694236795556"));
        } else if (curve_name.equals("id-tc26-gost-3410-12-512-paramSetB")) {
            Finite_field field = new Finite_field(new BigInteger("6703903964971298549787012499102923" +
                    "063739682910296196688861780721860882015036773488400937149083451713845015929093243025426876941405973284973216824503042159"), 1);
            curve = new Short_Weierstrass_curve(field,
                    new BigInteger("6703903964971298549787012499102923" +
                            "063739682910296196688861780721860882015036773488400937149083451713845015929093243025426876941405973284973216824503042156"),
                    new BigInteger("547251713051404725476043307128165" +
                            "7274171034389553769779747941603125796549693907036696237273952702637857580071293254240945079496484373854264998452887027990"));
            q = new BigInteger("67039039649712985497870124991029230637396829102961966888617807218608820150369225854198537481903836150629109" +
                    "47743405567510148398820717100282856877776119229");
            m = new BigInteger("670390396497129854978701249910292306373968291029619668886178072186" +
                    "0882015036922585419853748190383615062910947743405567510148398820717100282856877776119229");
            P = new Point(curve, BigInteger.TWO, new BigInteger("13910877977955572587117358747504633286667292976475538607943404349820" +
                    "72762491277963324668489993185089365703033494204180568181905548968011075910357787492797"));
        } else throw new Message_Err("Кривая с таким названием не входит в рекомендации ГОСТ 34.10-2018");


        p_mod = curve.getField().getCharacteristic();

        // определение алгоритма хэш функции для выработки хэш от сообщений (в зависимости от размеров)
        // 2^254 < q < 2^256
        if (q.compareTo(BigInteger.TWO.pow(254)) == 1 && q.compareTo(BigInteger.TWO.pow(256)) == -1)
            md = MessageDigest.getInstance("GOST3411-2012.256");
        else
            md = MessageDigest.getInstance("GOST3411-2012.512");
        this.w = w;
        this.base = base;
    }

    // генерируем ключ
    @Override
    public ArrayList<Object> generateKeys() throws Message_Err {
        // 0 < d < q
        BigInteger d = Primitive_algs.getRandomBigIntegerBetweenRange(BigInteger.ZERO, q, secureRandom);
        // Q = dP
        Point Q = null;
        // d is drawn from the open range (0, q), so Q is a nonzero multiple of P.
        if (base == null) Q = curve.scalarMultPoint(P, d, mult_alg, add_mode);
        else Q = curve.scalarMultPoint(P, d, base, w, add_mode, mult_alg);
        // The list is [affine Q, d]; callers must read the public key at index 0 and the private
        // key at index 1.
        ArrayList<Object> keys = new ArrayList<>(Arrays.asList(curve.toAffine(Q), d));
        return keys;
    }

    // генерим подпись она состоит из двух частей r и s
    @Override
    public ArrayList<Object> generateSignature(BigInteger d, String m) throws Message_Err {
        // вычисляем e, при e = 0 берём e = 1
        BigInteger a = new BigInteger(md.digest(m.getBytes()));
        // The digest is read as a signed big-endian integer, so a leading byte >= 0x80 gives a
        // negative value; mod still returns a value in [0, q).
        BigInteger e = a.mod(q);
        // e = 0 is replaced by 1 so that e has an inverse mod q during verification.
        if (e.equals(BigInteger.ZERO)) e = BigInteger.ONE;

        // 0 < k < q
        BigInteger k = Primitive_algs.getRandomBigIntegerBetweenRange(BigInteger.ZERO, q, secureRandom);
        Point help = null;
        if (base == null) help = curve.scalarMultPoint(P, k, mult_alg, add_mode);
        else help = curve.scalarMultPoint(P, k, base, w, add_mode, mult_alg);
        Point C = curve.toAffine(help);

        // r = [ xC (mod q)];   s = (rd + ke) mod q
        BigInteger r = C.getX().mod(q);
        // Example: q = 7, r = 3, d = 2, k = 4, e = 5 gives s = (6 + 20) mod 7 = 5.
        BigInteger s = (r.multiply(d)).add(k.multiply(e)).mod(q);

        // заново генерируем k, пока r и s не станут отличны от нуля
        while (r.equals(BigInteger.ZERO) || s.equals(BigInteger.ZERO)) {
            // A fresh nonce is drawn on each retry; reusing k with the same r would give the same
            // zero result again.
            k = Primitive_algs.getRandomBigIntegerBetweenRange(BigInteger.ZERO, q, secureRandom);
            if (base == null) help = curve.scalarMultPoint(P, k, mult_alg, add_mode);
            else help = curve.scalarMultPoint(P, k, base, w, add_mode, mult_alg);
            C = curve.toAffine(help);
            r = C.getX().mod(q);
            s = (r.multiply(d)).add(k.multiply(e)).mod(q);
        }

        // The signature is the list [r, s]; checkSignature reads them in the same order.
        return new ArrayList<>(Arrays.asList(r, s));
    }

    // проверяем подпись
    @Override
    public boolean checkSignature(Point Q, String m, ArrayList<Object> sign) throws Message_Err {
        // Casts throw ClassCastException when the list holds other types, and get throws when it
        // has fewer than two entries.
        BigInteger r = (BigInteger) sign.get(0),
                s = (BigInteger) sign.get(1);

        // условие проверки первое 0<=r<=q ; 0<=s<=q
        if (r.compareTo(BigInteger.ZERO) == -1 || s.compareTo(BigInteger.ZERO) == -1)
            return false;
        // r = 0, s = 0 and values equal to q pass these bounds; they are handled by the later
        // arithmetic.
        if (r.compareTo(q) == 1 || s.compareTo(q) == 1)
            return false;

        // вычисляем e v z_1
        BigInteger a = new BigInteger(md.digest(m.getBytes()));
        BigInteger e = a.mod(q);
        // Same e derivation as in signing, so both sides agree on e for the same message and
        // digest.
        if (e.equals(BigInteger.ZERO)) e = BigInteger.ONE;

        // e is in [1, q) and q is prime, so the inverse exists.
        BigInteger v = e.modInverse(q);
        BigInteger z_1 = (s.multiply(v)).mod(q);
        // z_2 = -r*v mod q; BigInteger.mod always returns a non-negative result, so z_2 is in [0,
        // q).
        BigInteger z_2 = (((r.multiply(v)).negate()).mod(q));

        // нам нужно вычислить z_1*P + z_2*Q
        Point p1 = null;
        if (base == null) p1 = curve.scalarMultPoint(P, z_1, mult_alg, add_mode);
        else p1 = curve.scalarMultPoint(P, z_1, base, w, add_mode, mult_alg);

        Point p2 = null;
        if (base == null) p2 = curve.scalarMultPoint(Q, z_2, mult_alg, add_mode);
        else p2 = curve.scalarMultPoint(Q, z_2, base, w, add_mode, mult_alg);
        // C = z_1*P + z_2*Q, reduced to affine form before its x coordinate is read.
        Point C = curve.toAffine(curve.addPoints(p1, p2, add_mode));
        BigInteger R = C.getX().mod(q);
        // For a valid signature, z_1*P + z_2*Q equals k*P, so R matches r.
        if (R.equals(r))
            return true;
        else return false;
    }
}
