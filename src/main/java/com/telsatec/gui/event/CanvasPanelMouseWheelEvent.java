package com.telsatec.gui.event;

import com.telsatec.gui.view.CanvasPanel;

import java.awt.event.MouseWheelEvent;

/**
 * A copy of an AWT mouse wheel event that also carries the CanvasPanel it came from.
 */
public class CanvasPanelMouseWheelEvent extends MouseWheelEvent {

    protected CanvasPanel panel;

    public CanvasPanelMouseWheelEvent(MouseWheelEvent e, CanvasPanel panel) {
        super(panel, e.getID(), e.getWhen(), e.getModifiersEx() | e.getModifiers(), e.getX(), e.getY(),
                e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(),
                e.getScrollType(), e.getScrollAmount(), e.getWheelRotation(), e.getPreciseWheelRotation());
        this.panel = panel;
    }

    public CanvasPanel getPanel() {
        return panel;
    }
}
