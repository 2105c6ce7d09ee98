/*
 * Builds a tinted, alpha-masked stamp from a greyscale image file and registers with
 * GlobalVariables so the stamp is rebuilt from the current foreground color on each global change.
 * The untinted source image is kept, so every rebuild starts from it rather than from the last
 * tinted result. If the file cannot be read, the error is logged and both images stay null, so
 * getImage returns null.
 */
package com.telsatec.actions.tools;

import com.telsatec.model.GlobalVariableListener;
import com.telsatec.model.GlobalVariables;
import com.telsatec.model.utils.ImageUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class ImageBrush implements GlobalVariableListener{

    private int size;
    private BufferedImage sourceImage;
    private BufferedImage image;

    ImageBrush(int size, String imagePath){
        try {
            sourceImage = ImageIO.read(new File(imagePath));
            image = addAlphaWithBW(sourceImage, GlobalVariables.getInstance().getForegroundColor());
        }
        catch (IOException ex) {
            Logger.getLogger(ImageBrush.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.size = size;
        GlobalVariables.getInstance().addListener(this);
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public BufferedImage getImage() {
        return image;
    }

    public void setImage(BufferedImage image) {
        this.image = image;
    }
    public void globalPropertyChange(){
        image = addAlphaWithBW(sourceImage, GlobalVariables.getInstance().getForegroundColor());
    }
    
    /**
     * Turns brightness into opacity and paints every pixel in newColor: white becomes transparent,
     * black opaque, and grey (128,128,128) gets alpha 127. A null input, a stamp that could not be
     * read, gives null.
     */
    public static BufferedImage addAlphaWithBW(BufferedImage input, Color newColor) {
        if (input == null) {
            return null;
        }
        BufferedImage output = new BufferedImage(input.getWidth(), input.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = (Graphics2D)output.getGraphics();
        // Src copies source pixels, alpha included, instead of blending them onto the blank ARGB
        // target.
        g2d.setComposite(AlphaComposite.Src);
        g2d.drawImage(input, 0, 0, null);
        g2d.dispose();
        ImageUtils.printDescription(output);
        int pixel=0;
        int alpha=0;
        for(int y=0; y < output.getHeight(); y++) {
            for(int x=0; x < output.getWidth(); x++) {
                // Reads from input rather than output; every pixel of the copy drawn above is
                // overwritten here.
                pixel = input.getRGB(x,y);
                // Averages the three channels and inverts the mean: R=200, G=100 and B=60 give a
                // mean of 120 and an alpha of 135.
                alpha= 255-(((pixel & 0x00FF0000) >> 16) + ((pixel & 0x0000FF00) >> 8) + (pixel & 0x000000FF))/3;
                pixel = (alpha  <<24)
                        | newColor.getRed()<<16
                        | newColor.getGreen()<<8
                        | (newColor.getBlue()&0x000000FF);
                output.setRGB(x,y,pixel);
            }
        }
        return output;
    }
}
