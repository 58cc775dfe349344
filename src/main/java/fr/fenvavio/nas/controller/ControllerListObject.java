/*
 * Builds a desktop panel where the user picks hosts for the currently selected view, and saves
 * that pick as view-object relations. init loads the host groups the current group may see.
 * initListHostGrp then fills m_HashMapHost (group id to host id to name) and seeds
 * m_HostSelectedList with hosts already linked to the view. initHostList rebuilds all three lists
 * and the center panel from that state. Each button and double-click handler edits
 * m_HostSelectedList and calls initHostList again, and saving runs on a background thread.
 */
package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.com.sql.RestSqlGroup;
import fr.fenvavio.nas.com.sql.RestSqlObject;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppMonitoring;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.model.migrate.MonitoringElement;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.fenvavio.nas.ui.style.JSScrollPane;
import fr.pelsator.model.nas.GroupRelation;

import info.clearthought.layout.TableLayout;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.json.JSONArray;

/**
 * The jPanelCenter, jPanelLeft and m_sBuilder used below come from the parent controller;
 * m_sBuilder is a shared scratch buffer, so every use first resets it with setLength(0).
 */
final class ControllerListObject extends ControllerAppProcessDesktop {

	/**
	 * Shown after each edit to the selection and hidden again once saveObject finishes, so its
	 * visibility marks unsaved changes.
	 */
	public JSButton m_jButtonSave;
	public JTextField m_jTextfieldSearch;
	private JSButton m_jButtonAddHostGroup;
	private JSButton m_jButtonDelHostGroup;
	private JSButton m_jButtonSearch;
	private JSButton m_jButtonEraseSearch;
	private JSButton m_jButtonAddHost;
	
	public JList<Object> m_jListHostGroup;
	public JList<Object> m_jListHost;
	public JList<Object> m_jListHostSelected;

	private final JSScrollPane m_jScrollHostGroup = new JSScrollPane();
	private final JSScrollPane m_jScrollHost = new JSScrollPane();
	private final JSScrollPane m_jScrollHostSelected = new JSScrollPane();

	/**
	 * Rows of m_jListHostGroup are built from this list in the same order, so a selected row index
	 * in that JList is used directly as an index here.
	 */
	public List<MonitoringElement> m_arrayHostGrp;
	/**
	 * Keyed by group id, then host id; a host that belongs to two groups is stored under both
	 * group keys.
	 */
	public Map<String,Map<String,String>> m_HashMapHost = new HashMap<String,Map<String,String>>();
	
	/**
	 * Parallel to the rows of m_jListHost: row i shows the host whose id is m_HostList.get(i).
	 */
	public List<String> m_HostList = new ArrayList<>();
	/**
	 * Host ids chosen for the view; this is the list saveObject writes.
	 */
	public List<String> m_HostSelectedList = new ArrayList<>();
	/**
	 * Parallel to the rows of m_jListHostSelected, so removal handlers map a row index back to a
	 * host id.
	 */
	public List<String> m_HostList2 = new ArrayList<>();
	/**
	 * Group id to name for the groups whose hosts the middle list shows; cleared and refilled on
	 * each initHostList.
	 */
	public Map<String,String> m_HashMapHostGroupeSelected = new HashMap<String,String>();
	

	private boolean m_isChange;
	
	/**
	 * Created once and reattached to every new JList that initHostList builds.
	 */
	private final ClickEventHostGrp clickEventHostGrp = new ClickEventHostGrp();
	private final ClickEventHost clickEventHost = new ClickEventHost();
	private final ClickEventDelHostSelected clickEventDelHostSelected = new ClickEventDelHostSelected();

	/**
	 * Constructor
	 *
	 */
	public ControllerListObject() 
	{
		init();
	}
	
