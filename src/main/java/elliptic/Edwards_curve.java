/*
 * Does point arithmetic on an Edwards-form curve x^2 + y^2 = c^2(1 + d·x^2·y^2) over the prime
 * field whose characteristic is stored as p. The constructor checks the parameters and stores c
 * and d in the inherited Coefficients list, which every formula reads as index 0 = c and index 1 =
 * d. addPoints picks affine, projective or inverted formulas from its type argument, while
 * doublePoint, triplePoint and fivePoint pick them from the point's own type. toAffine and
 * toInverted move points between coordinate systems, and the neutral element is recognised by
 * comparing coordinates with new Point(this).
 */
package elliptic;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;

public class Edwards_curve extends Elliptic_curve{
    private BigInteger p,Discriminant;
    // р — характеристика поля,
    // D – дискриминант кривой, D = d(1 − d·c^4)
    public Edwards_curve(Finite_field field, BigInteger c,BigInteger d) throws Message_Err {
        // The field is checked before any other parameter, so a characteristic of 2 is rejected
        // even if c and d would pass the other tests.
        if(field.getCharacteristic().equals(BigInteger.TWO))
            throw new Message_Err("характеристика не может быть равна 2");
        // The Legendre symbol of d modulo p is computed here but only tested after the
        // discriminant check.
        BigInteger leg=Primitive_algs.legendre(d,field.getCharacteristic());
        // Only c^4 and the final product are reduced mod p. Example with c = 1, d = 1: 1·(1 − 1) =
        // 0, so the curve is rejected.
        if(d.multiply(BigInteger.ONE.subtract(d
                .multiply(c.modPow(BigInteger.valueOf(4),field.getCharacteristic())))).mod(field.getCharacteristic())
               .equals(BigInteger.ZERO))
            throw new Message_Err("Дискриминант не может быть равен нулю");
        // d passes only when its symbol is neither 0 (d ≡ 0 mod p) nor 1 (d a nonzero square).
        if(leg.equals(BigInteger.ZERO)||leg.equals(BigInteger.ONE)){
            throw new Message_Err("d должно быть квадратичным невычетом");
        }
        // The stored value is not reduced mod p, unlike the one tested above. Example with p = 7,
        // c = 1, d = 3: c^4 mod 7 = 1, giving 3·(1 − 3) = −6, while the check saw −6 mod 7 = 1.
        Discriminant=d.multiply((BigInteger.ONE)
                .subtract(d.multiply(c.modPow(BigInteger.valueOf(4),field.getCharacteristic()))))
                ;
        this.Field=field;
        // The order c, d fixes the index every arithmetic method uses when reading Coefficients.
        this.Coefficients=new ArrayList<BigInteger>(Arrays.asList(c,d));
        this.p=field.getCharacteristic();
    }

