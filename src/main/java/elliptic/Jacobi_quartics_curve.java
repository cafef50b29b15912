/*
 * Implements point arithmetic on the Jacobi quartic y^2 = x^4 + 2a·x^2 + 1 modulo p, the equation
 * checkPoint tests. Points take one of three forms: affine (x, y); XXYZZ, the list [X, X^2, Y, Z,
 * Z^2] with x = X/Z and y = Y/Z^2; and XXYZZR, which appends R = 2XZ. addPoints converts both
 * inputs to the requested form before applying that form's formula. doublePoint, triplePoint and
 * fivePoint keep their input's form. Both projective conversions and projective negation go
 * through toAffine, so each of them pays modular inversions.
 */
package elliptic;

import static java.math.BigInteger.TWO;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Field and Coefficients come from Elliptic_curve; Coefficients holds the single coefficient a at
 * index 0, which every formula reads.
 */
public class Jacobi_quartics_curve extends Elliptic_curve {
	/**
	 * Modulus for all reductions and inversions; it stays null after the no-arg constructor until
	 * setP is called.
	 */
	private BigInteger p;

	public Jacobi_quartics_curve() {
	}

	/**
	 * Конструктор кривой Якоби с проверкой на гладкость
	 * @param field Поле
	 * @param a коэффициент a
	 */
	public Jacobi_quartics_curve(Finite_field field, BigInteger a) throws Message_Err {
		// With a^2 ≡ 1 the right side becomes (x^2 ± 1)^2, a perfect square, so the curve is
		// singular; for example a = p − 1 gives a^2 mod p = 1 and is rejected.
		if (a.modPow(BigInteger.TWO, field.getCharacteristic()).equals(BigInteger.ONE))
			throw new Message_Err("Для квартики Якоби a^2 не должен =1");
		Field = field;
		Coefficients = new ArrayList<>(Arrays.asList(a));
		p = field.getCharacteristic();
	}

