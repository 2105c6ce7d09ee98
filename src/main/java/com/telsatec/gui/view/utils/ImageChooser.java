package com.telsatec.gui.view.utils;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

public class ImageChooser extends JFileChooser
{

    /**
     * The implementation of a Jfilechooser that only allow readable images for the format that the current JVM can handle.
     */
    public ImageChooser()
    {
        String[] suffixes = ImageIO.getReaderFileSuffixes();
        FileFilter filter = new FileFilter("Images");
        for (int i = 0; i < suffixes.length; i++) {
            filter.addSuffixe(suffixes[i]);
        }
        addChoosableFileFilter(filter);
        // Also makes it the active filter. The chooser's default all-files filter stays
        // selectable.
        setFileFilter(filter);
    }

}