    /**
     * p and Discriminant stay null here until setP and setDiscriminant are called, and every
     * formula reduces by p.
     */
    public Edwards_curve() {
    }
    @Override
    public Point addPoints(Point P1, Point P2, String type) throws Message_Err {
        // Equal points go to doublePoint, which uses P1's own coordinate type, not the type
        // requested here.
        if(P1.getCoords().equals(P2.getCoords())){
            return doublePoint(P1);
        }
        // P1 equal to the negative of P2 gives the neutral element as built by the coordinate-free
        // Point constructor.
        if(P1.getCoords().equals(this.getNegato(P2).getCoords())){
            return new Point(this);
        }
        // These neutral-element shortcuts run before the type string is looked at, so they return
        // the other operand unchanged in its own type, even for an unknown type.
        if(P1.getCoords().equals(new Point(this).getCoords())){
            return P2;
        }
        if(P2.getCoords().equals(new Point(this).getCoords())){
            return P1;
        }
        if("affine".equals(type)){
            Point p3=P1;
            Point p4=P2;

            if(!P1.getType().equals("affine")){
                p3=this.toAffine(P1);
            }
            if(!P2.getType().equals("affine")){
                p4=this.toAffine(P2);
            }
            BigInteger x1=p3.getX();
            BigInteger y1=p3.getY();
            BigInteger x2=p4.getX();
            BigInteger y2=p4.getY();
            BigInteger d=Coefficients.get(1);
            BigInteger c=Coefficients.get(0);
            // The sum is x3 = (x1y2 + y1x2)/(c(1 + E)) and y3 = (y1y2 − x1x2)/(c(1 − E)). Each
            // numerator is multiplied by the other factor, (1 − E) or (1 + E), so that both share
            // the denominator c(1 − E^2) and one modular inverse, K, serves both.
            BigInteger A=x1.multiply(y2).mod(p);
            BigInteger B=y1.multiply(x2).mod(p);
            BigInteger C=y1.multiply(y2).mod(p);
            BigInteger D=x1.multiply(x2).mod(p);
            BigInteger E=d.multiply(D.multiply(C)).mod(p);
            // BigInteger.modInverse throws ArithmeticException when c(1 − E^2) is not invertible
            // mod p.
            BigInteger K=c.multiply(BigInteger.ONE.subtract(E.modPow(BigInteger.TWO,p))).modInverse(p);
            BigInteger x3=A.add(B).multiply(BigInteger.ONE.subtract(E)).multiply(K).mod(p);
            BigInteger y3=C.subtract(D).multiply(BigInteger.ONE.add(E)).multiply(K).mod(p);
            return new Point(this,x3,y3);
        }
        else if ("projective".equals(type)){
           Point p1=P1;
           Point p2=P2;

            if(!p1.getType().equals("projective")){
                p1=this.toAffine(p1);
            }
            if(!p2.getType().equals("projective")){
                p2=this.toAffine(p2);
            }
            // With A = Z1Z2, the result is x3 = A·F·(X1Y2 + Y1X2), y3 = A·G·(D − C) and z3 =
            // c·F·G. The term X1Y2 + Y1X2 is obtained as (X1 + Y1)(X2 + Y2) − C − D, reusing the
            // products C and D instead of forming two new ones.
            BigInteger A=p1.getZ().multiply(p2.getZ()).mod(p);
            BigInteger B=A.modPow(BigInteger.TWO,p);
            BigInteger C=p1.getX().multiply(p2.getX()).mod(p);
            BigInteger D=p1.getY().multiply(p2.getY()).mod(p);
            BigInteger E=Coefficients.get(1).multiply(C).multiply(D).mod(p);
            BigInteger F=B.subtract(E).mod(p);
            BigInteger G=B.add(E).mod(p);
            BigInteger x3=A.multiply(F).multiply(p1.getX().add(p1.getY())
                    .multiply(p2.getX().add(p2.getY())).subtract(C).subtract(D)).mod(p);
            BigInteger y3=A.multiply(G).multiply(D.subtract(C)).mod(p);
            BigInteger z3=Coefficients.get(0).multiply(F).multiply(G).mod(p);

            return new Point(this,x3,y3,z3,"projective");

        }
        else if("inverted".equals(type)){
            Point p1=P1;
            Point p2=P2;

            // toInverted throws Message_Err for anything but an affine point, so a projective
            // operand makes this branch fail.
            if(!p1.getType().equals("inverted")){
                p1=this.toInverted(p1);
            }
            if(!p2.getType().equals("inverted")){
                p2=this.toInverted(p2);
            }
            // After scaling by the other point's Z, (A + D)(B + C) − G expands to AC + BD and (A −
            // C)(B + D) − H to AD − BC. This gives x3 = H(AC + BD) and y3 = G(AD − BC).
            BigInteger A=p1.getX().multiply(p2.getZ()).mod(p);
            BigInteger B=p1.getY().multiply(p2.getZ()).mod(p);
            BigInteger C=p2.getX().multiply(p1.getZ()).mod(p);
            BigInteger D=p2.getY().multiply(p1.getZ()).mod(p);
            BigInteger E=A.multiply(B).mod(p);
            BigInteger F=C.multiply(D).mod(p);
            BigInteger G=E.add(F).mod(p);
            BigInteger H=E.subtract(F).mod(p);
            BigInteger x3=H.multiply((A.add(D)).multiply(B.add(C)).subtract(G)).mod(p);
            BigInteger y3=G.multiply((A.subtract(C)).multiply(B.add(D)).subtract(H)).mod(p);
            // z3 is not reduced mod p, unlike the other two coordinates.
            BigInteger z3=Coefficients.get(0).multiply(G)
                    .multiply(H);

            return new Point(this,x3,y3,z3,"inverted");
        }
        // Any other type string ends here with null, unless one of the shortcuts above already
        // returned.
        return null;
    }
    public Point toInverted(Point p1) throws Message_Err {
        // Only affine input is accepted.
        if(!p1.getType().equals("affine"))
                throw new Message_Err("Для перевода в инвертированные проективные координаты" +
                        "начальная точка должна быть в аффинных координатах");
        if(p1.getType().equals("inverted"))
            return p1;
        // The inverted form is (Z/x, Z/y, Z), where Z is whatever Z the affine point carries, and
        // modInverse throws when x or y is 0 mod p. Example with p = 7, (x, y) = (2, 3), Z = 1:
        // 2^−1 = 4 and 3^−1 = 5, giving (4, 5, 1).
        BigInteger X=p1.getX().modInverse(p);
        BigInteger Y=p1.getY().modInverse(p);
        BigInteger Z=p1.getZ();
        return new Point(this,Z.multiply(X).mod(p),Z.multiply(Y).mod(p),p1.getZ(),"inverted");
    }

