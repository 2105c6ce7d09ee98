/*
 * Holds the program's single list of canvas actions. The list is built once, when the class loads,
 * and is seeded with one BrushTool, which is also returned as the default action.
 */
package com.telsatec.actions.model;

import com.telsatec.actions.tools.BrushTool;

import java.util.ArrayList;

public class ActionsList extends ArrayList<CanvasAction> {
    protected BrushTool brushTool;

    private ActionsList() {
        brushTool = new BrushTool();
        // The brush becomes the list's first entry.
        add(brushTool);
    }
    
    private static ActionsList instance = new ActionsList();

    public static ActionsList getInstance() {
        return instance;
    }
    
    public CanvasAction getDefaultAction() throws Exception {
        return getBrushTool();
    }

    public BrushTool getBrushTool() {
        return brushTool;
    }
}
