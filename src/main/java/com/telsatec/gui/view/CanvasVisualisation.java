package com.telsatec.gui.view;

import com.telsatec.model.Canvas;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Maps between three coordinate spaces: the panel, the displayed (zoomed) canvas shifted by
 * startX/startY, and the real image pixels. The center is kept in percent of the displayed size.
 */
public class CanvasVisualisation
{
    /**
     * Le top-left du canvas dans sa fenetre.
     **/
    protected int startX = 0;
    protected int startY = 0;
    /**
     * La hauteur et largeur a afficher du canvas.
     **/
    protected Dimension displayDim = new Dimension(100, 100);
    /**
     * Le zoom correspond au rapport entre les dimensions du canvas réel et les dimensions a afficher du canvas. (Il est donc
     * independant de la hauteur et largeur.)
     **/
    protected double zoom = 1.0;
    /**
     * La position decrite en pourcentage du centre du canvas affiché au milieu de la fenetre du panel.
     */
    protected Point2D.Double center;
    protected JPanel panel;
    protected Canvas canvas;
    protected BufferedImage image;

    public CanvasVisualisation(JPanel panel, Canvas canvas)
    {
        this.panel = panel;
        this.canvas = canvas;
        image = canvas.getBufferedImage();
        // computeDimension reads only image and zoom, so it may run before center is set.
        computeDimension();
        center = new Point2D.Double(50, 50);
    }

    public void computeDimension()
    {
        // setZoom does not call this, so callers must recompute after changing the zoom. Example:
        // a 1600x1200 image at zoom 0.5 gives 800x600.
        displayDim.width = (int) (zoom * image.getWidth());
        displayDim.height = (int) (zoom * image.getHeight());
    }

    public void computeStartPosition()
    {
        Point2D displayedCenter = getCenterPosition();
        // Puts the chosen center at the panel middle. Example: panel width 1000, displayed width
        // 800 and center 50% give 500 - 400 = 100. Integer division drops the half pixel on odd
        // widths.
        startX = (int) ((panel.getWidth() / 2) - displayedCenter.getX());
        startY = (int) ((panel.getHeight() / 2) - displayedCenter.getY());
    }

    /**
     * Rend la position du centre dans l'image affichee
     **/
    public Point2D getDisplayedCenter()
    {
        return new Point2D.Double(displayDim.width * center.getX() / 100, displayDim.height * center.getY() / 100);
    }

    /**
     * Transforme une coordonee dans le panel en la meme coordonee dans le panel du canvas. (Prend en compte le startX et startY.)
     **/
    public Point2D.Double coordPanel_to_DisplayedCanvas(Point2D.Double coordPanel)
    {
        return new Point2D.Double(coordPanel.getX() - startX, coordPanel.getY() - startY);
    }

    /**
     * Transforme une coordonee dans l'affichage du canvas en la meme coordonee dans le canvas reel. (Prend en compte le zoom.)
     **/
    public Point2D.Double coordDisplayedCanvas_to_RealCanvas(Point2D.Double coordDisplayed)
    {
        return new Point2D.Double(coordDisplayed.getX() / zoom, coordDisplayed.getY() / zoom);
    }

    public Point2D.Double coordPourcentageCanvas_to_DisplayedCanvas(Point2D.Double cordPourcentage)
    {
        return new Point2D.Double(displayDim.width * cordPourcentage.getX() / 100, displayDim.height * cordPourcentage.getY() / 100);
    }

    public Point2D.Double coordDisplayedCanvas_to_PourcentageCanvas(Point2D.Double coordDisplayed)
    {
        // A zero displayed width or height yields infinite or NaN percentages.
        return new Point2D.Double(100 * coordDisplayed.getX() / displayDim.width, 100 * coordDisplayed.getY() / displayDim.height);
    }

    public Point2D.Double coordPanel_to_RealCanvas(Point2D.Double coordPanel)
    {
        // Example: panel point (300,200) with start (100,50) and zoom 0.5 gives real point
        // (400,300).
        return coordDisplayedCanvas_to_RealCanvas(coordPanel_to_DisplayedCanvas(coordPanel));
    }

    public int getStartX()
    {
        return startX;
    }

    public void setStartX(int startX)
    {
        this.startX = startX;
    }

    public int getStartY()
    {
        return startY;
    }

    public void setStartY(int startY)
    {
        this.startY = startY;
    }

    /**
     * Returns the live Dimension, which setWidth, setHeight and computeDimension write into.
     */
    public Dimension getDimension()
    {
        return displayDim;
    }

    public void setDimension(Dimension dim)
    {
        this.displayDim = dim;
    }

    public int getWidth()
    {
        return displayDim.width;
    }

    public int getHeight()
    {
        return displayDim.height;
    }

    public void setWidth(int w)
    {
        displayDim.width = w;
    }

    public void setHeight(int h)
    {
        displayDim.height = h;
    }

    public double getZoom()
    {
        return zoom;
    }

    public void setZoom(double zoom)
    {
        this.zoom = zoom;
    }

    /**
     * Returns the live point, which addPositionToCenter changes in place.
     */
    public Point2D getCenterPourcentage()
    {
        return center;
    }
    /**
     * Position absolu a l'echelle du canvas a afficher. (Prend en compte le zoom.)
     * */
    public Point2D getCenterPosition()
    {
        return coordPourcentageCanvas_to_DisplayedCanvas(center);
    }

    public void setCenterPourcentage(Point2D.Double center)
    {
        this.center = center;
    }

    public void setCenterPourcentage(int x, int y)
    {
        this.center = new Point2D.Double(x, y);
    }

    /**
     * Position absolu a l'echele du canvas a afficher. (Prend en compte le zoom.)
     **/
    public void setCenterPosition(Point2D.Double pos)
    {
        center = coordDisplayedCanvas_to_PourcentageCanvas(pos);
    }
    
    /**
     * Converts a displayed-pixel offset to percent before adding it. It changes the existing
     * point, so any object given to setCenterPourcentage moves too.
     */
    void addPositionToCenter(Point2D.Double addedPos)
    {
        center.setLocation(center.getX() + coordDisplayedCanvas_to_PourcentageCanvas(addedPos).getX(),
            center.getY() + coordDisplayedCanvas_to_PourcentageCanvas(addedPos).getY());
    }
}
