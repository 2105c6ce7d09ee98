/*
 * These tests start a real TelsaTecWindow on the Swing event thread and drive it by dispatching
 * built mouse and wheel events straight to its current canvas panel and by clicking menu items.
 * They check results by reading the canvas pixel under a panel point. start builds a fresh window
 * before each test, and close disposes every window afterwards. Actions that open a modal dialog
 * are queued with invokeLater, and the test thread then polls for the dialog with waitUntil. All
 * reads and writes of Swing state go through onEdt, which runs a Callable on the event thread and
 * hands back its result.
 */
package com.telsatec.gui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.telsatec.actions.model.ActionsList;
import com.telsatec.model.GlobalVariables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the started program: a real TelsaTecWindow, AWT events dispatched to its canvas panel.
 * Needs a display (xvfb-run on a machine without one).
 */
public class TelsaTecWindowTest
{
    /**
     * getRGB returns ARGB ints, so both colours carry an opaque alpha byte.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    private TelsaTecWindow win;
    private CanvasPanel panel;
    /**
     * The toolbar comes from the ActionsList singleton's brush tool, and the first test checks
     * that the window places this same object at its NORTH edge.
     */
    private JToolBar toolBar = ActionsList.getInstance().getBrushTool().getToolBar();

    @Before
    public void start() throws Exception
    {
        // GlobalVariables is a singleton that outlives each window, so the colour is reset here;
        // the colour-button test leaves it red.
        GlobalVariables.getInstance().setForegroundColor(Color.BLACK);
        win = onEdt(TelsaTecWindow::new);
        // the maximised frame is laid out from queued events; paint once it is, to fix the pan
        new Robot().waitForIdle();
        // The panel selected after start-up is captured once, and every helper below acts on it.
        panel = onEdt(() -> {
            CanvasPanel current = win.getCurrentCanvasPanel();
            current.paintImmediately(current.getBounds());
            return current;
        });
        // A stamp size of 20 is the baseline that sliderSetsStampSize measures against.
        slider().setValue(20);
    }

