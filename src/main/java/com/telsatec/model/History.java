/*
 * Keeps newest-first undo and redo stacks of canvas snapshots for one canvas. The head of
 * undoStates is the latest saved or restored state, so undo needs at least two entries: it moves
 * that head onto redo and copies the next entry into the canvas. Redo moves the redo head back and
 * copies it in.
 */
package com.telsatec.model;

import java.util.LinkedList;

/**
 * Construit un historique d'etat d'un certains canvas.
 **/
public class History
{

	public class CanvasState {
		public Canvas canvas;
		public String action;

		private CanvasState(Canvas canvas, String action) {
			this.canvas = canvas;
			this.action = action;
		}
	}

	protected LinkedList<CanvasState> undoStates = new LinkedList<>();
	protected LinkedList<CanvasState> redoStates = new LinkedList<>();
	protected int undoSizeLimit = 10;
	protected Canvas currentCanvas;

	public History(Canvas canvas) {
		currentCanvas = canvas;
		save(canvas, "New");
	}

	public void save(Canvas canvas, String action) {
		// The trim runs before the push, so the list settles at undoSizeLimit + 1 entries: at 11
		// the oldest is dropped, and the new entry brings it back to 11.
		if (undoStates.size() > undoSizeLimit) {
			undoStates.removeLast();
		}
		if (redoStates.size() > 0) {
			redoStates.clear();
		}
		undoStates.offerFirst(new CanvasState(canvas.copyData(), action));
		canvas.addId();

	}

	public void undo() {
		if (undoStates.size() > 1) {
			redoStates.offerFirst(undoStates.pop());
			currentCanvas.setData(undoStates.getFirst().canvas.copyData());
		}
	}

	public void redo() {
		if (redoStates.size() > 0) {
			undoStates.offerFirst(redoStates.getFirst());
			currentCanvas.setData(redoStates.pop().canvas.copyData());
		}
	}

	@Override
	public String toString() {
		String text = "**Histo**\n";
		for (CanvasState ch : undoStates) {
			text += ch.action + " - " + ch.canvas.getId() + "\n";
		}
		text += "--------------\n";
		for (CanvasState ch : redoStates) {
			text += ch.action + " - " + ch.canvas.getId() + "\n";
		}
		text += "**********\n";
		return text;

	}
}
