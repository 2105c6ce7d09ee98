/*
 * Base state shared by canvas tools: a table of string properties keyed by integer constants such
 * as NAME, an enabled flag, a busy flag and a toolbar that subclasses may build.
 */
package com.telsatec.actions.model;

import com.telsatec.gui.view.CanvasPanel;
import com.telsatec.model.Canvas;

import java.util.Hashtable;

import javax.swing.JToolBar;

public abstract class CanvasAction{
    public static final int NAME = 0;
    protected Canvas canvas = null;
    protected CanvasPanel panel = null;
    /**
     * Hashtable rejects null keys and values, so putValue with a null value throws
     * NullPointerException.
     */
    private Hashtable<Integer,String> props = new Hashtable<Integer,String>();
    protected boolean isEnabled = true;
    protected boolean isBusy = false;
    /**
     * Stays null unless a subclass sets it; CanvasPanel then keeps the window's current toolbar
     * when this action is chosen.
     */
    protected JToolBar toolBar  = null;
    
    /** Returns value for the property identified by key. */
    public String getValue(int key){
        return props.get(key);
    }

    public void putValue(int key, String value){
        props.put(key, value);
    }

    public void setEnabled(boolean b){
        this.isEnabled = b;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isBusy() {
        return isBusy;
    }

    public JToolBar getToolBar() {
        return toolBar;
    }

}