    @After
    public void close() throws Exception
    {
        // Disposing every window, not only win, also closes dialogs a failed test may have left
        // showing.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    @Test
    public void startShowsHdImageMaximisedUnderMenusAndBrushToolbar() throws Exception
    {
        assertEquals("TelsaTec", win.getTitle());
        assertEquals("File", win.getJMenuBar().getMenu(0).getText());
        assertEquals("Edit", win.getJMenuBar().getMenu(1).getText());
        assertEquals("Zoom", win.getJMenuBar().getMenu(2).getText());
        assertEquals(toolBar, ((BorderLayout) win.contentPane.getLayout()).getLayoutComponent(BorderLayout.NORTH));
        assertEquals("Size", slider().getName());
        JInternalFrame frame = win.desktopPane.getSelectedFrame();
        assertTrue(frame.isMaximum());
        assertEquals("test/hd.jpg", frame.getTitle());
        // hd.jpg is 1280 pixels wide, and the zoom test's expected width of 1408 is 1280 × 1.1.
        assertEquals(1280, panel.getCanvas().getBufferedImage().getWidth());
        assertEquals(WHITE, pixel(100, 100));
    }

    @Test
    public void startWithoutImageShowsDialogAndEmptyWindow() throws Exception
    {
        // The window built by start is disposed first, so only the window started below is
        // checked.
        close();
        Path image = Paths.get("test/hd.jpg");
        Path moved = Paths.get("test/hd.jpg.moved");
        // The image is moved aside so start-up cannot find it, and the finally block moves it back
        // even when an assertion fails.
        Files.move(image, moved);
        try {
            // The constructor shows a modal dialog, so it is queued rather than run with onEdt,
            // which would block this thread before dialogMessage could close the dialog.
            FutureTask<TelsaTecWindow> starting = new FutureTask<>(TelsaTecWindow::new);
            SwingUtilities.invokeLater(starting);
            assertTrue(dialogMessage().startsWith("File could'nt be open"));
            win = starting.get();
            assertEquals(0, win.desktopPane.getAllFrames().length);
            // with no canvas window selected, Undo and Redo do nothing
            clickItem(win.undo_Item);
            clickItem(win.redo_Item);
        } finally {
            Files.move(moved, image);
        }
    }

    @Test
    public void openShowsChosenImageInNewWindowAsArgb() throws Exception
    {
        JFileChooser chooser = chooseFile("test/circle.jpg");
        // The filter accepts an upper-case extension.
        assertTrue(chooser.getFileFilter().accept(new File("a.PNG")));
        assertFalse(chooser.getFileFilter().accept(new File("a.txt")));
        // Two frames means the start-up image plus the one just opened.
        waitUntil(() -> win.desktopPane.getAllFrames().length == 2);
        CanvasPanel opened = onEdt(win::getCurrentCanvasPanel);
        assertEquals("test/circle.jpg", opened.getCanvas().getFilePath());
        // a grey JPEG is held as ARGB, so colours and History's copies work on it
        assertEquals(BufferedImage.TYPE_INT_ARGB, opened.getCanvas().getBufferedImage().getType());
        assertEquals(BLACK, opened.getCanvas().getBufferedImage().getRGB(32, 32));
    }

    @Test
    public void openNonImageShowsDialogAndOpensNothing() throws Exception
    {
        // pom.xml is not an image, so opening it should show the error and add no frame.
        chooseFile("pom.xml");
        assertTrue(dialogMessage().startsWith("File could'nt be open"));
        assertEquals(1, win.desktopPane.getAllFrames().length);
    }

    @Test
    public void leftDragStampsAlongThePath() throws Exception
    {
        // The last segment runs from (260,220) to (300,240), with slope 0.5, so at x=280 it passes
        // y=230. (280,200) lies 30 pixels above it, beyond a size-20 stamp.
        leftDrag(0, 200, 200, 260, 220, 300, 240);
        // on the slanted line between the drag points, and not only at their height
        assertEquals(BLACK, pixel(280, 230));
        assertEquals(BLACK, pixel(200, 200));
        assertEquals(WHITE, pixel(280, 200));
        assertEquals(WHITE, pixel(200, 300));
    }

    @Test
    public void shiftJoinsTheNextDragToTheLastPoint() throws Exception
    {
        // The second shift drag starts at (300,100) and is joined to the last point (110,100), so
        // (200,100) between them turns black. The same pair of drags without shift leaves
        // (200,300) white.
        leftDrag(InputEvent.SHIFT_DOWN_MASK, 100, 100, 110, 100);
        leftDrag(InputEvent.SHIFT_DOWN_MASK, 300, 100, 301, 100);
        assertEquals(BLACK, pixel(200, 100));
        leftDrag(0, 100, 300, 110, 300);
        leftDrag(0, 300, 300, 301, 300);
        assertEquals(WHITE, pixel(200, 300));
    }

    @Test
    public void sliderSetsStampSize() throws Exception
    {
        // At size 20, a point 6 pixels below the click is covered and one 20 below is not. At size
        // 60, 20 below is covered.
        click(100, 100);
        assertEquals(BLACK, pixel(100, 106));
        assertEquals(WHITE, pixel(100, 120));
        slider().setValue(60);
        click(300, 100);
        assertEquals(BLACK, pixel(300, 120));
    }

    @Test
    public void colorButtonSetsForegroundTintsStampAndBorder() throws Exception
    {
        JButton colorButton = (JButton) find(toolBar, c -> c instanceof JButton && "Color".equals(((JButton) c).getText()));
        // doClick opens a modal colour chooser, so it is queued so that this thread can go on to
        // find the dialog.
        SwingUtilities.invokeLater(colorButton::doClick);
        JColorChooser chooser = (JColorChooser) waitForDialog(c -> c instanceof JColorChooser);
        // OK is searched for in the chooser's whole dialog window, since the button sits outside
        // the JColorChooser itself.
        JButton ok = (JButton) find(SwingUtilities.getWindowAncestor(chooser), c -> c instanceof JButton && "OK".equals(((JButton) c).getText()));
        onEdt(() -> {
            chooser.setColor(Color.RED);
            ok.doClick();
            return null;
        });
        // the button's listener goes on after the chooser's modal loop, before the next EDT task
        assertEquals(Color.RED, onEdt(GlobalVariables.getInstance()::getForegroundColor));
        assertEquals(Color.RED, onEdt(() -> ((LineBorder) colorButton.getBorder()).getLineColor()));
        click(100, 100);
        // The stamp is expected in opaque red.
        assertEquals(0xFFFF0000, pixel(100, 100));
    }

    @Test
    public void undoAndRedoStepThroughEachBrushRelease() throws Exception
    {
        // Each release should make one history step. So the first undo removes the drag, the
        // second removes the second click, and redo brings that click back.
        click(100, 100);
        click(300, 100);
        leftDrag(0, 100, 300, 200, 300, 300, 300);
        clickItem(win.undo_Item);
        assertEquals(WHITE, pixel(150, 300));
        assertEquals(BLACK, pixel(300, 100));
        clickItem(win.undo_Item);
        assertEquals(WHITE, pixel(300, 100));
        assertEquals(BLACK, pixel(100, 100));
        clickItem(win.redo_Item);
        assertEquals(BLACK, pixel(300, 100));
        // undo past the first step stops at the opened image
        for (int i = 0; i < 5; i++) {
            clickItem(win.undo_Item);
        }
        assertEquals(WHITE, pixel(100, 100));
    }

    @Test
    public void altWheelZoomsAndPlainWheelDoesNot() throws Exception
    {
        // A wheel turn without Alt must leave the zoom at 1.0. With Alt, a rotation of -3 is
        // expected to give 1.1.
        wheel(0, -3);
        assertEquals(1.0, panel.getVisuModel().getZoom(), 1e-9);
        wheel(InputEvent.ALT_DOWN_MASK, -3);
        assertEquals(1.1, panel.getVisuModel().getZoom(), 1e-9);
        // The visual model's width is read after a paint, which is expected to bring it to 1280 ×
        // 1.1 = 1408.
        paintNow();
        assertEquals(1408, panel.getVisuModel().getWidth());
    }

    @Test
    public void zoomMenuLessMoreAnd100StayingAboveOneTenth() throws Exception
    {
        // The assertions expect each item to move the zoom by 0.1: from 1.0 down to 0.9, then up
        // twice to 1.1.
        clickItem(win.zoomLess_Item);
        assertEquals(0.9, panel.getVisuModel().getZoom(), 1e-9);
        clickItem(win.zoomMore_Item);
        clickItem(win.zoomMore_Item);
        assertEquals(1.1, panel.getVisuModel().getZoom(), 1e-9);
        clickItem(win.zoom100_Item);
        assertEquals(1.0, panel.getVisuModel().getZoom(), 0);
        // Twelve steps of 0.1 down from 1.0 would pass 0.1, so the assertion checks that the zoom
        // is held above it.
        for (int i = 0; i < 12; i++) {
            clickItem(win.zoomLess_Item);
        }
        assertTrue(panel.getVisuModel().getZoom() > 0.1);
    }

    @Test
    public void middleDragPansAndLeavesTheImage() throws Exception
    {
        // The expected shift is (40,20), the move from the first drag point (310,300) to
        // (350,320), not from the press point. At zoom 1 the same panel point then maps 40 and 20
        // image pixels back. The last check shows that a middle drag paints nothing.
        Point2D before = real(200, 200);
        mouse(MouseEvent.MOUSE_PRESSED, 300, 300, InputEvent.BUTTON2_DOWN_MASK, MouseEvent.BUTTON2);
        mouse(MouseEvent.MOUSE_DRAGGED, 310, 300, InputEvent.BUTTON2_DOWN_MASK, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_DRAGGED, 350, 320, InputEvent.BUTTON2_DOWN_MASK, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_RELEASED, 350, 320, 0, MouseEvent.BUTTON2);
        paintNow();
        Point2D after = real(200, 200);
        assertEquals(before.getX() - 40, after.getX(), 1);
        assertEquals(before.getY() - 20, after.getY(), 1);
        assertEquals(WHITE, pixel(350, 320));
    }

    private JSlider slider()
    {
        // The size slider is the toolbar's first component, and the first test checks that its
        // name is "Size".
        return (JSlider) toolBar.getComponent(0);
    }

    private void click(int x, int y) throws Exception
    {
        // Press, release and click are sent in the order a real click produces; the release is
        // what the undo test counts as a step.
        mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, 0, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_CLICKED, x, y, 0, MouseEvent.BUTTON1);
    }

