/*
 * Builds the two Swing panels of the plan navigation screen: an option bar whose add buttons
 * depend on permission checks, and a two-column table listing each plan with its edit and delete
 * buttons. Both methods create their actions as inner-class instances of the one controller given
 * to the constructor, so every button calls back into that controller. Each plan row is identified
 * by its map key, which is passed to that row's action buttons.
 */
package fr.fenvavio.nas.views.navigation;

import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.controller.ControllerViewNavigation;
import fr.fenvavio.nas.model.migrate.PlanData;
import fr.fenvavio.nas.ui.application.JTableForm;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSButtonTab;
import fr.fenvavio.nas.ui.style.JSLDataArray;
import fr.pelsator.model.nas.ControlVersion;

import info.clearthought.layout.TableLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class NavigationListView {

    /**
     * Controller whose inner action classes (Add, AddSuperPlan, Edit, Delete) back every button
     * built here; set once in the constructor.
     */
    private final ControllerViewNavigation m_controller;

    public NavigationListView(ControllerViewNavigation planController) {
        this.m_controller = planController;
    }

    /**
     * Returns a 5x5 TableLayout panel with two FILL columns and two 40-pixel rows between 2-pixel
     * gutters. With both add rights and a superplan-capable version, the add button spans both
     * columns of row 1 and the superplan button spans row 3. With only the add right, the add
     * button sits alone in cell 1,1. Without the add right the panel is returned empty.
     */
    public JPanel loadPanelOption() 
    {
        // Row heights: indices 1 and 3 are the button rows, and indices 0, 2 and 4 are 2-pixel
        // spacers.
        double[] sizePanel =
        {
            2,
            40, 
            2, 
            40, 
            2 
        };

        // Column widths: indices 1 and 3 share the remaining width, so the constraint "1,1,3,1"
        // (first column, first row, last column, last row) spans both columns of row 1.
        double[] sizeColumns =
        {
            2,
            TableLayout.FILL, 
            2, 
            TableLayout.FILL, 
            2 
        };
        
        // TableLayout expects the column sizes first and the row sizes second.
        final JPanel jPanelOption = new JPanel(new TableLayout(
                new double[][]
                {
                    sizeColumns, 
                    sizePanel
                }));
        
        if (AppVariables.isAllow("ControllerViewNavigation", "add_plan"))
        {
            if (ControlVersion.isVersionWithSuperplan() && AppVariables.isAllow("ControllerViewNavigation", "add_superplan")) 
            {
                jPanelOption.add(new JSButton(GlobalVarApp.iPLUS_20, "GLOBAL_ADD", m_controller.new Add()), "1,1,3,1");
                jPanelOption.add(new JSButton("HYPER_NAVIGATION", m_controller.new AddSuperPlan()), "1,3,3,3");
            } 
            else 
            {
                jPanelOption.add(new JSButton(GlobalVarApp.iPLUS_20, "GLOBAL_ADD", m_controller.new Add()), "1,1");
            }
        }
        return jPanelOption;
    }

    /**
     * Builds one table row per map entry, in the map's iteration order. The first cell shows the
     * plan name and the second is a panel holding edit and/or delete buttons, depending on the two
     * permission checks. An empty map yields a table with only the header. If neither right is
     * granted, each action cell is an empty panel.
     */
    public JComponent loadPanelList(Map<String, PlanData> hashPlanData)
    {
        //On defini le header
        String[] header = new String[]
        {
            "HEADER_LABEL_NAME",
            "HEADER_LABEL_ACTION",
        };
        //On créé la liste des composants jPanelComponent
        List<ArrayList<JComponent>> jComponent = new ArrayList<>();


        // One Edit and one Delete action are shared by all rows; the buttons tell the rows apart
        // by the key each one is given.
        ControllerViewNavigation.Delete actionDelete = m_controller.new Delete();
        ControllerViewNavigation.Edit actionEdit = m_controller.new Edit();
        
        // Permissions are read once before the loop rather than once per row.
        boolean aclEdit = AppVariables.isAllow("ControllerViewNavigation", "edit");
        boolean aclErase = AppVariables.isAllow("ControllerViewNavigation", "erase");
        
        for (Map.Entry<String, PlanData> entry : hashPlanData.entrySet()) {
            String key = entry.getKey();
            PlanData value = entry.getValue();
            
            JPanel jPanelAction = new JPanel();
            if (aclEdit)
                jPanelAction.add(new JSButtonTab(actionEdit, GlobalVarApp.iPENCIL_SQUARE_O, key));
            if (aclErase)
                jPanelAction.add(new JSButtonTab(actionDelete, GlobalVarApp.iTRASH, key));

            ArrayList<JComponent> jPanelComponent = new ArrayList<>();

            // Superplans get a " (SuperPlan)" suffix so that they stand out from ordinary plans in
            // the same list.
            if (value.isIsSuperPlan()) 
                jPanelComponent.add(new JSLDataArray(value.getPlanName() + " (SuperPlan)"));
            else 
                jPanelComponent.add(new JSLDataArray(value.getPlanName()));

            jPanelComponent.add(jPanelAction);
            // Each row list must follow the header order: name cell first, action cell second.
            jComponent.add(jPanelComponent);
        }
        
        JComponent jPanelMain = new JPanel();
        // getJTable fills jPanelMain from the header and the row lists, and the filled panel is
        // what this method returns.
        JTableForm.getJTable(jPanelMain, header, jComponent);
        
        return jPanelMain;
    }
}
