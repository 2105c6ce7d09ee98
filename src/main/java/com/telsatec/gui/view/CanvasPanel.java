package com.telsatec.gui.view;

import com.telsatec.actions.model.ActionsList;
import com.telsatec.actions.model.CanvasAction;
import com.telsatec.gui.event.CanvasPanelEventListener;
import com.telsatec.gui.event.CanvasPanelMouseEvent;
import com.telsatec.gui.event.CanvasPanelMouseWheelEvent;
import com.telsatec.model.Canvas;
import com.telsatec.model.History;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Displays one Canvas, pans and zooms it, and forwards mouse events to the current action.
 */
public class CanvasPanel extends JPanel {

    /**
     * Main window that receives the toolbar of the current action.
     */
    protected TelsaTecWindow parentMainWindow;
    /**
     * The canvas that this panel represent.
     */
    protected Canvas canvas;
    /**
     * Visualisation object that contains vision parameter (zoom, center
     * position ...).
     */
    private CanvasVisualisation visuModel;
    protected CanvasAction currentAction;
    protected History history;
    /**
     * Holds at most one entry: the current action, if it is a CanvasPanelEventListener.
     */
    protected ArrayList<CanvasPanelEventListener> actionsListeners = new ArrayList<CanvasPanelEventListener>();

    /**
     * Create a new empty canvas.
     *
     * @param mainWin : the main frame for updating components at this panel.
     */
    public CanvasPanel(TelsaTecWindow mainWin) {
        this(mainWin, new Canvas());
    }

