package com.telsatec.gui.view;

import com.telsatec.gui.view.utils.ImageChooser;
import com.telsatec.model.Canvas;
import com.telsatec.model.utils.CanvasIO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Main frame. Each opened image gets its own CanvasWindow on the desktop pane.
 */
public class TelsaTecWindow extends JFrame
{
    protected JMenuBar menu_Bar = new JMenuBar();
    protected JMenu file_Menu = new JMenu("File");
    protected JMenu edit_Menu = new JMenu("Edit");
    protected JMenu zoom_Menu = new JMenu("Zoom");
    protected JMenuItem openFile_Item = new JMenuItem("Open");
    protected JMenuItem undo_Item = new JMenuItem("Undo");
    protected JMenuItem redo_Item = new JMenuItem("Redo");
    protected JMenuItem zoomLess_Item = new JMenuItem("Less");
    protected JMenuItem zoomMore_Item = new JMenuItem("More");
    protected JMenuItem zoom100_Item = new JMenuItem("100%");

    protected JPanel contentPane = new JPanel(new BorderLayout());
    protected JDesktopPane desktopPane = new JDesktopPane();
    private JToolBar toolBar;

    /**
     * Construct the panel with the menu bar on top and the children panel below
     */
    public TelsaTecWindow()
    {
        setSize(800, 800);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("TelsaTec");
        initMenu();
        setContentPane(contentPane);
        contentPane.add(desktopPane, BorderLayout.CENTER);
        // Shown before the startup image loads, so a failed load still leaves an empty, usable
        // window.
        setVisible(true);

        try {
            // The relative path is resolved against the working directory. A load failure only
            // shows a message dialog.
            open(CanvasIO.load("test/hd.jpg"));
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null, "File could'nt be open (\"" + ex.getMessage() + "\")");
        }
    }

    /**
     * Starts the program; run it from the directory that holds test/.
     */
    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(TelsaTecWindow::new);
    }

    /**
     * Initialise the menu bar with there JMenuItem and Listener.
     */
    protected void initMenu()
    {
        // Relate the open file item to it's event
        openFile_Item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ImageChooser chooser = new ImageChooser();
                int returnVal = chooser.showOpenDialog(TelsaTecWindow.this);
                // Cancel or a chooser error returns without opening anything.
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = chooser.getSelectedFile();
                    try {
                        open(CanvasIO.load(file.getPath()));
                    } catch (IOException ex) {
                        JOptionPane.showMessageDialog(null, "File could'nt be open (\"" + ex.getMessage() + "\" : " + file.getPath()
                            + "\"");
                    }
                }
            }
        });
        // Add item on file menu
        file_Menu.add(openFile_Item);
        file_Menu.setMnemonic('F');

        // Edit Menu
        undo_Item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Does nothing while no canvas window is selected.
                CanvasPanel panel = getCurrentCanvasPanel();
                if (panel != null) {
                    panel.undo();
                }
            }
        });
        redo_Item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                CanvasPanel panel = getCurrentCanvasPanel();
                if (panel != null) {
                    panel.redo();
                }
            }
        });
        undo_Item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
        // Redo is Ctrl+Alt+Z, kept separate from the Ctrl+Z undo stroke.
        redo_Item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
        edit_Menu.add(undo_Item);
        edit_Menu.add(redo_Item);
        edit_Menu.setMnemonic('E');

        // Zoom menu
        zoomLess_Item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                CanvasPanel panel = getCurrentCanvasPanel();
                if (panel != null) {
                    panel.setZoom(panel.getVisuModel().getZoom() - 0.1);
                }
            }
        });
        zoomMore_Item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                CanvasPanel panel = getCurrentCanvasPanel();
                if (panel != null) {
                    panel.setZoom(panel.getVisuModel().getZoom() + 0.1);
                }
            }
        });
        zoom100_Item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                CanvasPanel panel = getCurrentCanvasPanel();
                if (panel != null) {
                    panel.setZoom(1.0);
                }
            }
        });
        zoom_Menu.add(zoomLess_Item);
        zoom_Menu.add(zoomMore_Item);
        zoom_Menu.add(zoom100_Item);
        zoom_Menu.setMnemonic('Z');

        // add item to the bar
        menu_Bar.add(file_Menu);
        menu_Bar.add(edit_Menu);
        menu_Bar.add(zoom_Menu);

        // Show menu bar
        setJMenuBar(menu_Bar);
    }

    /**
     * Create a new window that contain a canvas panel that has the given canvas
     * 
     * @param canvas the canvas to display
     */
    protected void open(Canvas canvas)
    {
        CanvasPanel canvasPanel = new CanvasPanel(this, canvas);
        CanvasWindow canvasWindow = new CanvasWindow(canvasPanel);
        canvasWindow.setContentPane(canvasPanel);
        canvasWindow.pack();
        canvasWindow.setVisible(true);

        // Add the new canvas window to the desktop
        desktopPane.add(canvasWindow);
        // A vetoed maximise is only logged, and the frame keeps its packed size.
        try {
            // maximize it
            canvasWindow.setMaximum(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(TelsaTecWindow.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Attach the tool bar to the base panel
     * 
     * @param bar the tool bar to attach
     */
    public void setToolbar(JToolBar bar)
    {
        toolBar = bar;
        // A null bar is only stored, and nothing is added to the layout.
        if (toolBar != null) {
            contentPane.add(toolBar, BorderLayout.NORTH);
        }
        repaint();
    }

    /**
     * Get current selected canvas panel.
     * 
     * @return the canvas panel, or null when no canvas window is selected
     */
    public CanvasPanel getCurrentCanvasPanel()
    {
        // Get the current selected canvas window
        JInternalFrame frame = desktopPane.getSelectedFrame();
        return frame == null ? null : ((CanvasWindow) frame).getCanvasPanel();
    }
}
