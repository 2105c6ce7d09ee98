package com.telsatec.model.utils;

import java.awt.image.BufferedImage;

public class ImageUtils
{
    /**
     * Prints the image size and type on one line of standard output.
     */
    public static void printDescription(BufferedImage image)
    {
        System.out.println("Image " + image.getWidth() + "x" + image.getHeight() + ", type " + image.getType());
    }
}
