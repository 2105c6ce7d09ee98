/*
 * Holds the foreground and background colours for the whole process in one instance reached
 * through getInstance. Each setter stores the colour and then calls every registered listener, in
 * the order the listeners were added.
 */
package com.telsatec.model;

import java.awt.Color;
import java.util.ArrayList;

public class GlobalVariables
{

    protected Color foregroundColor = Color.BLACK;
    protected Color backgroundColor = Color.WHITE;
    protected ArrayList<GlobalVariableListener> listeners = new ArrayList<>();
    private static GlobalVariables instance = new GlobalVariables();

    // singleton utility
    public static GlobalVariables getInstance()
    {
        return instance;
    }

    public Color getForegroundColor()
    {
        return foregroundColor;
    }

    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setForegroundColor(Color foregroundColor)
    {
        this.foregroundColor = foregroundColor;
        firePropertyChanged();
    }

    public void setBackgroundColor(Color backgroundColor)
    {
        this.backgroundColor = backgroundColor;
        firePropertyChanged();
    }

    public void addListener(GlobalVariableListener listener)
    {
        // No listener is ever removed, and adding the same listener twice makes it run twice per
        // change.
        listeners.add(listener);
    }

    protected void firePropertyChanged()
    {
        for (GlobalVariableListener listener : listeners) {
            listener.globalPropertyChange();
        }
    }
}
