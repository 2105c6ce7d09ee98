/*
 * Holds an image with a file path and an id counter. copyData makes a separate pixel copy, while
 * setData takes another canvas's image object itself, so History can both snapshot and restore
 * states.
 */
package com.telsatec.model;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class Canvas {

	private BufferedImage image;
	protected String filePath = "Undefined path";
	private int id = 0;

	public Canvas() {
		// The no-argument form builds a 1x1 ARGB image, which copyData replaces straight away.
		this(1, 1);
	}

	public Canvas(int w, int h) {
		this(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	public Canvas(int w, int h, int colorModel) {
		this(new BufferedImage(w, h, colorModel));
	}

	public Canvas(BufferedImage image) {
		this.image = image;
	}

	public Canvas copyData() {
		Canvas copy = new Canvas();
		copy.setFilePath(filePath);
		// The copy keeps the source image type, except TYPE_CUSTOM, which the BufferedImage
		// constructor rejects: that copy is ARGB.
		int type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
		copy.setBufferedImage(new BufferedImage(image.getWidth(),
				image.getHeight(), type));
		Graphics g = copy.getBufferedImage().getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		// The copy carries the same id, so a snapshot matches its source until the source calls
		// addId.
		copy.setId(getId());
		return copy;
	}

	public void setData(Canvas newCanvas) {
		// Shares the image object rather than its pixels, so edits to one canvas show in the other
		// unless the argument is a fresh copy.
		setBufferedImage(newCanvas.getBufferedImage());
		filePath = newCanvas.getFilePath();
		id = newCanvas.getId();
	}

	public BufferedImage getBufferedImage() {
		return image;
	}

	public void setBufferedImage(BufferedImage image) {
		this.image = image;
	}

	/**
	 * Returns the full path, the same value as getFilePath.
	 */
	public String getFileName() {
		return filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String path) {
		filePath = path;
	}

	public int getId() {
		return id;
	}

	public void addId() {
		id++;
	}

	private void setId(int id) {
		this.id = id;
	}
}