	@Override
	public Point addPoints(Point P1, Point P2, String type) throws Message_Err {
		// doublePoint ignores the requested type and doubles in P1's own form.
		if (P1.getCoords().equals(P2.getCoords()))
			return doublePoint(P1);
		// P1 = −P2 gives the point built by Point(this), the neutral result; getNegato may
		// round-trip P2 through affine form here.
		if (P1.getCoords().equals((getNegato(P2)).getCoords()))
			return new Point(this);
		if (P1.getCoords().equals((new Point(this)).getCoords()))
			return P2;
		if (P2.getCoords().equals((new Point(this)).getCoords()))
			return P1;
		// Affine addition with one inversion: A = x1^2, B = x2^2, C = x1·x2, D = (x1·x2)^2.
		if ("affine".equals(type)) {
			Point p1 = P1;
			Point p2 = P2;
			if (!(P1.getType().equals("affine")))
				p1 = toAffine(P1);
			if (!(P2.getType().equals("affine")))
				p2 = toAffine(P2);
			BigInteger x1 = p1.getX();
			BigInteger y1 = p1.getY();
			BigInteger x2 = p2.getX();
			BigInteger y2 = p2.getY();
			BigInteger a = this.Coefficients.get(0);

			BigInteger A = x1.modPow(BigInteger.TWO, p);
			BigInteger B = x2.modPow(BigInteger.TWO, p);
			BigInteger C = x1.multiply(x2).mod(p);
			BigInteger D = C.modPow(BigInteger.TWO, p);
			// K = (1 − D)^-2; modInverse throws ArithmeticException when x1^2·x2^2 ≡ 1 mod p.
			BigInteger K = (((BigInteger.ONE.subtract(D))).modPow(BigInteger.TWO, p)).modInverse(p);
			// (1 − D)·K equals 1/(1 − D), so x3 = (x1·y2 + y1·x2)/(1 − x1^2·x2^2).
			BigInteger x3 = x1.multiply(y2).add(y1.multiply(x2)).multiply(BigInteger.ONE.subtract(D)).multiply(K)
					.mod(p);
			BigInteger y3 = ((((((BigInteger.ONE.add(D)).multiply(y1.multiply(y2).add(BigInteger.TWO.multiply(a.multiply(C)))))
					.add(BigInteger.TWO.multiply(C).multiply(A.add(B)))).multiply(K))).mod(p));
			return new Point(this, x3, y3);
		}
		if ("XXYZZ".equals(type)) {
			Point p1 = P1;
			Point p2 = P2;
			if (!(P1.getType().equals("XXYZZ")))
				p1 = toXXYZZ(P1);
			if (!(P2.getType().equals("XXYZZ")))
				p2 = toXXYZZ(P2);

			// k = a − 1 is left unreduced; it enters only G, which is reduced.
			BigInteger k = this.Coefficients.get(0).subtract(BigInteger.ONE);
			BigInteger X1 = p1.getCoords().get(0);
			BigInteger X2 = p2.getCoords().get(0);
			BigInteger XX1 = p1.getCoords().get(1);
			BigInteger XX2 = p2.getCoords().get(1);
			BigInteger Y1 = p1.getCoords().get(2);
			BigInteger Y2 = p2.getCoords().get(2);
			BigInteger Z1 = p1.getCoords().get(3);
			BigInteger Z2 = p2.getCoords().get(3);
			BigInteger ZZ1 = p1.getCoords().get(4);
			BigInteger ZZ2 = p2.getCoords().get(4);

			// With XX and ZZ matching X^2 and Z^2, R_i = (X_i + Z_i)^2 − X_i^2 − Z_i^2 =
			// 2·X_i·Z_i, got from a squaring instead of a product.
			BigInteger R1 = (((X1.add(Z1)).pow(2)).subtract(XX1)).subtract(ZZ1).mod(p);
			BigInteger R2 = (((X2.add(Z2)).pow(2)).subtract(XX2)).subtract(ZZ2).mod(p);
			BigInteger A = BigInteger.TWO.multiply(XX1).multiply(XX2).mod(p);
			BigInteger B = BigInteger.TWO.multiply(ZZ1).multiply(ZZ2).mod(p);
			BigInteger C = R1.multiply(R2).mod(p);
			BigInteger D = Y1.multiply(Y2).mod(p);
			// (R1 + Y1)(R2 + Y2) − R1R2 − Y1Y2 = R1·Y2 + Y1·R2, reusing C and D to save a
			// multiplication.
			BigInteger X3 = (((R1.add(Y1)).multiply(R2.add(Y2)).subtract(C).subtract(D)).mod(p));
			BigInteger Z3 = B.subtract(A).mod(p);
			BigInteger XX3 = X3.modPow(TWO, p);
			BigInteger ZZ3 = Z3.modPow(TWO, p);
			BigInteger F = A.add(B).add(C).mod(p);
			BigInteger G = (((TWO.multiply((((XX1.add(ZZ1)).multiply(XX2.add(ZZ2))).add(D)))).add(k.multiply(C))))
					.mod(p);
			BigInteger H = (XX3.add(ZZ3)).mod(p);
			BigInteger Y3 = ((F.multiply(G)).subtract(H)).mod(p);
			ArrayList<BigInteger> coords = new ArrayList<>(Arrays.asList(X3, XX3, Y3, Z3, ZZ3));
			return new Point(this, coords, "XXYZZ");
		}
		// Same formula as XXYZZ but R is read from index 5, so the inputs' X and Z are never
		// touched.
		if ("XXYZZR".equals(type)) {
			Point p1 = P1;
			Point p2 = P2;
			if (!(P1.getType().equals("XXYZZR")))
				p1 = toXXYZZR(P1);
			if (!(P2.getType().equals("XXYZZR")))
				p2 = toXXYZZR(P2);

			BigInteger k = this.Coefficients.get(0).subtract(BigInteger.ONE);
			BigInteger XX1 = p1.getCoords().get(1);
			BigInteger Y1 = p1.getCoords().get(2);
			BigInteger ZZ1 = p1.getCoords().get(4);
			BigInteger R1 = p1.getCoords().get(5);
			BigInteger XX2 = p2.getCoords().get(1);
			BigInteger Y2 = p2.getCoords().get(2);
			BigInteger ZZ2 = p2.getCoords().get(4);
			BigInteger R2 = p2.getCoords().get(5);
			BigInteger A = TWO.multiply(XX1).multiply(XX2).mod(p);
			BigInteger B = TWO.multiply(ZZ1).multiply(ZZ2).mod(p);
			BigInteger C = R1.multiply(R2).mod(p);
			BigInteger D = Y1.multiply(Y2).mod(p);
			BigInteger X3 = (((R1.add(Y1)).multiply(R2.add(Y2)).subtract(C).subtract(D)).mod(p));
			BigInteger Z3 = B.subtract(A).mod(p);
			BigInteger XX3 = X3.modPow(TWO, p);
			BigInteger ZZ3 = Z3.modPow(TWO, p);
			BigInteger F = A.add(B).add(C).mod(p);
			BigInteger G = (((TWO.multiply((((XX1.add(ZZ1)).multiply(XX2.add(ZZ2))).add(D)))).add(k.multiply(C))))
					.mod(p);
			BigInteger H = (XX3.add(ZZ3)).mod(p);
			BigInteger Y3 = ((F.multiply(G)).subtract(H)).mod(p);
			// Since H = XX3 + ZZ3, R3 = (X3 + Z3)^2 − H = 2·X3·Z3, keeping index 5 consistent for
			// the next operation.
			BigInteger R3 = (((X3.add(Z3)).pow(2)).subtract(H)).mod(p);
			ArrayList<BigInteger> coords = new ArrayList<>(Arrays.asList(X3, XX3, Y3, Z3, ZZ3, R3));
			return new Point(this, coords, "XXYZZR");
		}
		// Any type name other than the three handled yields null.
		return null;
	}

