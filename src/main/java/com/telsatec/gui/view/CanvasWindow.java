/*
 * Internal frame that shows one canvas panel as its whole content, titled with the canvas's
 * getFileName value and resizable, closable, maximizable and iconifiable.
 */
package com.telsatec.gui.view;

import javax.swing.JInternalFrame;

public class CanvasWindow extends JInternalFrame
{
    private CanvasPanel canvasPanel;

    CanvasWindow(CanvasPanel canvasPanel)
    {
        super(canvasPanel.getCanvas().getFileName(), // titre
            true, // resizable
            true, // closable
            true, // maximizable
            true // iconifiable
            );
        this.canvasPanel = canvasPanel;
        setContentPane(canvasPanel);
    }

    public CanvasPanel getCanvasPanel()
    {
        return canvasPanel;
    }
}
