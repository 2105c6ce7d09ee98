package com.telsatec.gui.view.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Accepts files whose lower-cased name ends with a suffix. Suffixes are compared as given, so they
 * should be lower case. Without a dot, "jpg" also matches "xjpg".
 */
public class FileFilter extends javax.swing.filechooser.FileFilter
{
    /**
     * The description that will be displayed in the list file chooser
     **/
    private String description;

    /**
     * The accepted file name suffixes
     **/
    private List<String> Suffixes;

    /**
     * The implementation of a filter to supply for a JFileChooser
     * 
     * @param description
     *            the name that is going to be displayed in the file chooser
     */
    public FileFilter(String description)
    {
        if (description == null)
            throw new NullPointerException("Unvalid description: null");
        this.description = description;
        this.Suffixes = new ArrayList<String>();
    }

    ////// Implémentation de la méthode accept
    @Override
    public boolean accept(File file)
    {
        String nomFichier;
        // Directories always pass so the chooser can browse into them. An empty suffix list
        // accepts every file.
        if (file.isDirectory() || Suffixes.size() == 0)
            return true;
        nomFichier = file.getName().toLowerCase();
        Iterator<String> it = Suffixes.iterator();
        while (it.hasNext()) {
            if (nomFichier.endsWith(it.next()))
                return true;
        }
        return false;
    }

    ////// Implémentation de la méthode getDescription
    @Override
    public String getDescription()
    {
        // Example: "Images" with jpg and png gives "Images (jpg png )".
        StringBuffer buffer = new StringBuffer(description);
        buffer.append(" (");
        Iterator<String> it = Suffixes.iterator();
        while (it.hasNext())
            buffer.append(it.next()).append(" ");
        return buffer.append(")").toString();
    }

    public void setDescription(String description)
    {
        if (description == null)
            throw new NullPointerException("Unvalid description: null");
        this.description = description;
    }

    public void addSuffixe(String Suffixe)
    {
        if (Suffixe == null)
            throw new NullPointerException("Unvalid description: null");
        // Duplicates are kept, and removeSuffixe drops only the first match.
        this.Suffixes.add(Suffixe);
    }

    public void removeSuffixe(String Suffixe)
    {
        this.Suffixes.remove(Suffixe);
    }

    public void clearSuffixes()
    {
        this.Suffixes.clear();
    }

    /**
     * Returns the live list, so changing it changes what accept allows.
     */
    public List<String> getSuffixes()
    {
        return Suffixes;
    }
}