	@Override
	public Point doublePoint(Point P1) {
		// The neutral point is returned unchanged.
		if (P1.getCoords().equals((new Point(this)).getCoords()))
			return P1;
		if (P1.getType().equals("affine")) {
			BigInteger x = P1.getX();
			BigInteger y = P1.getY();
			BigInteger a = this.Coefficients.get(0);

			// A = x^2, B = y^2, C = x^4.
			BigInteger A = x.modPow(BigInteger.TWO, p);
			BigInteger B = y.modPow(BigInteger.TWO, p);
			BigInteger C = A.modPow(BigInteger.TWO, p);
			// Throws ArithmeticException when x^4 ≡ 1 mod p.
			BigInteger K = ((BigInteger.ONE.subtract(C))).modPow(BigInteger.TWO, p).modInverse(p);
			// (1 − C)·K = 1/(1 − x^4), so x2 = 2xy/(1 − x^4).
			BigInteger x2 = BigInteger.TWO.multiply(x).multiply(y).multiply(BigInteger.ONE.subtract(C)).multiply(K)
					.mod(p);
			BigInteger y2 = (((((BigInteger.ONE.add(C)))
					.multiply((B).add(BigInteger.TWO.multiply(a).multiply(A)))).add(BigInteger.valueOf(4).multiply(C)))
							.multiply(K)).mod(p);
			return new Point(this, x2, y2);
		}
		if (P1.getType().equals("XXYZZ")) {
			BigInteger a = this.Coefficients.get(0);
			BigInteger X = P1.getCoords().get(0);
			BigInteger XX = P1.getCoords().get(1);
			BigInteger Y = P1.getCoords().get(2);
			BigInteger Z = P1.getCoords().get(3);
			BigInteger ZZ = P1.getCoords().get(4);

			// B = XX − ZZ and T1 = XX + ZZ; their product gives Z3 = XX^2 − ZZ^2.
			BigInteger B = (XX.subtract(ZZ)).mod(p);
			BigInteger T1 = (XX.add(ZZ)).mod(p);
			BigInteger C = Y.multiply(T1).mod(p);
			// C − Y·(X + Z)^2 = Y·(XX + ZZ − (X + Z)^2) = −2·X·Y·Z when XX and ZZ are consistent.
			BigInteger X3 = (C.subtract(Y.multiply((X.add(Z).pow(2))))).mod(p);
			BigInteger Z3 = T1.multiply(B).mod(p);
			BigInteger XX3 = X3.modPow(TWO, p);
			BigInteger ZZ3 = Z3.modPow(TWO, p);
			BigInteger T3 = (XX3.add(ZZ3)).mod(p);
			// Y3 = 2·(Y·(XX + ZZ))^2 − XX3 − ZZ3.
			BigInteger Y3 = (BigInteger.TWO.multiply(C.pow(2))).subtract(T3).mod(p);
			ArrayList<BigInteger> coords = new ArrayList<>(Arrays.asList(X3, XX3, Y3, Z3, ZZ3));
			return new Point(this, coords, "XXYZZ");
		}
		if (P1.getType().equals("XXYZZR")) {
			BigInteger a = this.Coefficients.get(0);
			BigInteger Y1 = P1.getCoords().get(2);
			BigInteger XX1 = P1.getCoords().get(1);
			BigInteger ZZ1 = P1.getCoords().get(4);
			BigInteger R1 = P1.getCoords().get(5);

			BigInteger YY1 = (Y1.modPow(TWO, p));
			// X3 = Y·R = 2XYZ and Z3 = ZZ^2 − XX^2 are both the negatives of the XXYZZ branch's
			// values, so X3/Z3 is the same.
			BigInteger X3 = (Y1.multiply(R1)).mod(p);
			BigInteger Z3 = ZZ1.subtract(XX1).multiply(ZZ1.add(XX1)).mod(p);
			BigInteger XX3 = X3.modPow(TWO, p);
			BigInteger ZZ3 = Z3.modPow(TWO, p);
			// Rebuilds R3 = 2·X3·Z3 from the fresh squares.
			BigInteger R3 = ((((X3.add(Z3)).pow(2)).subtract(XX3)).subtract(ZZ3)).mod(p);
			// Y3 needs only Y, the new squares and a; the input's X and Z are not read.
			BigInteger Y3 = ((BigInteger.TWO.multiply(YY1.pow(2)).subtract(a.multiply(XX3))).subtract(ZZ3)).mod(p);
			ArrayList<BigInteger> coords = new ArrayList<>(Arrays.asList(X3, XX3, Y3, Z3, ZZ3, R3));
			return new Point(this, coords, "XXYZZR");
		}
		// Unrecognised types yield null.
		return null;
	}