    @Override
    public Point doublePoint(Point p1){
        // The neutral element doubles to itself and is returned as the same object.
        if(p1.getCoords().equals((new Point(this)).getCoords())){
            return p1;
        }
        if(p1.getType().equals("affine")){
            BigInteger x1=p1.getX();
            BigInteger y1=p1.getY();
            BigInteger d=Coefficients.get(1);
            BigInteger c=Coefficients.get(0);

            // This is the addition formula with both operands equal, again with the shared
            // denominator c(1 − C^2): x2 = 2xy(1 − C)K and y2 = (y^2 − x^2)(1 + C)K, where C =
            // d·x^2·y^2.
            BigInteger A=x1.modPow(BigInteger.TWO,p);
            BigInteger B=y1.modPow(BigInteger.TWO,p);
            BigInteger C=d.multiply(A.multiply(B)).mod(p);
            BigInteger K=c.multiply(BigInteger.ONE.subtract(C.modPow(BigInteger.TWO,p))).modInverse(p);

            BigInteger x2=BigInteger.TWO.multiply(x1).multiply(y1)
                    .multiply(BigInteger.ONE.subtract(C)).multiply(K).mod(p);
            BigInteger y2=B.subtract(A).multiply(BigInteger.ONE.add(C))
                    .multiply(K).mod(p);
            return new Point(this,x2,y2);
        }else if(p1.getType().equals("projective")){
            BigInteger x=p1.getX();
            BigInteger y=p1.getY();
            BigInteger z=p1.getZ();

            // B − C − D equals 2XY, so x2 = c·2XY·J, y2 = c·F·(X^2 − Y^2) and z2 = F·J, where J =
            // X^2 + Y^2 − 2(cZ)^2.
            BigInteger B=x.add(y).modPow(BigInteger.TWO,p);
            BigInteger C=x.modPow(BigInteger.TWO,p);
            BigInteger D=y.modPow(BigInteger.TWO,p);
            BigInteger F=C.add(D).mod(p);
            BigInteger c=Coefficients.get(0);
            BigInteger H=c.multiply(z).modPow(BigInteger.TWO,p);
            BigInteger J=F.subtract(BigInteger.TWO.multiply(H)).mod(p);
            BigInteger x2=B.subtract(C).subtract(D)
                    .multiply(J).multiply(c).mod(p);
            BigInteger y2=F.multiply(C.subtract(D)).multiply(c).mod(p);
            BigInteger z2=F.multiply(J).mod(p);
            return new Point(this,x2,y2,z2,"projective");

        }else if(p1.getType().equals("inverted")){
            BigInteger x=p1.getX();
            BigInteger y=p1.getY();
            BigInteger z=p1.getZ();

            // E = (X + Y)^2 − C equals 2XY. ccd2 = 2c^2·d and the pow(2) terms are left unreduced,
            // but each output is reduced mod p at the end, so the result is the same mod p.
            BigInteger A=x.modPow(BigInteger.TWO,p);
            BigInteger B=y.modPow(BigInteger.TWO,p);
            BigInteger C=A.add(B).mod(p);
            BigInteger D=A.subtract(B).mod(p);
            BigInteger E=x.add(y).pow(2).subtract(C).mod(p);
            BigInteger x2=C.multiply(D).mod(p);
            BigInteger ccd2=BigInteger.TWO.multiply(
                    (Coefficients.get(0).multiply(Coefficients.get(0))).multiply(Coefficients.get(1)));
            BigInteger y2=E.multiply(C.subtract(ccd2.multiply(z.pow(2)))).mod(p);
            BigInteger z2=Coefficients.get(0).multiply(D).multiply(E).mod(p);
            return new Point(this,x2,y2,z2,"inverted");
        }
        // Types other than the three handled return null.
        return null;
    }

