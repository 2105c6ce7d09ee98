package com.telsatec.gui.event;

import com.telsatec.gui.view.CanvasPanel;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * A copy of an AWT mouse event that also carries the CanvasPanel it came from.
 */
public class CanvasPanelMouseEvent extends MouseEvent {

    protected CanvasPanel panel;

    public CanvasPanelMouseEvent(MouseEvent e, CanvasPanel panel) {
        super(panel, e.getID(), e.getWhen(), e.getModifiersEx() | e.getModifiers(), e.getX(), e.getY(),
                e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
        this.panel = panel;
    }

    public CanvasPanel getPanel() {
        return panel;
    }

    /**
     * The pointer position in real image pixels (zoom and pan removed).
     */
    public Point2D.Double getPointOnRealCanvas() {
        return panel.getVisuModel().coordPanel_to_RealCanvas(new Point2D.Double(getX(), getY()));
    }
}