	@Override
	public Point triplePoint(Point P1) {
		// The neutral point is returned unchanged.
		if (P1.getCoords().equals((new Point(this)).getCoords()))
			return P1;
		if (P1.getType().equals("affine")) {
			BigInteger x = P1.getX();
			BigInteger y = P1.getY();

			// A = x^2, B = y^2, AA = x^4, C = a·x^2, G = (1 − x^4)^2, F = x^4·y, I = x^4·y^2.
			BigInteger A = x.modPow(TWO, p);
			BigInteger B = y.modPow(TWO, p);
			BigInteger AA = A.modPow(TWO, p);
			BigInteger C = (Coefficients.get(0).multiply(A)).mod(p);
			BigInteger G = (BigInteger.ONE.subtract(AA)).modPow(BigInteger.TWO, p);
			BigInteger F = AA.multiply(y).mod(p);
			BigInteger I = AA.multiply(B).mod(p);
			// GI = (G − 4I)^-2; throws ArithmeticException when G ≡ 4I mod p.
			BigInteger GI = (((G.subtract((BigInteger.valueOf(4).multiply(I))))).modPow(BigInteger.TWO, p))
					.modInverse(p);
			// The factor (G − 4I)·GI equals 1/(G − 4I), so x3 has a single inverted denominator.
			BigInteger x3 = x
					.multiply(
							((((TWO.multiply(C.multiply(AA))).add(BigInteger.valueOf(4).multiply(AA)))
									.add(BigInteger.valueOf(3).multiply(B))).add(TWO.multiply(C))).subtract(I))
					.multiply((G.subtract(BigInteger.valueOf(4).multiply(I)))).multiply(GI).mod(p);

			// y3 shares the denominator (G − 4I)^2 through GI.
			BigInteger y3 = (((G.add(BigInteger.valueOf(4).multiply(I)))
					.multiply(F.multiply((B).subtract(BigInteger.TWO.multiply(C)).add(BigInteger.valueOf(4)))
							.add(y.multiply((B.add(BigInteger.valueOf(6).multiply(C))))))
					.add(BigInteger.valueOf(4).multiply(F).multiply(BigInteger.valueOf(4).multiply(B).add(G))
							.multiply(BigInteger.ONE.subtract(AA)))).multiply(GI)).mod(p);
			return new Point(this, x3, y3);
		}
		if (P1.getType().equals("XXYZZ")) {
			BigInteger X = P1.getCoords().get(0);
			BigInteger XX = P1.getCoords().get(1);
			BigInteger Y = P1.getCoords().get(2);
			BigInteger Z = P1.getCoords().get(3);
			BigInteger ZZ = P1.getCoords().get(4);

			BigInteger a = this.Coefficients.get(0);
			// A = XX^2, B = ZZ^2, and D = 2((XX + ZZ)^2 − A − B) = 4·XX·ZZ.
			BigInteger A = XX.modPow(TWO, p);
			BigInteger B = ZZ.modPow(TWO, p);
			BigInteger C = (A.add(B)).mod(p);
			BigInteger D = (((BigInteger.TWO.multiply(XX.add(ZZ).pow(2).subtract(C)))).mod(p));
			BigInteger E = (A.subtract(B)).mod(p);
			BigInteger F = (BigInteger.TWO.multiply(A)).mod(p);
			BigInteger G = (BigInteger.TWO.multiply(B)).mod(p);
			BigInteger J = (a.multiply(D).add(BigInteger.TWO.multiply(C))).mod(p);
			BigInteger K = (J.add(E)).mod(p);
			BigInteger L = (J.subtract(E)).mod(p);
			BigInteger M = C.multiply(E).mod(p);
			BigInteger N = G.multiply(K).mod(p);
			BigInteger P = F.multiply(L).mod(p);

			// X3 and Z3 scale the incoming X and Z, and XX3 and ZZ3 are then recomputed from them.
			BigInteger X3 = (X.multiply(M.subtract(N))).mod(p);
			BigInteger Y3 = (Y.multiply((M.add(N)).multiply(P.subtract(M)).add((D.multiply(E).pow(2))))).mod(p);
			BigInteger Z3 = (Z.multiply((P.add((M))))).mod(p);
			BigInteger ZZ3 = Z3.modPow(TWO, p);
			BigInteger XX3 = X3.modPow(TWO, p);
			ArrayList<BigInteger> coords = new ArrayList<>(Arrays.asList(X3, XX3, Y3, Z3, ZZ3));
			return new Point(this, coords, "XXYZZ");
		}
		if (P1.getType().equals("XXYZZR")) {
			BigInteger a = this.Coefficients.get(0);
			// b = a^2 − 1 mod p, nonzero by the constructor's check.
			BigInteger b = (((a.pow(2).subtract(BigInteger.ONE))).mod(p));
			BigInteger UU = P1.getCoords().get(1);
			// UU, WW and RR are overwritten with the squares of the stored XX, ZZ and R, giving
			// X^4, Z^4 and R^2.
			UU = UU.modPow(TWO, p);
			BigInteger WW = P1.getCoords().get(4);
			WW = WW.modPow(TWO, p);
			BigInteger RR = P1.getCoords().get(5);
			RR = RR.modPow(TWO, p);
			BigInteger A = BigInteger.valueOf(4).multiply(UU.subtract(WW)).mod(p);
			BigInteger AA = A.modPow(TWO, p);
			BigInteger B = (((TWO.multiply(UU.add(WW))).add(a.multiply(RR)))).mod(p);
			BigInteger BB = B.modPow(TWO, p);
			// (A + B)^2 − A^2 − B^2 = 2·A·B, obtained from one squaring.
			BigInteger AB = ((((A.add(B)).pow(2)).subtract(AA)).subtract(BB)).mod(p);
			BigInteger C = b.multiply(RR.pow(2)).mod(p);
			BigInteger Q = (BigInteger.TWO.multiply(BB.subtract(C))).mod(p);
			// X, Z and Y are read directly from indices 0, 3 and 2 and scaled like the XXYZZ
			// tripling.
			BigInteger X3 = (P1.getCoords().get(0).multiply(AB.subtract(Q))).mod(p);
			BigInteger Z3 = (P1.getCoords().get(3).multiply(AB.add(Q))).mod(p);
			BigInteger Y3 = (P1.getCoords().get(2).multiply(Q.pow(2).subtract((BigInteger.valueOf(4).multiply(AA)).multiply(C)))).mod(p);

			BigInteger XX3 = X3.modPow(TWO, p);
			BigInteger ZZ3 = Z3.modPow(TWO, p);
			// R3 = 2·X3·Z3, recomputed so the result stays a valid XXYZZR point.
			BigInteger R3 = ((((X3.add(Z3)).pow(2)).subtract(XX3)).subtract(ZZ3)).mod(p);
			ArrayList<BigInteger> coords = new ArrayList<>(Arrays.asList(X3, XX3, Y3, Z3, ZZ3, R3));
			return new Point(this, coords, "XXYZZR");
		}
		// Unrecognised types yield null.
		return null;
	}

