/*
 * Paints with an image stamp into the canvas buffer. A left-button press stamps once at the
 * pointer, and each left-button drag stamps along the segment from the last recorded point to the
 * new one. A release saves a history step. Stamp size is read from the slider at draw time, and
 * color from the global foreground. oldPoint carries the stroke between drag events; holding Shift
 * on release keeps it, so the next drag continues from the old end point.
 */
package com.telsatec.actions.tools;

import com.telsatec.actions.model.CanvasPanelEventAction;
import com.telsatec.gui.event.CanvasPanelMouseEvent;
import com.telsatec.model.GlobalVariables;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.BorderUIResource;

public class BrushTool extends CanvasPanelEventAction {

    protected Point2D oldPoint = null;
    /**
     * Divides the unit step in segmentLine: 1 spaces stamps one pixel apart, and 2 spaces them
     * half a pixel apart.
     */
    protected double offset = 1;
    protected ImageBrush brush;
    protected JSlider selectSize;
    protected JButton selectColor;

    public BrushTool() {

        putValue(NAME, "Brush tool");
        brush = new ImageBrush(20, "test/circle.jpg");
        toolBar = new JToolBar("Brush");
        selectSize = new JSlider(JSlider.HORIZONTAL, 1, 100, 50);
        selectSize.setName("Size");
        selectSize.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                brush.setSize(((JSlider) e.getSource()).getValue());
            }
        });
        selectColor = new JButton("Color");
        selectColor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Color colorChoosed = JColorChooser.showDialog(null, "Foreground color", GlobalVariables.getInstance().getForegroundColor());
                // A cancelled dialog returns null and leaves the foreground color unchanged.
                if (colorChoosed != null) {
                    GlobalVariables.getInstance().setForegroundColor(colorChoosed);
                    // A 10-pixel border in the chosen color shows the current foreground on the
                    // button.
                    selectColor.setBorder(new BorderUIResource.LineBorderUIResource(colorChoosed, 10));
                }
            }
        });
        toolBar.add(selectSize);
        toolBar.add(selectColor);
    }

    public void mouseDragged(CanvasPanelMouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            Graphics2D g2d = e.getPanel().getCanvas().getBufferedImage().createGraphics();
            g2d.setColor(GlobalVariables.getInstance().getForegroundColor());
            int size = selectSize.getValue();
            if (oldPoint != null) {
                ArrayList<Point2D> points = segmentLine(oldPoint, e.getPointOnRealCanvas());
                for (Point2D point : points) {
                    // Centers each stamp on its point: size 50 at point (100, 80) draws a 50x50
                    // image at (75, 55).
                    g2d.drawImage(brush.getImage(), (int) point.getX() - size / 2, (int) point.getY() - size / 2, size, size, null);
                }
            } else {
                // The first drag of a stroke draws nothing and only records its point.
                oldPoint = new Point();
            }
            // Point.setLocation rounds the double coordinates to whole pixels.
            oldPoint.setLocation(e.getPointOnRealCanvas().getX(), e.getPointOnRealCanvas().getY());
            e.getPanel().repaint();
            g2d.dispose();
        }
    }

    /**
     * Stamps once on press, so the history step saved on release holds the stamp.
     */
    @Override
    public void mousePressed(CanvasPanelMouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            Graphics2D g2d = e.getPanel().getCanvas().getBufferedImage().createGraphics();
            g2d.setColor(GlobalVariables.getInstance().getForegroundColor());
            int size = selectSize.getValue();
            g2d.drawImage(brush.getImage(), (int) e.getPointOnRealCanvas().getX() - size / 2, (int) e.getPointOnRealCanvas().getY() - size / 2, size, size, null);
            e.getPanel().repaint();
            g2d.dispose();
        }
    }

    @Override
    public void mouseReleased(CanvasPanelMouseEvent e) {
        if (!e.isShiftDown()) {
            oldPoint = null;
        }
        // Saves on every release, whatever the button, labelled with the NAME property.
        e.getPanel().getHistory().save(e.getPanel().getCanvas(), getValue(NAME));
        e.getPanel().repaint();
    }

    /**
     * Walks from point0 toward point1 in steps of 1/offset, including point0 and stopping before
     * point1. With offset 1, going from (0,0) to (3,0) gives (0,0), (1,0) and (2,0). Equal points
     * give length zero and a NaN step, so the loop test fails at once and the list is empty.
     */
    public ArrayList<Point2D> segmentLine(Point2D point0, Point2D point1) {
        ArrayList<Point2D> points = new ArrayList<Point2D>();
        Point2D tmpPoint = new Point2D.Double(point0.getX(), point0.getY());
        double lineLenght = point0.distance(point1);
        Point2D offsetVector;
        offsetVector = new Point2D.Double((point1.getX() - point0.getX()) / (lineLenght * offset), (point1.getY() - point0.getY()) / (lineLenght * offset));
        while (point0.distance(tmpPoint) < lineLenght) {
            points.add((Point2D) tmpPoint.clone());
            tmpPoint.setLocation(tmpPoint.getX() + offsetVector.getX(), tmpPoint.getY() + offsetVector.getY());
        }
        return points;
    }
}
