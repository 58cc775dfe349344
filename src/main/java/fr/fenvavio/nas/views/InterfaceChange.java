package fr.fenvavio.nas.views;

/**
 * This interface permit to listen when a view send a change
 */
@FunctionalInterface
interface InterfaceChange {

    /**
     * Use when we can a change on view ...
     */
    void change();
}
