/*
 * Wraps a BigDecimal amount read at 2 decimal places or 0, chosen by static flags that every
 * instance shares. The no-arg constructor loads these flags from the application Session through
 * configure, and the two-argument constructor overwrites them for everyone. add, substract,
 * multiply, divide and abs return a new Money holding the unrounded result. Rounding happens only
 * when a value is read through get, toString, comparisons or doubleValue. Division by zero returns
 * NaN, which is null.
 */
package com.bradeto.erecording.math;

import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.model.Session;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Money {

    /**
     * Ties round away from zero, so at scale 0 the value 2.5 reads as 3 and -2.5 reads as -3.
     */
    public final static int ROUNDING_MODE = BigDecimal.ROUND_HALF_UP;
    private static boolean configured = false;
    private static boolean useDecimals = false;
    private static boolean roundOff = false;
    private static final BigDecimal ZERO_DECIMAL = BigDecimal.ZERO;
    private final static int ROUNDOFF_NUMBER = 5;
    private final static int ROUNDOFF_TO_THREE = 3;

    /**
     * This is fixed per instance at construction: 2 with decimals, else 0. Later configuration
     * changes leave existing instances as they are.
     */
    private int precision = 2;
    public static final Money NaN = null;
    private BigDecimal value;
    private MathContext mathContext;

    public Money() {

        if (!configured) {
            configure();
        }

        value = new BigDecimal(0);

        // Number of significant digits of precision for this math context.
        // 0 - unlimited digits
        // 1 - one digit
        // 2 - Two digits
        // 3 - Three digits etc

        // Calc precision value
        if (useDecimals)
            precision = 2;
        else
            precision = 0;

        mathContext = new MathContext(precision);
    }

    public Money(boolean useDecimals, boolean roundOffToNearestFive) {
        value = new BigDecimal(0);

        // Assigns the shared static flags, so this constructor changes what toString, the
        // round-off methods and every later Money see.
        Money.useDecimals = useDecimals;
        Money.roundOff = roundOffToNearestFive;

        // Calc precision value
        if (Money.useDecimals)
            precision = 2;
        else
            precision = 0;

        mathContext = new MathContext(precision);
    }

    public final Money set(double val) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 is stored as slightly more
        // than 0.1. Only reads through get round it.
        BigDecimal bd = new BigDecimal(val);
        value = bd;
        return this;
    }

    public final Money set(int val) {
        this.value = new BigDecimal(val);
        return this;
    }

    public final Money set(BigDecimal val) {
        this.value = val;
        return this;
    }


    private BigDecimal getRounded(BigDecimal val) {

        // setscale to the desired precision
        return val.setScale(precision, ROUNDING_MODE);

    }

    /**
     * Rounds a copy on each read and leaves value unchanged: with precision 0, a stored 7.5
     * returns 8.
     */
    public final BigDecimal get() {
        return this.value.setScale(precision, ROUNDING_MODE);
    }

    public final BigDecimal get(boolean rawValue) {
        return rawValue ? this.value : get();

    }

    /**
     * Formats by the static flag, not by this instance's precision: 5 prints as 5.00 with decimals
     * and as 5 without.
     */
    public final String toString() {
        DecimalFormat dc = null;
        if (useDecimals) {
            dc = new DecimalFormat("###0.00");
        } else {
            dc = new DecimalFormat("#####");
        }
        return dc.format(get());
    }

    /**
     * Overloads rather than overrides Object.equals, so hash-based collections still use identity
     * together with the hashCode below.
     */
    public final boolean equals(Money to) {
        return (this.get().compareTo(to.get()) == 0);
    }

    /**
     * Compares raw values: with decimals, 1.004 and 1.0 are equal under equals but not under
     * equalsWithPrecision.
     */
    public final boolean equalsWithPrecision(Money to) {
        return (this.get(true).compareTo(to.get(true)) == 0);
    }

    public final int compareTo(Money to) {
        return this.get().compareTo(to.get());
    }

    public final int compareToWithPrecision(Money to) {
        return this.get(true).compareTo(to.get(true));
    }

    public final int hashCode() {
        return super.hashCode();
    }

    public final boolean belowZero() {
        // Checks the rounded value, so -0.004 with two decimals reads as zero rather than below
        // it.
        return (this.get().compareTo(ZERO_DECIMAL) == -1);
    }

    public final boolean aboveZero() {
        return (this.get().compareTo(ZERO_DECIMAL) == 1);
    }

    public final boolean isZero() {
        return (this.get().compareTo(ZERO_DECIMAL) == 0);
    }

    public final Money substract(BigDecimal v) {
        // Results keep the raw difference; the Money overload also subtracts the other amount's
        // raw value.
        return new Money(useDecimals, roundOff).set(this.value.subtract(v));
    }

    public final Money substract(Money v) {
        return new Money(useDecimals, roundOff).set(this.value.subtract(v
                .get(true)));
    }

    public final Money substract(double v) {
        return new Money(useDecimals, roundOff).set(this.value
                .subtract(new BigDecimal(v)));
    }

    public final Money substract(int v) {
        return new Money(useDecimals, roundOff).set(this.value
                .subtract(new BigDecimal(v)));
    }

    public final Money add(double v) {
        return new Money(useDecimals, roundOff).set(this.value.add(new BigDecimal(v)));
    }

    public final Money add(BigDecimal v) {
        return new Money(useDecimals, roundOff).set(this.value.add(v));
    }

    public final Money add(Money v) {
        return new Money(useDecimals, roundOff).set(this.value.add(v.get(true)));
    }

    public final Money divide(BigDecimal v) {
        // TODO: get rid of Nan references!
        if (v.compareTo(BigDecimal.ZERO) == 0)
            return NaN;
        // The result keeps at least the money's precision: with decimals, 10 / 3 gives 3.33.
        return new Money(useDecimals, roundOff).set(this.value.divide(v,
                Math.max(this.value.scale(), precision), RoundingMode.HALF_UP));
    }

    public final Money divide(Money v) {
        if (v.isZero())
            return NaN;
        return new Money(useDecimals, roundOff).set(this.value.divide(v.get(true),
                Math.max(this.value.scale(), precision), RoundingMode.HALF_UP));
    }

    public final Money divide(double v) {
        if (v == 0.0)
            return NaN;
        return new Money(useDecimals, roundOff).set(this.value.divide(new BigDecimal(
                v), Math.max(this.value.scale(), precision), RoundingMode.HALF_UP));
    }

    /**
     * The quotient's scale is the larger of the dividend's scale and the precision. For example, 7
     * / 2 without decimals gets scale 0 and rounds 3.5 to 4.
     */
    public final Money divide(int v) {
        if (v == 0)
            return NaN;
        return new Money(useDecimals, roundOff).set(this.value.divide(new BigDecimal(
                v), Math.max(this.value.scale(), precision), RoundingMode.HALF_UP));
    }

    public final Money multiply(BigDecimal v) {
        return new Money(useDecimals, roundOff).set(this.value.multiply(v));
    }

    public final Money multiply(Money v) {
        return new Money(useDecimals, roundOff).set(this.value.multiply(v.get(true)));
    }

    public final Money multiply(double v) {
        return new Money(useDecimals, roundOff).set(this.value.multiply(new BigDecimal(
                v)));
    }

    public final Money multiply(int v) {
        return new Money(useDecimals, roundOff).set(this.value.multiply(new BigDecimal(
                v)));
    }

    public final double doubleValue() {
        return this.get().doubleValue();
    }

    public final double doubleValue(boolean rawValue) {
        return this.get(rawValue).doubleValue();
    }

    public final float toFloat() {
        return (float) this.get().doubleValue();
    }

    public final float toFloat(boolean rawValue) {
        return (float) this.get(rawValue).doubleValue();
    }

    public final boolean isSmallerThan(Money to) {
        return this.compareTo(to) == -1;
    }

    public final boolean isGreaterThan(Money to) {
        return this.compareTo(to) == 1;
    }

    public final Money abs() {
        // Uses the no-arg constructor, so the result's precision follows the current global
        // settings rather than this instance's.
        return new Money().set(this.value.abs());
    }

    /**
     * Acts only when rounding is enabled, and rounds up to a multiple of five. For example, 12 / 5
     * = 2.4, ceil gives 3, times 5 gives 15, while -12 goes to -10. Dividing by five always
     * terminates, so this exact divide cannot throw.
     */
    public final void roundOffNearestFive() {
        if (roundOff) {
            BigDecimal denominator = new BigDecimal(ROUNDOFF_NUMBER);
            BigDecimal numerator = this.value.divide(denominator);
            Money hasFive = new Money(useDecimals, roundOff).set(Math.ceil(numerator
                    .doubleValue()));

            Money roundedToNearestFive = hasFive.multiply(denominator);
            this.value = roundedToNearestFive.get();
        }

    }

    /**
     * Uses the same scheme with three: 10 / 3 = 3.33…, ceil gives 4, so the result is 12. The
     * division is bounded by the 34-digit DECIMAL128 context.
     */
    public final void roundOffNearestThree() {
        if (roundOff) {
            BigDecimal denominator = new BigDecimal(ROUNDOFF_TO_THREE);
            // division by three rarely terminates, so bound the precision
            BigDecimal numerator = this.value.divide(denominator, MathContext.DECIMAL128);
            Money hasFive = new Money(useDecimals, roundOff).set(Math.ceil(numerator
                    .doubleValue()));

            Money roundedToNearestFive = hasFive.multiply(denominator);
            this.value = roundedToNearestFive.get();
        }

    }

    /**
     * Each factory uses the no-arg constructor, so it configures from the Session on first use.
     */
    public final static Money create(double value) {
        return new Money().set(value);
    }

    public final static Money create(int value) {
        return new Money().set(value);
    }

    public final static Money create(BigDecimal v) {
        return new Money().set(v);
    }

    public final static Money create() {
        return new Money().set(0);
    }

    /**
     * Copies the decimal and round-off settings from the application Session. If the application
     * or Session is absent, nothing changes and configured stays false, so the next no-arg
     * construction tries again.
     */
    public static void configure() {
        ErApplication app = ErApplication.getInstance();

        if (app != null) {
            Session session = app.getSession();

            if (session != null) {
                useDecimals = session.useDecimals();
                roundOff = session.roundOff();
                configured = true;
            }
        }
    }
}