    @Override
    public Point triplePoint(Point p1){
        if(p1.getCoords().equals((new Point(this)).getCoords())){
            return p1;
        }
        if(p1.getType().equals("affine")){
            // Every affine tripling writes the input point to standard output.
            System.out.println(p1);
            BigInteger x=p1.getX();
            BigInteger y=p1.getY();
            BigInteger d=Coefficients.get(1);
            // With S = d·x^2·y^2, G = y^2 − x^2, L = S·G and U = c^2(1 − S^2), the denominator U^2
            // − 4L^2 factors as (U − 2L)(U + 2L). x3 carries the factor (U − 2L) and y3 carries (U
            // + 2L), so a single inverse R gives x3 = x(G + L + 2B(1 − S))/(U + 2L) and y3 = y(G +
            // L − 2A(1 − S))/(U − 2L).
            BigInteger A=x.modPow(BigInteger.TWO,p);
            BigInteger B=y.modPow(BigInteger.TWO,p);
            BigInteger C=(Coefficients.get(0)).modPow(BigInteger.TWO,p);
            BigInteger AB=A.multiply(B);
            BigInteger G=B.subtract(A).mod(p);
            BigInteger S=d.multiply(AB).mod(p);
            BigInteger K=S.modPow(BigInteger.TWO, p);
            BigInteger L=S.multiply(G).mod(p);
            BigInteger U=C.multiply(BigInteger.ONE.subtract(K)).mod(p);
            // modInverse throws ArithmeticException if U^2 − 4L^2 ≡ 0 mod p.
            BigInteger R=U.modPow(BigInteger.TWO, p)
                    .subtract(BigInteger.valueOf(4).multiply(L.modPow(BigInteger.TWO, p))).modInverse(p);
            BigInteger x3=x.multiply(G.add(L).add(BigInteger.TWO.multiply(B).multiply(BigInteger.ONE.subtract(S))))
                    .multiply(U.subtract(BigInteger.TWO.multiply(L))).multiply(R).mod(p);
            BigInteger y3=y.multiply(G.add(L)
                    .subtract(BigInteger.TWO.multiply(A).multiply(BigInteger.ONE.subtract(S))))
                    .multiply(U.add(BigInteger.TWO.multiply(L))).multiply(R).mod(p);
            return new Point(this,x3,y3);

        }
        else if(p1.getType().equals("projective")){
            BigInteger x=p1.getX();
            BigInteger y=p1.getY();
            BigInteger z=p1.getZ();
            BigInteger c=Coefficients.get(0);
            // C = (2cZ)^2 = 4c^2Z^2. The factor E − D + G is shared by x2 and z2, and E + D − F by
            // y2 and z2, so all three coordinates come from the same few products.
            BigInteger A=x.modPow(BigInteger.TWO,p);
            BigInteger B=y.modPow(BigInteger.TWO,p);
            BigInteger C=BigInteger.TWO
                    .multiply(c).multiply(z).modPow(BigInteger.TWO,p);
            BigInteger D=(A.add(B)).modPow(BigInteger.TWO,p);
            BigInteger E=BigInteger.TWO.
                    multiply(A.add(B).multiply(A.subtract(B)))
                    .mod(p);
            BigInteger F=A.multiply(C).mod(p);
            BigInteger G=B.multiply(C).mod(p);

            BigInteger x2=x.multiply(D.subtract(G))
                    .multiply(E.subtract(D).add(G)).mod(p);
            BigInteger y2=y.multiply(D.subtract(F))
                    .multiply(E.add(D).subtract(F)).mod(p);
            BigInteger z2=z.multiply(E.add(D).subtract(F))
                    .multiply(E.subtract(D).add(G)).mod(p);
            return new Point(this,x2,y2,z2,"projective");
        }
            else if(p1.getType().equals("inverted")){
                BigInteger x=p1.getX();
                BigInteger y=p1.getY();
                BigInteger z=p1.getZ();
                BigInteger XX=x.modPow(BigInteger.TWO,p);
                BigInteger YY=y.modPow(BigInteger.TWO,p);
                BigInteger ZZ=z.modPow(BigInteger.TWO,p);
                BigInteger D=XX.add(YY).mod(p);
                BigInteger DD=D.modPow(BigInteger.TWO,p);
                // ccd = c^2·d is not reduced, but E is reduced right after using it.
                BigInteger ccd=Coefficients.get(0).pow(2)
                        .multiply(Coefficients.get(1));
                BigInteger E=BigInteger.valueOf(4).multiply(D
                        .subtract(ccd.multiply(ZZ))).mod(p);
                BigInteger H=BigInteger.TWO.multiply(D)
                        .multiply(YY.subtract(XX)).mod(p);
                BigInteger P=DD.subtract(XX.multiply(E))
                        .mod(p);
                BigInteger Q=DD.subtract(YY.multiply(E))
                        .mod(p);
                BigInteger QQ=Q.modPow(BigInteger.TWO,p);
                // (Q + x)^2 − QQ − XX equals 2Qx, and likewise (Q + z)^2 − QQ − ZZ equals 2Qz, so
                // these products are formed from squarings. This gives x2 = (H + Q)·2Qx and z2 =
                // P·2Qz.
                BigInteger x2=H.add(Q).multiply(Q.add(x).pow(2).
                        subtract(QQ).subtract(XX)).mod(p);

                BigInteger y2=BigInteger.TWO.multiply(y).multiply(P)
                        .multiply(H.subtract(P)).mod(p);


                BigInteger z2=P.multiply(Q.add(z).pow(2)
                        .subtract(QQ).subtract(ZZ)).mod(p);


                return new Point(this,x2,y2,z2,"inverted");
            }
        // Types other than the three handled return null.
        return null;
    }