	@Override
	public Point fivePoint(Point P1) {
		// The neutral point is returned unchanged.
		if (P1.getCoords().equals((new Point(this)).getCoords()))
			return P1;
		if (P1.getType().equals("affine")) {
			BigInteger x = P1.getX();
			BigInteger y = P1.getY();
			// Same intermediates as the affine tripling.
			BigInteger A = x.modPow(TWO, p);
			BigInteger B = y.modPow(TWO, p);
			BigInteger AA = A.modPow(TWO, p);
			BigInteger C = (Coefficients.get(0).multiply(A)).mod(p);
			BigInteger G = (BigInteger.ONE.subtract(AA)).modPow(BigInteger.TWO, p);
			BigInteger F = AA.multiply(y).mod(p);
			BigInteger I = AA.multiply(B).mod(p);
			// Here GI is G − 4I itself, not its inverse.
			BigInteger GI = (G.subtract((BigInteger.valueOf(4).multiply(I)))).mod(p);

			BigInteger V = (((TWO.multiply(C)).add(BigInteger.valueOf(3).multiply(B)))
					.add(TWO.multiply(AA).multiply(BigInteger.TWO.add(C)))).mod(p);
			BigInteger L = GI.modPow(BigInteger.TWO, p);
			BigInteger S = (V.subtract(I)).modPow(TWO, p);
			BigInteger K = G.multiply(L).mod(p);
			BigInteger U = BigInteger.valueOf(4).multiply(I).multiply(S).mod(p);
			BigInteger R = ((G.add(BigInteger.valueOf(4).multiply(I)))
					.multiply(y.multiply((B).add(BigInteger.valueOf(6).multiply(C)))
							.add(F.multiply((B).subtract(BigInteger.TWO.multiply(C)).add(BigInteger.valueOf(4)))))).mod(p);
			BigInteger T = (BigInteger.ONE.subtract(AA)).multiply(GI).mod(p);

			// znam_1 = (K − U)^-2; throws ArithmeticException when K ≡ U mod p.
			BigInteger znam_1 = ((K.subtract(U)).modPow(TWO, p)).modInverse(p);
			// Multiplying by (K − U)·znam_1 divides by K − U once.
			BigInteger x5 = ((x.multiply(
					((BigInteger.TWO.multiply(y)).multiply((R.multiply(BigInteger.ONE.subtract(AA))).add(BigInteger.valueOf(4).multiply(F)
							.multiply(G).multiply(BigInteger.valueOf(4).multiply(B).add(G)))))
							.add(((V.add(I).subtract(BigInteger.TWO.multiply(B)).multiply(V.subtract(I))).multiply(GI)))))
					.multiply((K.subtract(U))).multiply(znam_1)).mod(p);

			// r1, r2 and r3 stay unreduced until y5's final mod.
			BigInteger r1 = K.add(U);
			BigInteger r2 = (((BigInteger.valueOf(4).multiply(C)).multiply(y)).multiply(V.subtract(I)).multiply(T))
					.add((V.add(I).subtract(BigInteger.TWO.multiply(B))).multiply((R.add((BigInteger.valueOf(4).multiply(F))
							.multiply(BigInteger.valueOf(4).multiply(B).add(GI).subtract(G.multiply(AA)))))));
			BigInteger r3 = (((BigInteger.valueOf(4).multiply(F)).multiply((V.subtract(I))).multiply(
					(BigInteger.valueOf(4).multiply(B).multiply(L)).add(S.multiply(G))).multiply(T)));
			BigInteger y5 = ((r1.multiply(r2)).add(r3).multiply(znam_1)).mod(p);
			return new Point(this, x5, y5);
		}
		if (P1.getType().equals("XXYZZ")) {
			// Builds 5P as 3P + 2P with the XXYZZ addition formula, without addPoints' equality,
			// negation and neutral checks.
			BigInteger a = this.Coefficients.get(0);
			BigInteger b = (((a.modPow(BigInteger.TWO, p).subtract(BigInteger.ONE)))).mod(p);
			BigInteger k = (a.subtract(BigInteger.ONE)).mod(p);

			BigInteger X = P1.getCoords().get(0);
			BigInteger XX = P1.getCoords().get(1);
			BigInteger Y = P1.getCoords().get(2);
			BigInteger Z = P1.getCoords().get(3);
			BigInteger ZZ = P1.getCoords().get(4);
			BigInteger UU = XX.modPow(BigInteger.TWO, p);
			BigInteger WW = ZZ.modPow(BigInteger.TWO, p);
			BigInteger B = XX.subtract(ZZ).mod(p);
			BigInteger T = (XX.add(ZZ)).mod(p);
			BigInteger C = Y.multiply(T).mod(p);
			// D = (X + Z)^2 and RR = (D − T)^2 = R^2 = 4·X^2·Z^2, supplying the R the tripling
			// needs.
			BigInteger D = (X.add(Z)).mod(p).modPow(BigInteger.TWO, p);
			BigInteger RR = (D.subtract(T)).modPow(BigInteger.TWO, p);

			// A here is XX^2 − ZZ^2 unscaled, so AB = (4A + B2)^2 − 16A^2 − B2^2 = 8·A·B2 and
			// 64·AA·C2 = 4·(4A)^2·C2, matching the XXYZZR tripling whose A is 4·(UU − WW).
			BigInteger A = (UU.subtract(WW)).mod(p);
			BigInteger AA = A.modPow(TWO, p);
			BigInteger B2 = ((TWO.multiply(UU.add(WW))).add(a.multiply(RR))).mod(p);
			BigInteger BB = B2.modPow(TWO, p);
			BigInteger AB = ((((BigInteger.valueOf(4).multiply(A).add(B2)).modPow(BigInteger.TWO, p))
					.subtract(BigInteger.valueOf(16).multiply(AA))).subtract(BB)).mod(p);
			BigInteger C2 = b.multiply(RR.modPow(BigInteger.TWO, p)).mod(p);
			BigInteger Q = (BigInteger.TWO.multiply(BB.subtract(C2))).mod(p);

			// X1, Y1, Z1 form 3P.
			BigInteger X1 = (X.multiply(AB.subtract(Q))).mod(p);
			BigInteger Y1 = (Y.multiply((Q.modPow(BigInteger.TWO, p).subtract(BigInteger.valueOf(64).multiply(AA).multiply(C2))))).mod(p);
			BigInteger Z1 = (Z.multiply(AB.add(Q))).mod(p);
			BigInteger XX1 = X1.modPow(TWO, p);
			BigInteger ZZ1 = Z1.modPow(TWO, p);

			// Doubling as in doublePoint; Z2 = XX^2 − ZZ^2 is exactly A, so ZZ2 reuses AA.
			BigInteger X2 = (C.subtract(Y.multiply(D))).mod(p);
			BigInteger Z2 = A;
			BigInteger XX2 = X2.modPow(TWO, p);
			BigInteger ZZ2 = AA;
			BigInteger T3 = (XX2.add(ZZ2)).mod(p);
			BigInteger Y2 = BigInteger.TWO.multiply((C.modPow(BigInteger.TWO, p))).subtract(T3).mod(p);

			// R1 and R2 use the 2XZ identity; A, B, C and D are then reused as addition
			// temporaries because their tripling values are no longer needed.
			BigInteger R1 = ((((X1.add(Z1)).modPow(BigInteger.TWO, p)).subtract(XX1)).subtract(ZZ1)).mod(p);
			BigInteger R2 = ((((X2.add(Z2)).modPow(BigInteger.TWO, p)).subtract(XX2)).subtract(ZZ2)).mod(p);
			A = TWO.multiply(XX1).multiply(XX2).mod(p);
			B = TWO.multiply(ZZ1).multiply(ZZ2).mod(p);
			C = R1.multiply(R2).mod(p);
			D = Y1.multiply(Y2).mod(p);

			// Same addition steps as addPoints' XXYZZ branch, producing 5P.
			BigInteger X5 = (((R1.add(Y1)).multiply(R2.add(Y2)).subtract(C).subtract(D)).mod(p));
			BigInteger Z5 = B.subtract(A).mod(p);
			BigInteger XX5 = X5.modPow(TWO, p);
			BigInteger ZZ5 = Z5.modPow(TWO, p);
			BigInteger F = A.add(B).add(C).mod(p);
			BigInteger G = (((TWO.multiply((((XX1.add(ZZ1)).multiply(XX2.add(ZZ2))).add(D)))).add(k.multiply(C))))
					.mod(p);
			BigInteger H = (XX5.add(ZZ5)).mod(p);
			BigInteger Y5 = ((F.multiply(G)).subtract(H)).mod(p);

			ArrayList<BigInteger> coords = new ArrayList<>(Arrays.asList(X5, XX5, Y5, Z5, ZZ5));
			return new Point(this, coords, "XXYZZ");
		}
		// Point types other than the two handled above yield null.
		return null;
	}

