package com.sydevo.android.utils;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * Interpolator that follows a cubic Bezier curve running from (0, 0) to (1, 1),
 * shaped by two control points.
 */
public class CubicBezierInterpolator implements Interpolator
{	
	/**
	 * The two control points P1 and P2; the curve's end points (0, 0) and (1, 1) are implicit.
	 * Only the x values are range-checked.
	 */
	protected PointF startPoint;
	protected PointF endPoint;
	
	// Polynomial coefficients derived from the control points: A*t^3 + B*t^2 + C*t
	protected PointF coefficientA = new PointF();
	protected PointF coefficientB = new PointF();
	protected PointF coefficientC = new PointF();
	
	/**
	 * Construct a CubicBezierInterpolator from the coordinates of the two control points.
	 * 
	 * @param startX A number specified between 0 and 1, inclusive.
	 * @param startY Any number.
	 * @param endX A number specified between 0 and 1, inclusive.
	 * @param endY	Any number.
	 */
	public CubicBezierInterpolator(float startX, float startY, float endX, 
			float endY) {
		this(new PointF(startX, startY), new PointF(endX, endY));
	}
	
	/**
	 * Constructs a CubicBezierInterpolator.  An exception will be thrown if
	 * the X-values of both the start and end point are not between 0 and 1, inclusive.
	 * 
	 * @param startPoint A PointF with X-axis values in the range [0, 1].
	 * @param endPoint 	  	 A PointF with X-axis values in the range [0, 1].
	 * @throws IllegalArgumentException If either PointF parameter X-axis value is not 
	 * in the range of [0, 1]
	 */
	public CubicBezierInterpolator(PointF startPoint, PointF endPoint)
		throws IllegalArgumentException
	{
		if(startPoint.x < 0 || startPoint.x > 1) {
			throw new IllegalArgumentException("startX value must be in the range [0, 1]");
		}
		if (endPoint.x < 0 || endPoint.x > 1) {
			throw new IllegalArgumentException("endX value must be in the range [0, 1]");
		}
		
		// The PointF objects are stored, not copied, so later changes by the caller alter the
		// curve without another range check.
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}
	
	public static CubicBezierInterpolator createDefault() {
		return new CubicBezierInterpolator(new PointF(.251f, .61f), 
		                                   new PointF(.355f, 1f));
	}
    /**
     * Derivative of the curve's x component at t, using the coefficients
     * computed by the last call to sampleCurveX.
     */
    private float sampleCurveDerivativeX(float t) {
        // Valid only right after sampleCurveX, which fills the x coefficients read here.
        return coefficientC.x + t * (coefficientB.x * 2.0f + coefficientA.x * 3.0f * t);
    }

    /**
     * Computes the x coefficients and evaluates the curve's x component at the given parameter.
     */
    private float sampleCurveX(float x) {
        coefficientC.x = 3 * startPoint.x;
        coefficientB.x = 3 * (endPoint.x - startPoint.x) - coefficientC.x;
        // A + B + C is always 1, so x(1) = 1. For createDefault: C = 0.753, B = -0.441, A = 0.688.
        coefficientA.x = 1- coefficientC.x - coefficientB.x;
        return ((coefficientA.x * x + coefficientB.x) * x + coefficientC.x) * x;
    }

    /** 
     * Computes the y coefficients and evaluates the curve's y component at the given parameter.
     */
    protected float sampleCurveY(float x) {
        coefficientC.y = 3 * startPoint.y;
        coefficientB.y = 3 * (endPoint.y - startPoint.y) - coefficientC.y;
        coefficientA.y = 1- coefficientC.y - coefficientB.y;
        return ((coefficientA.y * x + coefficientB.y) * x + coefficientC.y) * x;
    }

    /**
     * Finds the curve parameter t whose x value equals x, using Newton's method.
     */
    protected float solveForT(float x) {
        double solveEpsilon = 0.001;
        int maxIterations = 14;
        // We always start at t = x
        float t2 = x;

        // At most 13 Newton steps run. If the error never falls below 0.001, the last estimate is
        // returned as is.
        for(int i=1; i<maxIterations; i++) {
            // This must run before sampleCurveDerivativeX in each pass, because it sets the
            // coefficients the derivative uses.
            float error = sampleCurveX(t2) - x;
            if( Math.abs(error) < solveEpsilon) {
                break;
            }
            t2 -= error / sampleCurveDerivativeX(t2);
        }
        return t2;
    }
    @Override
    public float getInterpolation(float x) {
        float t = solveForT(x);
        // The result is not clamped, so control-point y values outside [0, 1] can make it
        // overshoot.
        return sampleCurveY(t);
    }
}