    @Override
    public Point fivePoint(Point p1){
            if(p1.getCoords().equals((new Point(this)).getCoords())){
                return p1;
            }
            if(p1.getType().equals("affine")){
                BigInteger x=p1.getX();
                BigInteger y=p1.getY();
                BigInteger c=Coefficients.get(0);
                BigInteger d=Coefficients.get(1);
                // Here C means c^2 and D means S·G, which differ from their meanings in addPoints.
                // T, K, W and V are the factors triplePoint builds (K = G + D + 2B(1 − S), W = U −
                // 2L, V = U + 2L), so the tripled point is (xK/V, yT/W). The rest combines it with
                // the doubled point.
                BigInteger A=x.modPow(BigInteger.TWO,p);
                BigInteger B=y.modPow(BigInteger.TWO,p);
                BigInteger S=d.multiply(A.multiply(B)).mod(p);
                BigInteger G=B.subtract(A).mod(p);
                BigInteger C=c.modPow(BigInteger.TWO,p);
                BigInteger F=BigInteger.ONE.subtract(S.pow(2)).mod(p);
                BigInteger D=S.multiply(G).mod(p);
                BigInteger I=C.multiply(F).mod(p);
                BigInteger V=I.add(BigInteger.TWO.multiply(D)).mod(p);
                BigInteger W=I.subtract(BigInteger.TWO.multiply(D)).mod(p);

                BigInteger T=G.add(D.subtract(BigInteger.TWO.multiply(A).multiply(BigInteger.ONE.subtract(S))))
                        .mod(p);
                BigInteger K=G.add(D.add(BigInteger.TWO.multiply(B).multiply(BigInteger.ONE.subtract(S))))
                        .mod(p);
                BigInteger R=C.multiply(F).multiply(V).multiply(W).mod(p);
                BigInteger U=BigInteger.TWO.multiply(D).multiply(T).multiply(K).mod(p);
                BigInteger L=K.multiply(W).mod(p);
                // R^2 − U^2 = (R − U)(R + U), so x5 carries (R − U), y5 carries (R + U), and one
                // modInverse serves both coordinates. It throws when R^2 ≡ U^2 mod p.
                BigInteger znam=R.modPow(BigInteger.TWO,p)
                        .subtract(U.modPow(BigInteger.TWO,p)).modInverse(p);
                BigInteger x5=x.multiply(BigInteger.TWO.multiply(B.multiply(T.multiply(BigInteger.ONE
                        .subtract(S)))).multiply(V).add(G.multiply(L.multiply(BigInteger.ONE.add(S)))))
                        .multiply(R.subtract(U)).multiply(znam).mod(p);
                BigInteger y5=y.multiply(G.multiply(T).multiply(V).multiply(BigInteger.ONE.add(S))
                        .subtract(BigInteger.TWO.multiply(A.multiply(L)
                                .multiply(BigInteger.ONE.subtract(S))))).multiply(R.add(U)).multiply(znam).mod(p);
                return new Point(this,x5,y5);
            }else if(p1.getType().equals("projective")) {
                BigInteger X=p1.getX();
                BigInteger Y=p1.getY();
                BigInteger Z=p1.getZ();
                BigInteger d=this.Coefficients.get(1);
                BigInteger c=this.Coefficients.get(0);

                // B, C, D, E, H and J match doublePoint's projective B, C, D, F, H and J.
                BigInteger B=X.add(Y).modPow(BigInteger.TWO,p);
                BigInteger C=X.modPow(BigInteger.TWO,p);
                BigInteger D=Y.modPow(BigInteger.TWO,p);
                BigInteger E=C.add(D).mod(p);
                BigInteger H=c.multiply(Z).modPow(BigInteger.TWO,p);
                BigInteger R=E.modPow(BigInteger.TWO,p);
                BigInteger S=C.modPow(BigInteger.TWO,p);
                BigInteger V=D.modPow(BigInteger.TWO,p);
                BigInteger K=S.subtract(V).mod(p);
                BigInteger F=C.multiply(H).mod(p);
                BigInteger G=D.multiply(H).mod(p);
                BigInteger J=E.subtract(BigInteger.TWO.multiply(H)).mod(p);
                // x1, y1 — удвоенная точка, x2, y2 — утроенная, затем они складываются
                BigInteger x1=c.multiply(B.subtract(E)).multiply(J).mod(p);
                // K = C^2 − D^2 = E(C − D), so c·K equals doublePoint's y2 = c·F·(C − D). The
                // doubled point's Z, E·J, is not kept as its own value.
                BigInteger y1=c.multiply(K).mod(p);

                BigInteger x2=X.multiply(BigInteger.TWO.multiply(K)
                        .subtract(R).add(BigInteger.valueOf(4).multiply(G)))
                        .multiply(R.subtract(BigInteger.valueOf(4).multiply(G))).mod(p);

                BigInteger y2=Y.multiply(BigInteger.TWO.multiply(K)
                        .add(R).subtract(BigInteger.valueOf(4).multiply(F)))
                        .multiply(R.subtract(BigInteger.valueOf(4).multiply(F))).mod(p);

                // A is one combined factor standing in for both Z values, so the addition below
                // needs no separate Z per point.
                BigInteger A=Z.multiply(R.subtract(BigInteger.TWO.multiply(F))
                        .subtract(BigInteger.TWO.multiply(G)))
                                .multiply(R.subtract(BigInteger.valueOf(4)
                                        .multiply(F)).add(BigInteger.TWO.multiply(K)))
                        .multiply(BigInteger.valueOf(4).multiply(G)
                               .add((C.subtract(D)).modPow(BigInteger.TWO,p))
                                .subtract(BigInteger.valueOf(4).multiply(V))).mod(p);


                // The names B to G are reused for the projective addition formula of addPoints,
                // with A in the place of Z1Z2.
                B=A.modPow(BigInteger.TWO,p);
                C=x1.multiply(x2).mod(p);
                D=y1.multiply(y2).mod(p);
                E=d.multiply(C).multiply(D).mod(p);
                F=B.subtract(E).mod(p);
                G=B.add(E).mod(p);
                BigInteger X5=A.multiply(F).multiply(x1.add(y1)
                        .multiply(x2.add(y2)).subtract(C).subtract(D)).mod(p);
                BigInteger Y5=A.multiply(G).multiply(D.subtract(C)).mod(p);
                // Z5 is not reduced mod p, unlike X5 and Y5.
                BigInteger Z5=c.multiply(F).multiply(G);

                return new Point(this,X5,Y5,Z5,"projective");
            }
            // Inverted points and all other types return null here.
            return null;
    }

