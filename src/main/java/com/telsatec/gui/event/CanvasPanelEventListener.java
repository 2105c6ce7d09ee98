/*
 * Callbacks that a canvas panel forwards to its current tool, one per Swing mouse or wheel event.
 * Each carries an event that wraps the Swing event together with the panel.
 */
package com.telsatec.gui.event;

public interface CanvasPanelEventListener {

    void mouseWheelMoved(CanvasPanelMouseWheelEvent e);

    void mouseDragged(CanvasPanelMouseEvent e);

    void mouseReleased(CanvasPanelMouseEvent e);

    void mouseMoved(CanvasPanelMouseEvent e);

    void mouseClicked(CanvasPanelMouseEvent e);

    void mousePressed(CanvasPanelMouseEvent e);

    void mouseExited(CanvasPanelMouseEvent e);

    void mouseEntered(CanvasPanelMouseEvent e);

}
