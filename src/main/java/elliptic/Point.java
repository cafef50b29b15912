/*
 * Represents a point on an elliptic curve as BigInteger coordinates X, Y, Z, with a type tag and
 * the curve it belongs to, and keeps a coords list built from or alongside those fields. The
 * constructors cover four cases: explicit projective values, affine input with Z fixed to one, a
 * prebuilt list whose layout depends on the curve subclass, and the neutral point for each curve
 * family. Lombok @Data generates accessors, equals, hashCode and toString over all fields.
 */
package elliptic;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;

import lombok.Data;

@Data
public class Point {
    private BigInteger X;
    private BigInteger Y;
    private BigInteger Z;
    private String type;

    private Elliptic_curve curve;


    // Projective co-ordinates
    private ArrayList<BigInteger> coords;

    public Point(Elliptic_curve Curve, BigInteger x, BigInteger y, BigInteger z, String t)
    {
        this.curve=Curve;
        this.X=x;
        this.Y=y;
        this.Z=z;
        type=t;
        // The list is filled from the fields just set, so its order is X, Y, Z.
        coords = new ArrayList<BigInteger>(Arrays.asList(X, Y, Z));
    }


    public Point(Elliptic_curve Curve, BigInteger x, BigInteger y) {
        this.curve=Curve;
        this.X=x;
        this.Y=y;
        this.Z=BigInteger.ONE;
        coords = new ArrayList<BigInteger>(Arrays.asList(X, Y, Z));
        this.type="affine";
    }

    // Jacobi quartics keep X, Y, Z at indices 0, 2 and 4 of coords
    public Point(Elliptic_curve Curve,ArrayList<BigInteger> coords , String type) {
        this.curve=Curve;
        this.coords=coords;
        this.type=type;
        // If the curve is neither subclass, X, Y and Z stay null and only coords holds the values.
        if ( curve instanceof Jacobi_quartics_curve)
        {
            this.X=coords.get(0);
            this.Y=coords.get(2);
            this.Z=coords.get(4);
        } else if ( curve instanceof Twisted_Edwards_curve)
        {
            this.X=coords.get(0);
            this.Y=coords.get(1);
            this.Z=coords.get(2);
        }
    }

    // infinity points
    public Point(Elliptic_curve Curve)
    {
        // For a curve outside the three families, only curve is set, and coords and type stay
        // null.
        curve=Curve;
        if (curve instanceof Short_Weierstrass_curve)
        {
            this.X = BigInteger.ZERO;
            this.Y = BigInteger.ONE;
            // With Z zero this point is (0:1:0), which no affine point can produce, since affine
            // points always have Z one.
            this.Z = BigInteger.ZERO ;
            this.coords=new ArrayList<BigInteger>(Arrays.asList(X,Y,Z));
            this.type="affine";
        }
        else if (curve instanceof Edwards_curve)
        {
            this.X = BigInteger.ZERO;
            // The Edwards neutral point takes its Y from coefficient index 0 of the curve rather
            // than a constant.
            this.Y = curve.getCoefficients().get(0);
            this.Z = BigInteger.ONE ;
            this.coords=new ArrayList<BigInteger>(Arrays.asList(X,Y,Z));
            this.type="affine";
        }
        else if (curve instanceof Jacobi_quartics_curve)
        {
            this.X = BigInteger.ZERO;
            this.Y = BigInteger.ONE  ;
            this.Z = BigInteger.ONE  ;
            this.coords=new ArrayList<BigInteger>(Arrays.asList(X,Y,Z));
            this.type="affine";
        }
    }
}
