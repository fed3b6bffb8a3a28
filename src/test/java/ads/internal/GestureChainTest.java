/*
 * Feeds synthetic touch events straight into ScaleGestureDetectorImpl, with the test itself as the
 * FloatPointSink that records what the detector reports. setPosition calls are collected as drags,
 * setBounds as flings and setPosition3D as scale steps. setUp makes a new detector for each test,
 * and each test checks the recorded values against hand-worked numbers. The touch slop comes from
 * ViewConfiguration, so the thresholds follow the platform's value.
 */
package ads.internal;

import static ads.internal.Touches.event;
import static ads.internal.Touches.second;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The viewer's gesture chain: when a move is a drag, when a lift is a fling, what a pinch gives. */
@RunWith(RobolectricTestRunner.class)
public class GestureChainTest implements FloatPointSink {

    private final List<float[]> drags = new ArrayList<>();
    private final List<float[]> flings = new ArrayList<>();
    /**
     * The fling test reads index 0 as the lift x and indices 2 and 3 as the velocity; the pinch
     * test reads index 0 of a scale as its factor.
     */
    private final List<float[]> scales = new ArrayList<>();
    private ScaleGestureDetectorImpl chain;
    private int slop;

    @Override
    public void setPosition(float x, float y) {
        drags.add(new float[] {x, y});
    }

    @Override
    public void setBounds(float left, float top, float right, float bottom) {
        flings.add(new float[] {left, top, right, bottom});
    }

    @Override
    public void setPosition3D(float x, float y, float z) {
        scales.add(new float[] {x, y, z});
    }

    @Before
    public void setUp() {
        chain = new ScaleGestureDetectorImpl(RuntimeEnvironment.getApplication());
        chain.setTouchData(this);
        slop = ViewConfiguration.get(RuntimeEnvironment.getApplication()).getScaledTouchSlop();
    }

    @Test
    public void aDragStartsPastTheSlopAndReportsFromTheDownPoint() {
        chain.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 100, 100));
        // Moves slop - 1 pixels, still inside the slop, so nothing is reported.
        chain.onTouchEvent(event(MotionEvent.ACTION_MOVE, 500, 100 + slop - 1, 100));
        assertTrue(drags.isEmpty());
        // Just past the slop, the first drag reports the whole distance from the down point, slop
        // + 1.
        chain.onTouchEvent(event(MotionEvent.ACTION_MOVE, 1000, 100 + slop + 1, 100));
        // Later drags report the change since the last move: 3 pixels in x and -3 in y.
        chain.onTouchEvent(event(MotionEvent.ACTION_MOVE, 1500, 100 + slop + 4, 97));
        assertEquals(2, drags.size());
        assertEquals(slop + 1, drags.get(0)[0], 0.01f);
        assertEquals(3, drags.get(1)[0], 0.01f);
        assertEquals(-3, drags.get(1)[1], 0.01f);
        // Slow to the lift: no fling.
        chain.onTouchEvent(event(MotionEvent.ACTION_UP, 2000, 100 + slop + 4, 97));
        assertTrue(flings.isEmpty());
    }

    @Test
    public void aFastLiftFlingsWithTheVelocityReversed() {
        chain.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 50, 200));
        // 50 pixels every 10 ms is about 5000 pixels a second to the right, well over the -1000
        // the test requires once reversed.
        chain.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 100, 200));
        chain.onTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 150, 200));
        chain.onTouchEvent(event(MotionEvent.ACTION_UP, 30, 200, 200));
        assertEquals(1, flings.size());
        float[] fling = flings.get(0);
        assertEquals(200, fling[0], 0.01f);
        assertTrue("moving right flings with a negative x velocity", fling[2] < -1000);
        // y never changed, so the y velocity is 0.
        assertEquals(0, fling[3], 0.01f);
    }

    @Test
    public void spreadingTwoFingersScalesUpAroundTheirMiddle() {
        chain.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 100, 300));
        // The fingers start 400 apart at x 100 and 500, with their middle at x 300.
        chain.onTouchEvent(event(second(MotionEvent.ACTION_POINTER_DOWN), 10, 100, 300, 500, 300));
        for (int i = 1; i <= 5; i++) {
            // Each step moves both fingers 20 outwards, so the middle stays at 300 and the span
            // reaches 600.
            chain.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10 + 20 * i, 100 - 20 * i, 300, 500 + 20 * i, 300));
        }
        // The detector still accepts touches in the middle of the pinch.
        assertTrue(chain.isTouchEnabled());
        chain.onTouchEvent(event(second(MotionEvent.ACTION_POINTER_UP), 200, 0, 300, 600, 300));
        assertTrue(!scales.isEmpty());
        float product = 1;
        for (float[] scale : scales) {
            // Multiplying the step factors gives the total scale of the pinch.
            product *= scale[0];
            assertEquals(300, scale[1], 0.01f);
        }
        // The pinch starts once the span has grown past the slop, so it scales by less than 600/400.
        assertTrue(product > 1.2f && product <= 1.5f);
    }
}