    @Override
    public Point getNegato(Point p1) {
        // Negation maps x to −x mod p and keeps y, Z and type, which also works for inverted
        // points because X = Z/x changes sign with x. Example with p = 7: x = 2 becomes 5.
        return new Point(this,p1.getX().negate().mod(p),p1.getY(),p1.getZ(),p1.getType());
    }

    @Override
    public boolean checkPoint(Point p1) throws Message_Err {
        BigInteger d=Coefficients.get(1);
        BigInteger c=Coefficients.get(0);
        // The raw stored x and y are tested whatever the point's type.
        BigInteger x=p1.getX();
        BigInteger y=p1.getY();
        // compareTo(...) == 1 means greater than p − 1, so only coordinates of p or more are
        // rejected here.
        if(x.compareTo(p.subtract(BigInteger.ONE))==1||y.compareTo(p.subtract(BigInteger.ONE))==1)
                throw new Message_Err("координаты больше характеристики поля");
        // x^2 + y^2 = c^2(1 + d·x^2·y^2) mod p
        if((x.pow(2).add(y.pow(2))).subtract(c.modPow(BigInteger.TWO,p)
                .multiply
                        (BigInteger.ONE.add(d.multiply(x.pow(2)
                        ).multiply(y.pow(2))))).mod(p).equals(BigInteger.ZERO))
            return true;
        return false;
    }
    @Override
    public Point toAffine(Point p1) {
        // A point that is already affine is returned as the same object.
        if(p1.getType().equals("affine")){
            return p1;
        }
        else if(p1.getType().equals("projective")){
            // Projective (X, Y, Z) becomes (X/Z, Y/Z). Example with p = 7, (2, 3, 2): Z^−1 = 4,
            // giving (8 mod 7, 12 mod 7) = (1, 5).
            BigInteger Z_inv=p1.getZ().modInverse(p);
            return new Point(this,p1.getX().multiply(Z_inv).mod(p),
                    p1.getY().multiply(Z_inv).mod(p));
        }else if(p1.getType().equals("inverted")){
            // Inverted (X, Y, Z) becomes (Z/X, Z/Y), reversing toInverted, and modInverse throws
            // when X or Y is 0 mod p.
            BigInteger X_inv=p1.getX().modInverse(p);
            BigInteger Y_inv=p1.getY().modInverse(p);
            return new Point(this,p1.getZ().multiply(X_inv).mod(p),
                    p1.getZ().multiply(Y_inv).mod(p));
        }
        // Unknown types yield null.
        return null;
    }

    public BigInteger getP() {
        return p;
    }

    public BigInteger getDiscriminant() {
        return Discriminant;
    }

    /**
     * Every formula reduces by p, while Field and Coefficients are left as they are.
     */
    public void setP(BigInteger p) {
        this.p = p;
    }

    /**
     * The new value is stored without the checks the constructor applies.
     */
    public void setDiscriminant(BigInteger Discriminant) {
        this.Discriminant = Discriminant;
    }

    @Override
    public String toString() {
        return "Edwards_curve(p=" + getP() + ", Discriminant=" + getDiscriminant() + ")";
    }
}
