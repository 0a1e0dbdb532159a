/*
 * Plain JUnit tests, with no Android runtime, of how the three wheels map an angle in degrees to a
 * label: updateFromAngle sets the result that getResult then returns. They pin zero's slice
 * wrapping across 360, angles in gaps keeping the previous result, and the later of two
 * overlapping ranges winning.
 */
package com.sollavel.ruletaboy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WheelTest {

    @Test
    public void ruedaWheelWrapsZeroAcross360KeepsResultInGapsAndLetsTheLaterRangeWin() {
        RuedaWheel wheel = new RuedaWheel("");
        wheel.updateFromAngle(359.5f);
        assertEquals("0", wheel.getResult());
        wheel.updateFromAngle(10);
        assertEquals("1", wheel.getResult());
        // 3.5 falls in a gap, so the 1 from 10 degrees stays.
        wheel.updateFromAngle(3.5f);
        assertEquals("1", wheel.getResult());
        wheel.updateFromAngle(142);
        assertEquals("15", wheel.getResult());
        // 353 lies in two ranges; the later one gives 35.
        wheel.updateFromAngle(353);
        assertEquals("35", wheel.getResult());
    }

    @Test
    public void ruleta2WheelHasNoTwoAndWrapsZeroAcross360() {
        Ruleta2Wheel wheel = new Ruleta2Wheel("");
        wheel.updateFromAngle(2);
        assertEquals("0", wheel.getResult());
        wheel.updateFromAngle(19);
        // 19 still belongs to 0's slice; the next label, at 20, is 3.
        assertEquals("0", wheel.getResult());
        wheel.updateFromAngle(20);
        assertEquals("3", wheel.getResult());
        wheel.updateFromAngle(350);
        assertEquals("19", wheel.getResult());
        wheel.updateFromAngle(356);
        assertEquals("0", wheel.getResult());
        wheel.updateFromAngle(359);
        assertEquals("0", wheel.getResult());
    }

    @Test
    public void ruleta3WheelMapsAnglesToItsLabels() {
        Ruleta3Wheel wheel = new Ruleta3Wheel("");
        wheel.updateFromAngle(359);
        assertEquals("31", wheel.getResult());
        wheel.updateFromAngle(22);
        assertEquals("30", wheel.getResult());
        wheel.updateFromAngle(37);
        // 22 and 37 both fall in the slice labelled 30.
        assertEquals("30", wheel.getResult());
        wheel.updateFromAngle(167);
        assertEquals("48", wheel.getResult());
        wheel.updateFromAngle(350);
        assertEquals("33", wheel.getResult());
        wheel.updateFromAngle(356);
        assertEquals("31", wheel.getResult());
    }
}
