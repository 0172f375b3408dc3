/*
 * Tests `ShapeCollageView` on its own: cell geometry for every shape the camera's shape list
 * offers, walking the empty cells, and mapping taps to cells. Each test sets a shape with
 * `setShowType` first. The size comes from `setViewSize` for pixel rates and from `layout` for
 * touches.
 */
package com.welterio.gocamera.weight;

import static com.welterio.gocamera.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import app.camera.model.PhotoRateItem;

import com.welterio.gocamera.activity.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShapeCollageViewTest {
    /**
     * JUnit makes a new instance per test, so each test gets a new view with no attributes.
     */
    ShapeCollageView view = new ShapeCollageView(RuntimeEnvironment.getApplication(), null);

    @Test
    public void eachShapeHasTheCamerasCountOfCellsThatFillTheView() {
        // The camera screen is built only to read the shapes its list offers.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertEquals(14, camera.shapeAdapter.getItemCount());
        // At 600×600, the view's area is 360000 pixels.
        view.setViewSize(600, 600);
        for (Object o : camera.shapeAdapter.tList) {
            PhotoRateItem item = (PhotoRateItem) o;
            view.setShowType(item.showType);
            assertEquals("type " + item.showType, item.maxCount, view.shapes.size());
            // Cells inside the view, overlapping none, whose areas add up to the view's.
            int area = 0;
            for (int i = 0; i < view.shapes.size(); i++) {
                ShapeCollageView.Cell a = view.shapes.get(i);
                // Cell edges are fractions of the view, from 0 to 1.
                assertTrue(a.left >= 0 && a.top >= 0 && a.right <= 1 && a.bottom <= 1);
                for (int j = i + 1; j < view.shapes.size(); j++) {
                    ShapeCollageView.Cell b = view.shapes.get(j);
                    // The 1e-4 margin lets neighbouring cells share an edge without counting as
                    // overlapping.
                    assertFalse("type " + item.showType, a.left < b.right - 1e-4 && b.left < a.right - 1e-4
                            && a.top < b.bottom - 1e-4 && b.top < a.bottom - 1e-4);
                }
                // Cell sizes in whole pixels, so the sum can drift from the exact area by
                // rounding.
                area += view.getRate(i).width * view.getRate(i).height;
            }
            // A margin of 2400 pixels, four rows of 600, allows for that rounding across all
            // cells.
            assertEquals("type " + item.showType, 360000, area, 600 * 4);
        }
    }

    @Test
    public void nextRateWalksTheEmptyCellsThenGivesMinusOne() {
        view.setShowType(10);
        // The first empty cell is returned and marked selected.
        assertEquals(0, view.getNextRate());
        assertTrue(view.getItem(0).selected);
        view.setImagePath(0, "a.jpg");
        // `setImage` also fills a cell, so cell 2 is skipped: after cell 0, the next empty one is
        // 1.
        view.setImage(2, "c.jpg");
        assertEquals(1, view.getNextRate());
        view.setImagePath(1, "b.jpg");
        // With cells 0 to 2 filled, no empty cell is left; shape 10 has no cell 3.
        assertEquals(-1, view.getNextRate());
        assertNull(view.getItem(3));
    }

    @Test
    public void rateFollowsTheViewSize() {
        view.setShowType(0);
        view.setViewSize(400, 300);
        // Shape 0 at 400×300 gives each of its two cells half the width and the full height.
        assertEquals(200, view.getRate(1).width);
        assertEquals(300, view.getRate(1).height);
        // Sizes are recomputed when the view size changes: 800×100 gives 400×100.
        view.setViewSize(800, 100);
        assertEquals(400, view.getRate(1).width);
        assertEquals(100, view.getRate(1).height);
        assertNull(view.getRate(2));
    }

    @Test
    public void tapOnAnEditableViewReportsTheCell() {
        List<Integer> taps = new ArrayList<>();
        // Shape 3; the callback collects the index of each tapped cell.
        view.setShowType(3);
        view.setCallback(taps::add);
        // `layout` sets the 200×200 bounds that touches are measured against.
        view.layout(0, 0, 200, 200);
        tap(view, 150, 150);
        // A view that is not editable reports no taps.
        assertTrue(taps.isEmpty());
        view.setEditable(true);
        tap(view, 150, 150);
        tap(view, 50, 150);
        // (150, 150) lies in cell 3 and (50, 150) in cell 2.
        assertEquals(Arrays.asList(3, 2), taps);
        view.setTouchEnabled(false);
        // With touch disabled, the view does not take the tap and reports nothing.
        assertFalse(tap(view, 50, 50));
        assertEquals(2, taps.size());
    }
}