	/**
	 * Seach Return selected element(s)
	 * 
	 */
	private class Search implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			// initHostList reads the search field itself, so no text is passed here.
			initHostList();
		}
	}

	/**
	 * Remove Search
	 * 
	 */
	private class RemoveSearch implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			m_jTextfieldSearch.setText("");
			initHostList();
		}
	}

	/**
	 * The order matters: initTabHostGrpService must fill m_arrayHostGrp before initListHostGrp and
	 * initHostList read it, and the search field must exist before initHostList reads its text.
	 */
	private void init()
	{
		// Columns 1, 5 and 9 stretch to hold the three lists, columns 3 and 7 size to the buttons
		// between them, and the 2s are pixel gaps.
		double sizePanel[][] = 
			{
					{2, TableLayout.FILL, 2, TableLayout.PREFERRED, 2, TableLayout.FILL, 2, TableLayout.PREFERRED, 2, TableLayout.FILL,2}, 
					{2, TableLayout.PREFERRED, 2,TableLayout.PREFERRED, 2, TableLayout.FILL, 2, TableLayout.FILL, 2, 2}
			};
		jPanelCenter.setLayout(new TableLayout(sizePanel));
		
		m_jButtonSearch = new JSButton(  GlobalVarApp.iSEARCH,"GLOBAL_SEARCH",new Search());
		m_jButtonEraseSearch = new JSButton(  GlobalVarApp.iERASER,"GLOBAL_ERASE",new RemoveSearch());
	
		m_jButtonSave = new JSButton(GlobalVarApp.iSAVE,"GLOBAL_SAVE",new Save());
		
		// add arrayHostGrp
		initTabHostGrpService();
		
		m_jButtonAddHostGroup = new JSButton(  GlobalVarApp.iPLUS_20,"GLOBAL_ADD",new AddHostGrp());
		m_jButtonDelHostGroup = new JSButton(  GlobalVarApp.iMINUS,"GLOBAL_ERASE",new DelHostSelected());
		m_jButtonAddHost = new JSButton(  GlobalVarApp.iPLUS_20,"GLOBAL_ADD",new AddHost());

		m_jTextfieldSearch = new JTextField();
		// Pressing Enter in the search field triggers the same refresh as the search button.
		m_jTextfieldSearch.addKeyListener(new KeyAdapter() 
		{
            public void keyReleased(KeyEvent event) {
            	if(KeyEvent.VK_ENTER == event.getKeyCode()) {
            		initHostList();
            	}
            }
		});
		initListHostGrp();
		
		initHostList();

		double sizeJPanelButtonConf[][] =
			{
				{2,40,2,40,2},			
				{2,40,2}
			};
		
		jPanelLeft.setLayout(new TableLayout(sizeJPanelButtonConf));
		jPanelLeft.add(m_jButtonSave,"1,1");
		jPanelLeft.add(new JSButton(GlobalVarApp.iTRASH, "GLOBAL_ERASE",new Erase()),"3,1");

		revalidate();
		repaint();
	}

	/**
	 * Skips null children. The containsKey check against the view's existing elements (keyed by
	 * host id) marks already-linked hosts as selected. The contains check keeps a host found in
	 * two groups from being added twice.
	 */
	private void initListHostGrp()
	{		
		int iSize = m_arrayHostGrp.size();
		MonitoringElement hostgroup;
		int iSize2;
		Map<String,MonitoringElement> arrayHostSelected = RestSqlObject.getElementsHashMapNDS(AppVariables.getViewIdSelected());
		for(int iCount = 0; iCount < iSize; iCount++ ) {
			hostgroup = m_arrayHostGrp.get(iCount);
			iSize2 = hostgroup.getElementsChilds().size();
			for(int iCount2 = 0; iCount2 < iSize2; iCount2++ ) {
				MonitoringElement host = hostgroup.getElementsChilds().get(iCount2);
				if( host!= null )
				{
					m_HashMapHost.putIfAbsent(hostgroup.getM_sObjectId(), new HashMap<>());
					m_HashMapHost.get(hostgroup.getM_sObjectId()).put(host.getM_sObjectId(), host.getM_sObjectName());					
					if( arrayHostSelected.containsKey(host.getM_sObjectId()) && !m_HostSelectedList.contains(host.getM_sObjectId()) ) 
						m_HostSelectedList.add( host.getM_sObjectId());
				}
			}
		}
	}
	
	/**
	 * The set of groups to show comes from one of two sources. With search text it is every group.
	 * Otherwise it is the rows selected in the previous group JList. On the first call
	 * m_jListHostGroup is still null, so the set is empty and the middle list starts empty.
	 */
	public void initHostList()
	{
		String sSearch = m_jTextfieldSearch.getText();		
		ArrayList<String> arrayHostGroup = new ArrayList<String>();
		
		m_HashMapHostGroupeSelected.clear();
		
		int iSize = m_arrayHostGrp.size();
		// Holds the previous group selection so it can be restored on the new JList.
		int[] buffer = null;
		
		if(!sSearch.isEmpty()) {
			for(int iCount = 0; iCount < iSize; iCount++) {
				m_HashMapHostGroupeSelected.put(m_arrayHostGrp.get(iCount).getM_sObjectId(), m_arrayHostGrp.get(iCount).getM_sObjectName());
			}			
		}
		else if(m_jListHostGroup!=null) {
			buffer = m_jListHostGroup.getSelectedIndices();
			for(int iCount = 0; iCount < buffer.length; iCount++) {
				m_HashMapHostGroupeSelected.put(m_arrayHostGrp.get(buffer[iCount]).getM_sObjectId(), m_arrayHostGrp.get(buffer[iCount]).getM_sObjectName());
			}
		}
				
		for(int iCount = 0; iCount<iSize;iCount++)
		{
			// Chosen groups get a green HTML background only when no search is active. Example:
			// groups A and B with A selected and no search give row 0 as A wrapped in HTML and row
			// 1 as plain B.
			if( m_HashMapHostGroupeSelected.containsKey(m_arrayHostGrp.get(iCount).getM_sObjectId()) && sSearch.isEmpty()) 
			{
				m_sBuilder.setLength(0);
				m_sBuilder.append("<html><b><table bgcolor='#82AA30'>");
				m_sBuilder.append(m_arrayHostGrp.get(iCount).getM_sObjectName());
				m_sBuilder.append("</table></b></html>");
				arrayHostGroup.add(m_sBuilder.toString());
			}
			else arrayHostGroup.add(m_arrayHostGrp.get(iCount).getM_sObjectName());
		}

		// Assign arraylist in itemlist
		m_jListHostGroup = new JList<>(arrayHostGroup.toArray());
		// The restored indices stay valid because the rows are rebuilt in m_arrayHostGrp order.
		if( buffer != null )
			m_jListHostGroup.setSelectedIndices(buffer);
		m_jScrollHostGroup.getViewport().removeAll();
		m_jScrollHostGroup.getViewport().add(m_jListHostGroup);   				

		ArrayList<String> arrayHost = new ArrayList<String>();
		m_HostList.clear();
		
		// The middle list shows hosts of the chosen groups that are not yet selected and have a
		// non-empty id and a non-null name. The name must also contain the search text, ignoring
		// case; empty search text matches all. A host in two chosen groups gives two rows, and the
		// order follows HashMap iteration, not m_arrayHostGrp.
		for (Map.Entry<String, String> entry : m_HashMapHostGroupeSelected.entrySet()) {
			
			for (Map.Entry<String, String> entry2 : m_HashMapHost.getOrDefault(entry.getKey(), new HashMap<>()).entrySet()) {
				
				if( !m_HostSelectedList.contains(entry2.getKey()) && !entry2.getKey().isEmpty() && entry2.getValue() != null) {
					if (entry2.getValue().toUpperCase(Locale.getDefault()).indexOf(sSearch.toUpperCase(Locale.getDefault())) != -1 || sSearch.isEmpty()) {
						arrayHost.add(entry2.getValue());
						m_HostList.add(entry2.getKey());
					}
				}
			}
		}

		// Assign arraylist in itemlist
		m_jListHost = new JList<>(arrayHost.toArray());
		m_jScrollHost.getViewport().removeAll();
		m_jScrollHost.getViewport().add(m_jListHost);
		
		m_HostList2.clear();
		ArrayList<String> arrayHostSelected = new ArrayList<String>();
		// The right list scans every group, not only the chosen ones, for selected hosts whose
		// name matches the search. A selected host under two groups yields two rows, and a row is
		// highlighted when its group is among the chosen ones.
		for (var entry : m_HashMapHost.entrySet()) {
			    for (var entry2 : entry.getValue().entrySet()) {
			    	if( m_HostSelectedList.contains(entry2.getKey()) && !entry2.getKey().isEmpty() && entry2.getValue() != null) {
						if (entry2.getValue().toUpperCase(Locale.getDefault()).indexOf(sSearch.toUpperCase(Locale.getDefault())) != -1 || sSearch.isEmpty()) {
							if ( m_HashMapHostGroupeSelected.containsKey(entry.getKey()) )
							{
								m_sBuilder.setLength(0);
								m_sBuilder.append("<html><b><table bgcolor='#82AA30'>");
								m_sBuilder.append(entry2.getValue());
								m_sBuilder.append("</table></b></html>");
								arrayHostSelected.add(m_sBuilder.toString());
							}
							else arrayHostSelected.add(entry2.getValue());
							// Appended in step with the row just added, keeping row index i mapped
							// to host id i.
							m_HostList2.add(entry2.getKey());
						}
			        }
			    }
			}
		
		// Assign arraylist in itemlist
		m_jListHostSelected = new JList<>(arrayHostSelected.toArray());
		m_jScrollHostSelected.getViewport().removeAll();
		m_jScrollHostSelected.getViewport().add(m_jListHostSelected);
		
		// Create and Add labels
		JSLLegend jLabelHostSelect = new JSLLegend("",2);
		// The count is the size of m_HostSelectedList, which can include hosts hidden from the
		// right list by the search filter.
		if( !m_HostSelectedList.isEmpty() ) {
			m_sBuilder.setLength(0);
			m_sBuilder.append(AppDictionnary.getString("LABEL_NUMBER_HOST_SELECTED"));
			m_sBuilder.append(m_HostSelectedList.size());
			jLabelHostSelect.setText(m_sBuilder.toString());
		}	
		else jLabelHostSelect.setText(AppDictionnary.getString("LABEL_LIST_HOST_SELECTED"));		
		jLabelHostSelect.setFont(GlobalVarApp.FONTCB16);
		
		JSLLegend jLabelRechercher = new JSLLegend("LABEL_LIST_SEARCH");
		jLabelRechercher.setFont(GlobalVarApp.FONTCB16);
		JSLLegend jLabelColHostGroupe = new JSLLegend("LABEL_LIST_HOST_GROUP",2);
		jLabelColHostGroupe.setFont(GlobalVarApp.FONTCB16);
		JSLLegend jLabelColHostSelectable = new JSLLegend("LABEL_LIST_HOST_CHOICE",2);
		jLabelColHostSelectable.setFont(GlobalVarApp.FONTCB16);


		// Search panel layout
	    double sizePaneSearch[][] = 
		{
				{TableLayout.FILL, 2, TableLayout.FILL, TableLayout.FILL}, 
				{30}
		};
        JPanel jPanelSearch = new JPanel(new TableLayout(sizePaneSearch));
        jPanelSearch.add(m_jTextfieldSearch, "0,0");
        jPanelSearch.add(m_jButtonSearch, "2,0");
        jPanelSearch.add(m_jButtonEraseSearch, "3,0");
        
		// The JLists were just replaced, so the shared listeners must be attached again.
		m_jListHostGroup.addMouseListener(clickEventHostGrp);
		m_jListHost.addMouseListener(clickEventHost);
		m_jListHostSelected.addMouseListener(clickEventDelHostSelected);
		
		// update scroll
		m_jScrollHostGroup.getViewport().setViewPosition(new Point(0,m_jScrollHostGroup.getVerticalScrollBar().getValue()) );
		m_jScrollHost.getViewport().setViewPosition(new Point(0,m_jScrollHost.getVerticalScrollBar().getValue()));
		m_jScrollHostSelected.getViewport().setViewPosition(new Point(0,m_jScrollHostSelected.getVerticalScrollBar().getValue()));
		
		// The whole center panel is cleared and refilled on each refresh. Cell strings are
		// "col,row", or "col1,row1,col2,row2" for a span, indexing the columns and rows of the
		// layout set in init.
		jPanelCenter.removeAll();
		
		jPanelCenter.add(jLabelRechercher,"1,1");
		jPanelCenter.add(jPanelSearch,"3,1,7,1");

		jPanelCenter.add(jLabelColHostGroupe,"1,3");
		jPanelCenter.add(jLabelColHostSelectable,"5,3");
		jPanelCenter.add(jLabelHostSelect,"9,3");

		jPanelCenter.add(m_jScrollHostGroup,"1,5,1,8");
		jPanelCenter.add(m_jScrollHost,"5,5,5,8");
		jPanelCenter.add(m_jScrollHostSelected,"9,5,9,8");

		jPanelCenter.add(m_jButtonAddHostGroup,"3,5,3,7");
		jPanelCenter.add(m_jButtonAddHost,"7,5");
		jPanelCenter.add(m_jButtonDelHostGroup,"7,7");

		jPanelCenter.validate();
		jPanelCenter.repaint();
	}

	private class ClickEventHostGrp implements MouseListener
	{
	    public void mouseClicked(MouseEvent e) 
	    {
			// A double click that leaves exactly one group selected refreshes the lists to show
			// that group's hosts.
			if (e.getClickCount() > 1)
			{
				if( 1 == m_jListHostGroup.getSelectedIndices().length )
				{
					initHostList();
				}
			}
	    }

		@Override
		public void mouseEntered(MouseEvent e) {}

		@Override
		public void mouseExited(MouseEvent e) {}

		@Override
		public void mousePressed(MouseEvent e) {}

		@Override
		public void mouseReleased(MouseEvent e) {}
	}
	
	private class ClickEventHost implements MouseListener
	{
	    public void mouseClicked(MouseEvent e) 
	    {
			if(e.getClickCount() > 1)
			{	
				// The middle list excludes hosts already in m_HostSelectedList, so this add cannot
				// duplicate an id.
				if( 1 == m_jListHost.getSelectedIndices().length )
				{
					setChange(true);
					
					for(int iCount : m_jListHost.getSelectedIndices())
						m_HostSelectedList.add(m_HostList.get(iCount));

					m_jButtonSave.setVisible(true);
					initHostList();	
				}
			}
	    }

		@Override
		public void mouseEntered(MouseEvent e) {}

		@Override
		public void mouseExited(MouseEvent e) {}

		@Override
		public void mousePressed(MouseEvent e) {}

		@Override
		public void mouseReleased(MouseEvent e) {}
	}
	
	private class ClickEventDelHostSelected implements MouseListener
	{
	    public void mouseClicked(MouseEvent e) 
	    {
			if (e.getClickCount() > 1)
			{
				// List.remove(Object) drops the first matching id, which takes the host out of the
				// selection whichever of its rows was clicked.
				if( 1 == m_jListHostSelected.getSelectedIndices().length )
				{
					setChange(true);
					
					for(int iCount : m_jListHostSelected.getSelectedIndices())
						m_HostSelectedList.remove(m_HostList2.get(iCount));
					
					m_jButtonSave.setVisible(true);
					initHostList();	
				}
			}
	    }

		@Override
		public void mouseEntered(MouseEvent e) {}

		@Override
		public void mouseExited(MouseEvent e) {}

		@Override
		public void mousePressed(MouseEvent e) {}

		@Override
		public void mouseReleased(MouseEvent e) {}
	}

	/**
	 * Get selected element in the list of hostgroup available
	 * 
	 */
	private class AddHostGrp implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			// Only refreshes: the rows already selected in the group list become the chosen set
			// inside initHostList.
			initHostList();	
		}
	}
	
	/**
	 * Get selected element in the list of applications group to
	 * the list of applications group selected element.
	 * 
	 */
	private class AddHost implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{			
			setChange(true);
			// Each selected row index is mapped through m_HostList to a host id.
			for (int iCount : m_jListHost.getSelectedIndices())
			{
				m_HostSelectedList.add(m_HostList.get(iCount));
			}
			m_jButtonSave.setVisible(true);
			initHostList();	
		}
	}
	
	/**
	 * Remove selected element in the list 
	 * of application selected.
	 * 
	 */
	private class DelHostSelected implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			setChange(true);
			// Each selected row index is mapped through m_HostList2 and the id is removed by
			// value.
			for (int iCount : m_jListHostSelected.getSelectedIndices())
			{
				m_HostSelectedList.remove(m_HostList2.get(iCount));
			}
			
			m_jButtonSave.setVisible(true);
			initHostList();	
		}
	}

	/**
	 * Clean all selection 
	 * in the list of application selected.
	 * 
	 */
	private class Erase implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			int iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_REMOVE_ALL_LIST_MESSAGE","GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
			// The selection is cleared only on YES, but the lists are refreshed either way.
			if(iResult == JOptionPane.YES_OPTION)
			{
				setChange(true);
				
		 		m_HostSelectedList.clear();
				m_jButtonSave.setVisible(true);
			}
			initHostList();		
		}
	}
	
	/**
	 * Retrieve all services or hostgroups and hosts
	 * 
	 */
	private void initTabHostGrpService()
	{
		// Non-admins get the current group's host groups if there are any, otherwise its
		// host-service list. When host groups exist, m_arrayHostGrp is the same list object as
		// arrayBufferHostGrp, so the loop below appends to it each host-service entry whose id
		// matches no group id. Example: groups G1, G2 and services H1, G1 give G1, G2, H1.
		m_arrayHostGrp = new ArrayList<>();
		if( !AppVariables.isbIsGroupAdmin() )
		{
			List<MonitoringElement> arrayBufferHostGrp = RestSqlGroup.getHostGroupToGroup(AppVariables.getCurrentGroup());
			List<MonitoringElement> arrayBufferHost = RestSqlGroup.getHostService(AppVariables.getCurrentGroup());
			
			if(!arrayBufferHostGrp.isEmpty())
				m_arrayHostGrp = arrayBufferHostGrp;
			else if(!arrayBufferHost.isEmpty())
				m_arrayHostGrp = arrayBufferHost;
			
			if(!arrayBufferHostGrp.isEmpty())
			{
				for(int iCount = 0; iCount < arrayBufferHost.size(); iCount++)
				{
					boolean bTest = false;

					for(int iCount2 = 0; iCount2 < arrayBufferHostGrp.size(); iCount2++)
					{
						if(arrayBufferHost.get(iCount).getM_sObjectId().equals(arrayBufferHostGrp.get(iCount2).getM_sObjectId()))
						{
							bTest = true;
						}
					}					
					if(bTest == false)
						m_arrayHostGrp.add(arrayBufferHost.get(iCount));
				}
			}		
		}
		else {
			// Group admins get the monitoring-wide list of host groups with hosts.
			m_arrayHostGrp = AppMonitoring.getListHostgroupHosts();	
		}
	}
	
	@Override
	public void runSave(boolean isOnchangeProcess) {
		// A one-shot single-thread executor runs the save. shutdown lets the queued task finish
		// and then releases the thread.
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(this::runnableSave);
		executor.shutdown();
	}
	
	/**
	 * Save selected element to a list
	 *  
	 */
	private class Save implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			final ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(ControllerListObject.this::runnableSave);
			executor.shutdown();
		}
	}
	
	public void runnableSave()
	{
		// Sets the application's in-progress flag for the duration of saveObject.
		AppDispatch.setIsProgressProcess(true);
		saveObject();
		AppDispatch.setIsProgressProcess(false);
	}

	/**
	 * Replaces the view's relations rather than merging them. It deletes all existing ones, then
	 * inserts one GroupRelation JSON per selected host id, pairing the view id with the host id.
	 * With an empty selection the view ends up with no relations. When reached through
	 * runnableSave it runs on the executor thread.
	 */
	public void saveObject()
	{
 		JSONArray jsArray = new JSONArray();	
		RestSqlObject.deleteAllViewObjectRelationNDS(AppVariables.getViewIdSelected());
		
		for(String value : m_HostSelectedList) {
			GroupRelation viewGroupRelation = new GroupRelation();
			viewGroupRelation.setElementId1(AppVariables.getViewIdSelected());
			viewGroupRelation.setElementId2(value);
			jsArray.put(viewGroupRelation.getJson());
		}
			
		RestSqlObject.insertViewObjectRelation(jsArray);
		
		m_sBuilder.setLength(0);
		// The log entry records the action and the view id that was rewritten.
		m_sBuilder.append("- Action = Alter - List = ");
		m_sBuilder.append(AppVariables.getViewIdSelected());

		AppVariables.insertLog("INFO",getClass().getName(),m_sBuilder.toString());
		// Clears the change flag and hides Save, so the panel no longer reports unsaved edits.
		setChange(false);
		m_jButtonSave.setVisible(false);
	}

	@Override
	public boolean isChange() {
		return m_isChange;
	}

	@Override
	public void setChange(boolean isChange) {
		this.m_isChange = isChange;		
	}	
}