    /** Presses at the first point, drags through the others and releases, holding extra keys. */
    private void leftDrag(int keys, int... xy) throws Exception
    {
        // xy holds x,y pairs, and last indexes the final x. That final pair is both the last drag
        // point and the release point, so (100,100,110,100) drags once to 110 and releases there.
        int last = xy.length - 2;
        mouse(MouseEvent.MOUSE_PRESSED, xy[0], xy[1], keys | InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        for (int i = 2; i <= last; i += 2) {
            mouse(MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1], keys | InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
        }
        mouse(MouseEvent.MOUSE_RELEASED, xy[last], xy[last + 1], keys, MouseEvent.BUTTON1);
    }

    private void mouse(int id, int x, int y, int modifiers, int button) throws Exception
    {
        onEdt(() -> {
            // dispatchEvent on the event thread runs the panel's listeners before onEdt returns,
            // so the canvas can be checked right after.
            panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), modifiers, x, y, 1, false, button));
            return null;
        });
    }

    private void wheel(int modifiers, int rotation) throws Exception
    {
        onEdt(() -> {
            // Every wheel event is sent at panel point (200,200) as a unit scroll of amount 1.
            panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), modifiers, 200, 200, 0,
                false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
            return null;
        });
    }

    private void clickItem(JMenuItem item) throws Exception
    {
        onEdt(() -> {
            item.doClick();
            return null;
        });
    }

    private void paintNow() throws Exception
    {
        onEdt(() -> {
            // Painting now, on the event thread, brings in state that is set during painting, such
            // as the pan and the visual width, before the assertions run.
            panel.paintImmediately(panel.getBounds());
            return null;
        });
    }

    private Point2D real(int x, int y)
    {
        // The panel point is turned into image pixels through the visual model, which removes zoom
        // and pan.
        return panel.getVisuModel().coordPanel_to_RealCanvas(new Point2D.Double(x, y));
    }

    /** The canvas pixel under a panel point. */
    private int pixel(int x, int y) throws Exception
    {
        return onEdt(() -> {
            Point2D p = real(x, y);
            // The doubles are truncated to ints, and getRGB throws when the point falls outside
            // the image.
            return panel.getCanvas().getBufferedImage().getRGB((int) p.getX(), (int) p.getY());
        });
    }

    /** Chooses path in File > Open's chooser and approves it. */
    private JFileChooser chooseFile(String path) throws Exception
    {
        // The open dialog is modal, so the click is queued rather than run with onEdt.
        SwingUtilities.invokeLater(win.openFile_Item::doClick);
        JFileChooser chooser = (JFileChooser) waitForDialog(c -> c instanceof JFileChooser);
        onEdt(() -> {
            // approveSelection closes the chooser as if Open were pressed, which lets the queued
            // action go on with the chosen file.
            chooser.setSelectedFile(new File(path));
            chooser.approveSelection();
            return null;
        });
        return chooser;
    }

    /** Waits for a message dialog, closes it and returns its message. */
    private String dialogMessage() throws Exception
    {
        JOptionPane pane = (JOptionPane) waitForDialog(c -> c instanceof JOptionPane);
        // String.valueOf is used because the message is an Object.
        String message = String.valueOf(pane.getMessage());
        onEdt(() -> {
            // Disposing the dialog's window ends its modal loop, which lets any code queued behind
            // it go on.
            SwingUtilities.getWindowAncestor(pane).dispose();
            return null;
        });
        return message;
    }

    private static Component waitForDialog(Predicate<Component> wanted) throws Exception
    {
        // A one-element array lets the polled lambda store its match.
        Component[] found = new Component[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                // The null check keeps the first match found across the showing dialogs.
                if (w instanceof JDialog && w.isShowing() && found[0] == null) {
                    found[0] = find(w, wanted);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Component find(Container container, Predicate<Component> wanted)
    {
        for (Component child : container.getComponents()) {
            // The search is depth-first: each child is tested before its own children are
            // searched, and the first match is returned.
            Component found = wanted.test(child) ? child : child instanceof Container ? find((Container) child, wanted) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception
    {
        // The condition is polled on the event thread up to 100 times, 100 ms apart, about ten
        // seconds in all.
        for (int i = 0; i < 100 && !onEdt(condition); i++) {
            Thread.sleep(100);
        }
        // A final check fails the test if the condition never became true.
        assertTrue(onEdt(condition));
    }

    private static <T> T onEdt(Callable<T> call) throws Exception
    {
        // Wrapping the call in a FutureTask carries its return value, or its exception wrapped in
        // an ExecutionException, back to this thread through get.
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }
}
