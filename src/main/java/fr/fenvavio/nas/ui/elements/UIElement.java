package fr.fenvavio.nas.ui.elements;

import java.awt.geom.AffineTransform;

/**
 * Contient les objets partagés pour dessiner.
 *
 */
public class UIElement
{
    /**
     * Static, so shared by every element instance.
     */
    public final static StringBuilder	stringBuilder	= new StringBuilder();

    /**
     * Shared identity transform; callers clone it instead of changing it.
     */
    public static final AffineTransform	atTmp			= new AffineTransform();
}