    /**
     * Create a canvas with the canvas parameter.
     *
     * @param mainWin : the main frame for updating components at this panel.
     */
    public CanvasPanel(TelsaTecWindow mainWin, Canvas canvas) {
        this.parentMainWindow = mainWin;
        this.canvas = canvas;
        this.visuModel = new CanvasVisualisation(this, this.canvas);

        // Undo and redo history of this panel's canvas; tools save steps into it.
        history = new History(canvas);

        // Alt plus wheel zooms and middle-button drag pans; mouse and motion events also reach the
        // current action through eventSender.
        this.addMouseWheelListener(new ZoomListener());
        DragPanelListener dragListener = new DragPanelListener();
        this.addMouseListener(dragListener);
        this.addMouseMotionListener(dragListener);
        CanvasPanelEventSender eventSender = new CanvasPanelEventSender();
        this.addMouseListener(eventSender);
        this.addMouseMotionListener(eventSender);
        // getDefaultAction declares Exception; a failure is printed and the panel starts with no
        // action. The default tool has a toolbar, so mainWin must not be null here.
        try {
            setCurrentAction(ActionsList.getInstance().getDefaultAction());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void paintComponent(Graphics g) {
        /* dimension recomputing in case that size was changed */
        getVisuModel().computeDimension();
        getVisuModel().computeStartPosition();

        // Rendering hints favour speed, since the whole image is redrawn on every repaint.
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        // clearing image
        g2d.clearRect(0, 0, this.getWidth(), this.getHeight());
        // displays image
        g2d.drawImage(this.canvas.getBufferedImage(),
                getVisuModel().getStartX(), getVisuModel().getStartY(),
                getVisuModel().getWidth(), getVisuModel().getHeight(), null);
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public Canvas getCanvas() {
        return this.canvas;
    }

    /**
     * Return the visualisation model of this panel
     *
     * @return : the visualisation model of the displayed image
     */
    public CanvasVisualisation getVisuModel() {
        return this.visuModel;
    }

    /**
     * action must not be null.
     */
    public void setCurrentAction(CanvasAction action
    ) {
        // A busy action is refused with a dialog and the current action stays selected.
        if (action.isBusy()) {
            JOptionPane.showMessageDialog(this, "One action per canvas...(\"" + action.getValue(CanvasAction.NAME) + "\" is busy");
            return;
        }
        // Only the new action receives mouse events from now on. Clearing while a dispatch loop
        // iterates this list would throw ConcurrentModificationException, so this must not run
        // from inside a listener callback.
        actionsListeners.clear();
        if (action instanceof CanvasPanelEventListener) {
            actionsListeners.add((CanvasPanelEventListener) action);
        }
        // A null toolbar leaves the window's toolbar as it is.
        if (action.getToolBar() != null) {
            parentMainWindow.setToolbar(action.getToolBar());
        }
        currentAction = action;
    }

    /**
     * Sets the zoom and repaints; like Alt+wheel, a zoom of 0.1 or below is ignored.
     */
    public void setZoom(double zoom) {
        if (zoom > 0.1) {
            getVisuModel().setZoom(zoom);
            repaint();
        }
    }

    public History getHistory() {
        return history;
    }

    public void undo() {
        history.undo();
        repaint();
    }

    public void redo() {
        history.redo();
        repaint();
    }

    /**
     * Wraps each AWT mouse event with this panel and passes it to every registered action
     * listener; all listeners share one wrapped event.
     */
    class CanvasPanelEventSender implements MouseWheelListener, MouseMotionListener, MouseListener {

        public void mouseWheelMoved(MouseWheelEvent e) {
            CanvasPanelMouseWheelEvent event = new CanvasPanelMouseWheelEvent(e, CanvasPanel.this);
            for (CanvasPanelEventListener listener : actionsListeners) {
                listener.mouseWheelMoved(event);
            }
        }

        public void mouseDragged(MouseEvent e) {
            CanvasPanelMouseEvent event = new CanvasPanelMouseEvent(e, CanvasPanel.this);
            for (CanvasPanelEventListener listener : actionsListeners) {
                listener.mouseDragged(event);
            }

        }

        public void mouseMoved(MouseEvent e) {
            CanvasPanelMouseEvent event = new CanvasPanelMouseEvent(e, CanvasPanel.this);
            for (CanvasPanelEventListener listener : actionsListeners) {
                listener.mouseMoved(event);
            }
        }

        public void mouseClicked(MouseEvent e) {
            CanvasPanelMouseEvent event = new CanvasPanelMouseEvent(e, CanvasPanel.this);
            for (CanvasPanelEventListener listener : actionsListeners) {
                listener.mouseClicked(event);
            }
        }

        public void mousePressed(MouseEvent e) {
            CanvasPanelMouseEvent event = new CanvasPanelMouseEvent(e, CanvasPanel.this);
            for (CanvasPanelEventListener listener : actionsListeners) {
                listener.mousePressed(event);
            }
        }

        public void mouseReleased(MouseEvent e) {
            CanvasPanelMouseEvent event = new CanvasPanelMouseEvent(e, CanvasPanel.this);
            for (CanvasPanelEventListener listener : actionsListeners) {
                listener.mouseReleased(event);
            }
        }

        public void mouseEntered(MouseEvent e) {
            CanvasPanelMouseEvent event = new CanvasPanelMouseEvent(e, CanvasPanel.this);
            for (CanvasPanelEventListener listener : actionsListeners) {
                listener.mouseEntered(event);
            }
        }

        public void mouseExited(MouseEvent e) {
            CanvasPanelMouseEvent event = new CanvasPanelMouseEvent(e, CanvasPanel.this);
            for (CanvasPanelEventListener listener : actionsListeners) {
                listener.mouseExited(event);
            }
        }
    }

    /**
     * Listener for zooming 
     */
    class ZoomListener implements MouseWheelListener {

        public void mouseWheelMoved(MouseWheelEvent e) {
            if (e.isAltDown()) { //alt = zooming
                // zooming wheel frequency
                double newZoom = getVisuModel().getZoom() - (e.getWheelRotation() / (double) 30);
                // Steps that would reach 0.1 or below are ignored rather than clamped, so zoom
                // stays above 0.1.
                if (newZoom > 0.1) {
                    getVisuModel().setZoom(newZoom);
                    setDynamicCenterPosition(new Point2D.Double(e.getX(), e.getY()));
                    repaint();
                }
            }
        }

        /**
         * Setting the zoom center to zoom zone: if the displayed canvas is
         * smaller than the panel it stays "fix" (center = image center point),
         * else the panel coordinate zoom is translated in canvas coordinate
         * that is set as new center
         *
         * @param coordPanelZoom : coordinate at zooming position relative to
         * panel system
         */
        void setDynamicCenterPosition(Point2D.Double coordPanelZoom) {
            // converting panel coordinate into canvas coordinate
            Point2D.Double coordCanvasZoom = getVisuModel().coordPanel_to_DisplayedCanvas(coordPanelZoom);
            // setting center point
            if (getVisuModel().getWidth() <= getWidth() & getVisuModel().getHeight() <= getHeight()) {// can't wandering around whole pictures
                getVisuModel().setCenterPourcentage(50, 50); //rapport to image
            } else {
                getVisuModel().setCenterPosition(coordCanvasZoom);//towards the coordinate
            }
        }
    }

    /**
     * Listener for dragging action on canvasPanel : event changing pan
     * position.
     */
    class DragPanelListener implements MouseMotionListener, MouseListener {

        /**
         * Last pointer position during a middle-button drag; null when no pan is in progress.
         */
        protected Point oldPosition = null;

        public void mouseDragged(MouseEvent e) {
            if (SwingUtilities.isMiddleMouseButton(e)) {
                // The first drag event only records the start, so the view does not jump.
                if (oldPosition == null) {
                    oldPosition = e.getPoint();
                } else {
                    // Moves the center by the old minus the new position in panel pixels: dragging
                    // 10 pixels right passes (-10, 0).
                    getVisuModel().addPositionToCenter(new Point2D.Double(oldPosition.getX() - e.getPoint().getX(), oldPosition.getY() - e.getPoint().getY()));
                    oldPosition = e.getPoint();
                    repaint();
                }
            }
        }

        public void mouseReleased(MouseEvent e) {
            // Only a middle-button release ends the pan.
            if (SwingUtilities.isMiddleMouseButton(e)) {
                oldPosition = null;
            }
        }

        public void mouseMoved(MouseEvent e) {
            // nothing
        }

        public void mouseClicked(MouseEvent e) {
            // nothing
        }

        public void mousePressed(MouseEvent e) {
            // nothing
        }

        public void mouseExited(MouseEvent e) {
            // nothing
        }

        public void mouseEntered(MouseEvent e) {
            // nothing
        }
    }

}
