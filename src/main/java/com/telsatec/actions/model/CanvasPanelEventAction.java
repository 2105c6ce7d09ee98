package com.telsatec.actions.model;

import com.telsatec.gui.event.CanvasPanelEventListener;
import com.telsatec.gui.event.CanvasPanelMouseEvent;
import com.telsatec.gui.event.CanvasPanelMouseWheelEvent;

/**
 * Adapter for CanvasPanelEventListener where every callback does nothing, so a tool overrides only
 * the mouse events it reacts to. As a listener, it is the kind of action CanvasPanel forwards
 * mouse events to.
 */
public abstract class CanvasPanelEventAction extends CanvasAction implements CanvasPanelEventListener {
    public void mouseWheelMoved(CanvasPanelMouseWheelEvent e) {
        // By default this method do nothing
    }

    public void mouseDragged(CanvasPanelMouseEvent e) {
        // By default this method do nothing
    }

    public void mouseReleased(CanvasPanelMouseEvent e) {
        // By default this method do nothing
    }

    public void mouseMoved(CanvasPanelMouseEvent e) {
        // By default this method do nothing
    }

    public void mouseClicked(CanvasPanelMouseEvent e) {
        // By default this method do nothing
    }

    public void mousePressed(CanvasPanelMouseEvent e) {
        // By default this method do nothing
    }

    public void mouseExited(CanvasPanelMouseEvent e) {
        // By default this method do nothing
    }

    public void mouseEntered(CanvasPanelMouseEvent e) {
        // By default this method do nothing
    }
}