	@Override
	public Point getNegato(Point P1) {
		// Only even powers of x appear in the equation, so (−x mod p, y) is on the curve; y, Z and
		// type are copied.
		if (P1.getType().equals("affine"))
			return new Point(this, (P1.getX()).negate().mod(p), P1.getY(), P1.getZ(), P1.getType());
		// Projective negation converts through affine form and back, costing inversions.
		if (P1.getType().equals("XXYZZ"))
			return toXXYZZ(getNegato(toAffine(P1)));
		if (P1.getType().equals("XXYZZR"))
			return toXXYZZR(getNegato(toAffine(P1)));
		return null;
	}

	@Override
	public boolean checkPoint(Point P1) throws Message_Err {
		BigInteger a = Coefficients.get(0);
		BigInteger x = P1.getX();
		BigInteger y = P1.getY();

		// Powers are formed unreduced and reduced once; true exactly when y^2 − x^4 − 2a·x^2 − 1 ≡
		// 0 mod p.
		if (((((y.pow(2).subtract(x.pow(4))).subtract(BigInteger.TWO.multiply(a.multiply(x.pow(2))))).subtract(BigInteger.ONE))
				.mod(p)).equals(BigInteger.ZERO))
			return true;
		else
			return false;
	}

	@Override
	public Point toAffine(Point P1) {
		if (P1.getType().equals("affine"))
			return P1;
		// Other type names yield null.
		if (!P1.getType().equals("XXYZZ") && !P1.getType().equals("XXYZZR"))
			return null;

		// Indices 0, 2, 3 and 4 match in XXYZZ and XXYZZR, so one path serves both; modInverse
		// throws ArithmeticException if Z or ZZ is not invertible mod p.
		BigInteger Z_inv = P1.getCoords().get(3).modInverse(p);
		BigInteger Z_inv2 = P1.getCoords().get(4).modInverse(p);
		BigInteger x = P1.getCoords().get(0);
		BigInteger y = P1.getCoords().get(2);
		return new Point(this, x.multiply(Z_inv).mod(p), y.multiply(Z_inv2).mod(p));
	}

