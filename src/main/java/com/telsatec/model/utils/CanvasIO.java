package com.telsatec.model.utils;

import com.telsatec.model.Canvas;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class CanvasIO
{
    /**
     * Reads the image at path into a new TYPE_INT_ARGB canvas that remembers the path.
     * 
     * @throws IOException when the file can't be read or holds no image ImageIO knows
     */
    public static Canvas load(String path) throws IOException
    {
        BufferedImage read = ImageIO.read(new File(path));
        if (read == null) {
            throw new IOException("No readable image");
        }
        Canvas canvas = new Canvas(read.getWidth(), read.getHeight());
        Graphics g = canvas.getBufferedImage().getGraphics();
        g.drawImage(read, 0, 0, null);
        g.dispose();
        canvas.setFilePath(path);
        return canvas;
    }
}
