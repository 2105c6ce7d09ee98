/*
 * Callback that GlobalVariables calls after either colour is set.
 */
package com.telsatec.model;

public interface GlobalVariableListener
{
    public void globalPropertyChange();
}