	/**
	 * Переход к проективной системе координат XXYZZ
	 */
	public Point toXXYZZ(Point p1) {
		if (p1.getType().equals("XXYZZ"))
			return p1;
		// Example with p = 7, x = 3, y = 5, z = 2: X = 6, XX = 1, Y = 20, Z = 2, ZZ = 4, and
		// toAffine returns 6·4 mod 7 = 3 and 20·2 mod 7 = 5.
		p1 = toAffine(p1);
		BigInteger x = p1.getX();
		BigInteger y = p1.getY();
		BigInteger z = p1.getZ();
		// X and Y are not reduced mod p here, while XX and ZZ are.
		BigInteger X = (x.multiply(z));
		BigInteger Y = (y.multiply(z.pow(2)));
		ArrayList<BigInteger> coords = new ArrayList<>(
				Arrays.asList(X, X.modPow(BigInteger.TWO, p), Y, z, z.modPow(BigInteger.TWO, p)));
		return new Point(this, coords, "XXYZZ");
	}

	/**
	 * Переход к проективной системе координат XXYZZR
	 */
	public Point toXXYZZR(Point p1) {
		if (p1.getType().equals("XXYZZR"))
			return p1;
		p1 = toAffine(p1);
		BigInteger x = p1.getX();
		BigInteger y = p1.getY();
		BigInteger z = p1.getZ();
		BigInteger X = (x.multiply(z));
		BigInteger Y = (y.multiply(z.pow(2)));
		// Stores R = 2·X·z mod p; with the values above it is 24 mod 7 = 3, matching (6 + 2)^2 − 1
		// − 4 = 59 ≡ 3.
		BigInteger R = BigInteger.TWO.multiply(X).multiply(z).mod(p);
		ArrayList<BigInteger> coords = new ArrayList<>(
				Arrays.asList(X, X.modPow(BigInteger.TWO, p), Y, z, z.modPow(BigInteger.TWO, p), R));
		return new Point(this, coords, "XXYZZR");
	}

	public BigInteger getP() {
		return p;
	}

	/**
	 * Changes the modulus for all later arithmetic but not Field or a; the a^2 ≠ 1 check runs only
	 * in the constructor.
	 */
	public void setP(BigInteger p) {
		this.p = p;
	}

	@Override
	public String toString() {
		// Shows only the modulus, not the coefficient a.
		return "Jacobi_quartics_curve(p=" + getP() + ")";
	}
}
