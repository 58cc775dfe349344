/*
 * Holds copied area and link elements in static fields shared by every caller. setCopy snapshots
 * both lists, the getters hand back fresh copies, and clear empties the stored lists in place.
 * Before the first setCopy both fields are null, and every method treats that as an empty buffer.
 */
package fr.fenvavio.nas.common.clone;

import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementLink;

import java.util.ArrayList;
import java.util.List;

public final class BufferCloneElement {

    private  BufferCloneElement(){
        throw new IllegalAccessError("Utility class");
    }
    private  static List<ElementArea> elementAreaCopy;
    private  static List<ElementLink> elementLinkCopy;

    /**
     * Buffer clean
     */
    public static void clear(){
        if ( elementAreaCopy != null ){
            elementAreaCopy.clear();
        }

        if ( elementLinkCopy != null ){
            elementLinkCopy.clear();
        }
    }

    /**
     * check empty
     * @return true : is empty
     */
    public static boolean hasCopyElement(){
        // True when either list holds at least one element; for example, an empty area list with
        // one link still gives true.
        return (elementLinkCopy != null && !elementLinkCopy.isEmpty())
                || (elementAreaCopy != null && !elementAreaCopy.isEmpty());
    }

    /**
     * set copy ElementArea ElementLink
     * @param elementAreaC : liste of ElementArea
     * @param elementLinkC :  liste of ElementLink
     */
    public static void setCopy(List<ElementArea> elementAreaC, List<ElementLink> elementLinkC ){
        // Copying the argument lists means later changes by the caller do not reach the buffer.
        elementAreaCopy = new ArrayList<>(elementAreaC);
        elementLinkCopy = new ArrayList<>(elementLinkC);
    }

    /**
     * return liste
     * @return copy list ElementArea
     */
    public static List<ElementArea> getElementAreaCopy() {
        if ( elementAreaCopy != null ){
            return new ArrayList<>(elementAreaCopy);
        } else {
            return new ArrayList<>();
        }
    }
    /**
     * return liste
     * @return copy list ElementLink
     */
    public static List<ElementLink> getElementLinkCopy() {
        if ( elementLinkCopy != null ){
            return new ArrayList<>(elementLinkCopy);
        } else {
            return new ArrayList<>();
        }
    }

}
