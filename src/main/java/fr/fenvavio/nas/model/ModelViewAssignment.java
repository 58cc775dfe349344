/*
 * Edits which monitored hosts and services are assigned to the graphic areas, labels and links of
 * the selected view, and saves those edits. The constructor loads the view's areas, links and
 * stored virtual host. It then attaches each link to the areas whose centres its end points sit
 * on. setObjectToRect, resetElementRect and replaceUUID change data ids and set change flags on
 * elements, areas and the view. saveView reads those flags to batch inserts, updates and deletes,
 * and when the virtual host option is on it rebuilds the XML definition with generatHostVirtuel.
 * applyView saves and then asks the server to reload the view.
 */
package fr.fenvavio.nas.model;

import fr.fenvavio.nas.com.sql.RestSqlArea;
import fr.fenvavio.nas.com.sql.RestSqlComponent;
import fr.fenvavio.nas.com.sql.RestSqlFilter;
import fr.fenvavio.nas.com.sql.RestSqlVirtualHost;
import fr.fenvavio.nas.com.ws.RestWsControllerView;
import fr.fenvavio.nas.common.AppLogger;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.ServiceMonitoring;
import fr.fenvavio.nas.common.data.AppLicence;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.tools.xml.DataXml;
import fr.fenvavio.nas.common.tools.xml.XMLW3C;
import fr.fenvavio.nas.common.tools.xml.XmlParse;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementLink;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.fenvavio.nas.model.migrate.MonitoringElement;
import fr.pelsator.model.nas.VirtualHostModel;

import java.awt.Color;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JList;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jdom2.JDOMException;
import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Works on the inherited lists m_arrayElementArea and m_arrayElementLink, which the ModelView
 * loaders fill. The editing and saving methods walk these lists in list order.
 */
public class ModelViewAssignment extends ModelView
{
	/**
	 * Used both as the root tag of the virtual host definition and as the attribute that marks an
	 * entry as itself virtual, so parsing and generation must keep this name in step.
	 */
	private static final String VIRTUAL_ELEMENT = "virtualElement";

	private static final String ELEMENTS = "elements";

	/**
	 * Tag of each referenced item. Its ID attribute is the number that the formula refers to as
	 * [id].
	 */
	private static final String ELEMENT = "element";

	private static final String ID = "id";
    
	/**
	 * Virtual host stored for this view, or null when there is none. saveView replaces it after an
	 * insert and clears it after a delete, and generatHostVirtuel reads its old definition to keep
	 * the weights.
	 */
	private VirtualHostModel m_virtualHostView;

    /**
     * Host list built in the constructor from the monitoring tree. The service list is built from
     * this list's selection.
     */
    private JList<ModelListObject.ComboItem> m_jListHost;
    private JList<ModelListObject.ComboItem> m_jListService;

	/**
	 * Set only when the licence check in the constructor passes; otherwise it stays null.
	 */
	private String m_sFilterId;

	/**
	 * Permet d'activer l'enregistrement de l'host virtuel de la vue
	  */
	private boolean m_bHostVirtuelView;
	/**
	 * Permet d'activer l'inclusion des données virtuelles lors de la génération de la définition virtuelle
	 */
	private boolean m_bHostVirtuelInclude;
	/**
	 * Parametre permettant de définir la formule virtuel
	 */
	private boolean m_bHostVirtuelOR;

	/**
	 * Buffer shared by the label-text builders in setObjectToRect. Each use clears it with
	 * setLength(0) before appending.
	 */
	private final StringBuilder stringBuilder = new StringBuilder();

	/**
	 * Reads the view id chosen in AppVariables. The loaders must run before the loop below,
	 * because that loop walks m_arrayElementArea and m_arrayElementLink.
	 */
	public ModelViewAssignment()
	{
		super(AppVariables.getViewIdSelected());

		if (AppLicence.isModuleRs2i()) {
			setM_sFilterId(RestSqlFilter.getViewFilter(super.getM_sViewSelected()));

		}
		super.loadElementsListView();
		super.loadWidgetList();
        super.loadVirtualHostList();
		super.loadElements(true);

		m_virtualHostView = RestSqlVirtualHost.getViewVirtualHost(super.getViewSelected());

		for (ElementArea elementArea : m_arrayElementArea)
		{
			String AreaType = elementArea.getM_sGraphicAreaType();

			// Les zones non encore enregistrées de ces types sont marquées comme modifiées
			if (elementArea.getM_iGraphicElementId() == -1 &&
				(AreaType.equals("details")
					|| AreaType.equals("detailspages")
					|| AreaType.equals("infos")
					|| AreaType.equals("timeline")
					|| AreaType.equals("eventboard")
					|| AreaType.equals("eventGroupSummaries")
					|| AreaType.equals("eventGroupCounters")
					|| AreaType.equals("workflowSubtitleAlerts")
					|| AreaType.equals("conductorTrain")
					|| AreaType.equals("conductorAlerts")
					|| AreaType.equals("workflow")))
			{
				elementArea.setM_bChange(true);
			}
			if (m_arrayElementLink != null)
			{
				for (ElementLink elementLink : m_arrayElementLink)
				{
					// Centre of the area, with width and height halved by a right shift. For
					// example, an area at x=10 with width 40 gives iX = 10 + 20 = 30. A link end
					// must sit exactly on that point to be attached.
					int iX = (elementArea.getM_iXOrigine() + (elementArea.getM_iWitdh() >> 1));
					int iY = (elementArea.getM_iYOrigine() + (elementArea.getM_iHeight() >> 1));
					// Because of the else, a link whose two ends both sit on this centre is set
					// only as the source.
					if (elementLink.getM_iXOrigine() == iX && elementLink.getM_iYOrigine() == iY)
					{
						elementLink.setM_elementAreaSource(elementArea);
					}
					else if (elementLink.getM_iXDestination() == iX && elementLink.getM_iYDestination() == iY)
					{
						elementLink.setM_elementAreaTarget(elementArea);
					}
					// Every link is checked, so an area can be the source or target of any
					// number of links.
				}
			}
		}

		// Modifie le zoom pour l'affichage
		super.setM_dZoom(0.75);

        // Récupère la liste d'host
		ModelListObject listModel = new ModelListObject();
        // The service list is filtered by the selected hosts. The host list was just created and
        // has no selection yet, so the service list starts from an empty host selection.
        setM_jListHost(new JList<>(listModel.initListObject(ServiceMonitoring.getlistMonitoredItems(), 0, null, false)));
        setM_jListService(new JList<>(listModel.initListService(ServiceMonitoring.getlistMonitoredItems(), 0, getM_jListHost().getSelectedValuesList(), false)));
    }

	/**
	 * Builds the view's virtual host XML: a virtualElement root with an operande attribute, an
	 * elements list with one element per referenced item, and a formula that weights each item.
	 * Example: two found hosts in OR mode, with a stored weight of 2.0 for the second, give ids 0
	 * and 1 and the formula [0]*1.0||[1]*2.0. Returns an empty string if no DOM builder can be
	 * made.
	 */
	private String generatHostVirtuel()
	{
		// AND joins terms with '+' and OR joins them with '||'. The same operator is written in
		// every gap of the formula.
		String chararacter = "+";
		String operande = "and";
		if (isM_bm_bHostVirtuelOR())
		{
			chararacter = "||";
			operande = "or";
		}
		// Weights from the stored definition, keyed by the item's text (its external id) rather
		// than its old number, because numbers are reassigned on each build. Virtual items get
		// their own map, so a plain item and a virtual item with the same text keep separate
		// weights.
		Map<String, Double> arrayRules = new LinkedHashMap<>();
		Map<String, Double> arrayRulesVirtual = new LinkedHashMap<>();
		if(m_virtualHostView != null)
		{
			String sRulesOrigine = m_virtualHostView.getVirtualHostDefinition();


			try
			{
				final List<DataXml> dataXml0 = XmlParse.parseDom(sRulesOrigine, ELEMENT);
				final List<DataXml> dataXml1 = XmlParse.parseDom(sRulesOrigine, "formula");
				final LinkedHashMap<String, DataXml> element = new LinkedHashMap<>();

				for (final DataXml data : dataXml0)
				{
					// Keys are wrapped in brackets to match the formula terms; for example, id 3
					// is stored as [3].
					element.put("[" + data.m_hashtableAttribute.get(ID) + "]", data);
				}

				String formula = "";
				// If the definition holds several formula tags, the last one wins.
				for (final DataXml data : dataXml1)
				{
					formula = data.m_svalue;
				}

                // "[||]" is a character class that matches a single '|'. An OR gap '||' therefore
                // yields an empty piece between the two bars, which the isEmpty check skips.
                // Example: [0]*1.0||[1]*2.0 gives [0]*1.0, an empty piece, and [1]*2.0.
                String[] sSubString = formula.split("[||]");
				for (String str : sSubString)
				{
					if (!str.isEmpty())
					{
                        // An AND formula is split on '+': [0]*1.0+[1]*2.0 gives [0]*1.0 and
                        // [1]*2.0. Splitting each of these on '*' gives the bracketed id and its
                        // weight, such as [1] and 2.0.
                        String[] sSubString2 = str.split("[+]");
						for (String str2 : sSubString2)
						{
							if (!str2.isEmpty())
							{
                                String[] sSubString3 = str2.split("[*]");

                                // The type defaults to H. V wins when the entry is flagged
                                // virtual; otherwise the text is checked for -Svc- and then for
                                // -Host-.
                                char cType = 'H';
                                final String isVirtualHost = element.get(sSubString3[0]).m_hashtableAttribute.get(VIRTUAL_ELEMENT);
								if ("true".equals(isVirtualHost)) {
									cType = 'V';
								} else if(element.get(sSubString3[0]).m_svalue.contains("-Svc-"))
								{
									cType = 'S';
								}  else if(element.get(sSubString3[0]).m_svalue.contains("-Host-"))
								{
									cType = 'H';
								}

                                String sOperande = element.get(sSubString3[0]).m_svalue;

                                // H and S go to the same map, so only V changes where a weight is
                                // kept.
                                switch (cType)
								{
									case 'V':
									{
										arrayRulesVirtual.put(sOperande, Double.parseDouble(sSubString3[1]));
										break;
									}
									case 'H':
									case 'S':
									{
										arrayRules.put(sOperande, Double.parseDouble(sSubString3[1]));
										break;
									}
								}
							}
						}
					}
				}
			}
			catch (JDOMException | IOException e)
			{
				// A parse error is only logged. The maps keep whatever was filled before the
				// error, and any missing weight falls back to 1.0 below.
				AppLogger.getLogger().error("NAS : ", e);
			}
		}


		// Left empty when no DocumentBuilder can be made, and returned as is.
		String sXml = "";
		DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();

		DocumentBuilder constructeur = null;
		try
		{
			constructeur = fabrique.newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			AppLogger.getLogger().error("NAS : ", e);
		}

		if (constructeur == null)
		{
			return sXml;
		}

		final Document domDocument = constructeur.newDocument();
		final Element elementRoot = domDocument.createElement(VIRTUAL_ELEMENT);
		domDocument.appendChild(elementRoot);
		elementRoot.setAttribute("operande", operande);

        final StringBuilder sRules = new StringBuilder();

        final Element elementConfiguration = domDocument.createElement(ELEMENTS);
		// Ids are given in walk order starting at 0, one per written element: areas and their
		// labels first, then links. This keeps them matched to the bracketed terms of the formula.
		int iId = 0;

        for (ElementArea elementArea : m_arrayElementArea)
		{
			// A rect area contributes its child labels rather than itself.
			if(elementArea.getM_sGraphicAreaType().equals("rect"))
			{
				for (ElementModel element : elementArea.getM_arrayChildsElement())
				{
					// A non-virtual label is written only when ServiceMonitoring.searchItems finds
					// its data uid, so items missing from the current monitoring list drop out of
					// the definition.
					if(element.getM_sGraphicElementType() != null && ! "rectVirtualHost".equals(element.getM_sGraphicElementType()))
					{
                        final String sExternalId = element.getM_sDataUid();

						if (sExternalId != null && !sExternalId.isEmpty())
						{
                            final int[] iResult = ServiceMonitoring.searchItems(sExternalId);
							if (iResult.length > 0)
							{
								final Element elementXml = domDocument.createElement(ELEMENT);
								elementXml.setAttribute(ID, String.valueOf(iId));
								elementXml.setAttribute(VIRTUAL_ELEMENT, String.valueOf(false));
								elementXml.setTextContent(sExternalId);

								// Ajout de le noeud de description du composant XML
								elementConfiguration.appendChild(elementXml);

								// Weight from the previous definition, or 1.0 when the item is
								// new.
								double dValue = 1.0;

								if (arrayRules.containsKey(sExternalId))
								{
									dValue = arrayRules.get(sExternalId);
								}

								// The operator goes before every term except the first, giving
								// [0]*w||[1]*w with no leading or trailing operator.
								if (sRules.length() != 0)
								{
									sRules.append(chararacter);
								}

								sRules.append('[');
                                sRules.append(String.valueOf(iId));
								sRules.append(']');
								sRules.append('*');
								// append(double) writes the Java text form of the weight, such as
								// 1.0 or 2.5.
								sRules.append(dValue);

								iId++;
							}
						}
					}
					else if(isM_bHostVirtuelInclude())
					{
						// Host virtuel

						final String sExternalId = element.getM_sExternal_Id();

						// A virtual label uses its external id instead of its data uid, and is
						// written without a searchItems check.
						if (sExternalId != null && !sExternalId.isEmpty())
						{
							final Element elementXml = domDocument.createElement(ELEMENT);
							elementXml.setAttribute(ID, String.valueOf(iId));
							elementXml.setAttribute(VIRTUAL_ELEMENT, String.valueOf(true));
							elementXml.setTextContent(sExternalId);

							// Ajout de le noeud de description du composant XML
							elementConfiguration.appendChild(elementXml);

							double dValue = 1.0;

							if (arrayRulesVirtual.containsKey(sExternalId))
							{
								dValue = arrayRulesVirtual.get(sExternalId);
							}

							if (sRules.length() != 0)
							{
								sRules.append(chararacter);
							}

							sRules.append('[');
							sRules.append(String.valueOf(iId));
							sRules.append(']');
							sRules.append('*');
							sRules.append(dValue);

							iId++;
						}
					}
				}
			}
			else
			{
                String sExternalId;
				// A non-rect area is handled as a single item. Virtual host areas are written only
				// when inclusion is on.
				if (elementArea.getM_sGraphicElementType() != null && ! "nlaVirtualHost".equals(elementArea.getM_sGraphicElementType()))
				{
					sExternalId = elementArea.getM_sDataUid();

					if (sExternalId != null && !sExternalId.isEmpty())
					{
                        final int[] iResult = ServiceMonitoring.searchItems(sExternalId);
						if (iResult.length > 0)
						{
							final Element elementXml = domDocument.createElement(ELEMENT);
							elementXml.setAttribute(ID, String.valueOf(iId));
							elementXml.setAttribute(VIRTUAL_ELEMENT, String.valueOf(false));
							elementXml.setTextContent(sExternalId);

							// Ajout de le noeud de description du composant XML
							elementConfiguration.appendChild(elementXml);

							double dValue = 1.0;

							if (arrayRules.containsKey(sExternalId))
							{
								dValue = arrayRules.get(sExternalId);
							}

							if (sRules.length() != 0)
							{
								sRules.append(chararacter);
							}

							sRules.append('[');
							sRules.append(String.valueOf(iId));
							sRules.append(']');
							sRules.append('*');
							sRules.append(dValue);

							iId++;
						}
					}
				}
				else
				{
					if(isM_bHostVirtuelInclude())
					{
						// Host virtuel
						sExternalId = elementArea.getM_sExternal_Id();

						if (sExternalId != null && !sExternalId.isEmpty())
						{
							final Element elementXml = domDocument.createElement(ELEMENT);
							elementXml.setAttribute(ID, String.valueOf(iId));
							elementXml.setAttribute(VIRTUAL_ELEMENT, String.valueOf(true));
							elementXml.setTextContent(sExternalId);

							// Ajout de le noeud de description du composant XML
							elementConfiguration.appendChild(elementXml);

							double dValue = 1.0;

							if (arrayRulesVirtual.containsKey(sExternalId))
							{
								dValue = arrayRulesVirtual.get(sExternalId);
							}

							if (sRules.length() != 0)
							{
								sRules.append(chararacter);
							}

							sRules.append('[');
							sRules.append(String.valueOf(iId));
							sRules.append(']');
							sRules.append('*');
							sRules.append(dValue);

							iId++;
						}
					}
				}
			}
		}

		// Links add their first interface id after all areas, with the same lookup and weighting
		// as plain labels.
		for (ElementLink componentLink : m_arrayElementLink)
		{
            String sExternalId = componentLink.getM_sObjectInterface1();

			if (sExternalId != null && !sExternalId.isEmpty())
			{
                int[] iResult = ServiceMonitoring.searchItems(sExternalId);
				if (iResult.length > 0)
				{
					final Element elementXml = domDocument.createElement(ELEMENT);
					elementXml.setAttribute(ID, String.valueOf(iId));
					elementXml.setAttribute(VIRTUAL_ELEMENT, String.valueOf(false));
					elementXml.setTextContent(sExternalId);

					// Ajout de le noeud de description du composant XML
					elementConfiguration.appendChild(elementXml);

					double dValue = 1.0;

					if (arrayRules.containsKey(sExternalId))
					{
						dValue = arrayRules.get(sExternalId);
					}

					if (sRules.length() != 0)
					{
						sRules.append(chararacter);
					}

					sRules.append('[');
					sRules.append(String.valueOf(iId));
					sRules.append(']');
					sRules.append('*');
					sRules.append(dValue);

					iId++;
				}
			}
		}

		// The formula is placed after the elements list. A view with nothing to write gives an
		// elements tag with no children and an empty formula.
		final Element formula = domDocument.createElement("formula");
		formula.setTextContent(sRules.toString());

		elementRoot.appendChild(elementConfiguration);
		elementRoot.appendChild(formula);

		sXml = XMLW3C.documentToString(domDocument);
		return sXml;
	}

	/**
	 * Rewrites every data uid that contains m_sPrefixTarget, replacing each occurrence with
	 * m_sPrefixReplacement, across non-virtual rect labels, other non-virtual areas and link
	 * interfaces. Example: old1-x with target old1 and replacement new1 becomes new1-x. Changed
	 * items and the view are flagged so that saveView stores them.
	 */
	public void replaceUUID(String m_sPrefixTarget, String m_sPrefixReplacement)
	{
		for (ElementArea elementArea : m_arrayElementArea)
		{
			if (elementArea.getM_sGraphicAreaType().equals("rect"))
			{
				for (ElementModel element : elementArea.getM_arrayChildsElement())
				{
					if (element.getM_sGraphicElementType() != null && ! "rectVirtualHost".equals(element.getM_sGraphicElementType()))
					{
						final String sExternalId = element.getM_sDataUid();

						if (sExternalId != null && !sExternalId.isEmpty() && sExternalId.contains(m_sPrefixTarget))
						{
							final String sNewExternalId = sExternalId.replace(m_sPrefixTarget, m_sPrefixReplacement);
							element.setM_sDataUid(sNewExternalId);
							element.setM_bChange(true);
							elementArea.setM_bChange(true);
							super.setM_bChange(true);

							// The display text is refreshed only when the new id matches a
							// monitored item; otherwise the old text stays.
							MonitoringElement nagiosElement = ServiceMonitoring.matchItems(sNewExternalId);
							if(nagiosElement != null)
							{
								final String sText = nagiosElement.getM_sObjectName();

								element.setM_sText(sText);
								element.setText(sText);
							}

							// Met à jour les données de monitoring
							if (sExternalId != null && !sExternalId.isEmpty())
							{
								// Unselects the old id in the monitoring data. The new id is not
								// marked as selected here.
								ServiceMonitoring.unSelectedItems(sExternalId);
							}
						}
					}
				}
			}
			else
			{
				if (elementArea.getM_sGraphicElementType() != null && ! "nlaVirtualHost".equals(elementArea.getM_sGraphicElementType()))
				{
					final String sExternalId = elementArea.getM_sDataUid();

					if (sExternalId != null && !sExternalId.isEmpty() && sExternalId.contains(m_sPrefixTarget))
					{
						final String sNewExternalId = sExternalId.replace(m_sPrefixTarget, m_sPrefixReplacement);

						elementArea.setM_sDataUid(sNewExternalId);
						elementArea.setM_bChange(true);
						super.setM_bChange(true);

						final MonitoringElement nagiosElement = ServiceMonitoring.matchItems(sNewExternalId);
						if(nagiosElement != null)
						{
							String sText = nagiosElement.getM_sObjectName();

							elementArea.setM_sText(sText);
							elementArea.setText(sText);
						}

						// Met à jour les données de monitoring
						if (sExternalId != null && !sExternalId.isEmpty())
						{
							ServiceMonitoring.unSelectedItems(sExternalId);
						}
					}
				}
			}
		}

		for (ElementLink componentLink : m_arrayElementLink)
		{
			final String sExternalId = componentLink.getM_sObjectInterface1();

			if (sExternalId != null && !sExternalId.isEmpty() && sExternalId.contains(m_sPrefixTarget))
			{
				final String sNewExternalId = sExternalId.replace(m_sPrefixTarget, m_sPrefixReplacement);

				componentLink.setM_sObjectInterface1(sNewExternalId);
				componentLink.setM_bChange(true);
				super.setM_bChange(true);

				final MonitoringElement nagiosElement = ServiceMonitoring.matchItems(sNewExternalId);
				if(nagiosElement != null)
				{
					String sText = nagiosElement.getM_sObjectName();

					componentLink.setM_sText(sText);
				}

				// Met à jour les données de monitoring
				if (sExternalId != null && !sExternalId.isEmpty())
				{
					ServiceMonitoring.unSelectedItems(sExternalId);
				}
			}
		}
	}

	/**
	 * Resets the label at index iIdLabel of area iIdZone to a blank placeholder that shows its
	 * index. Both indices go straight to List.get, so out-of-range values throw
	 * IndexOutOfBoundsException.
	 */
	public void resetElementRect(int iIdZone, int iIdLabel, boolean bforced)
	{
		final ElementArea area = m_arrayElementArea.get(iIdZone);

		// Une zone de type 8 n'est réinitialisée que si c'est forcé
		if(area.getM_iZoneConfType() ==  8 && !bforced)
		{
			return;
		}

		final ElementModel element = m_arrayElementArea.get(iIdZone).getM_arrayChildsElement().get(iIdLabel);

		// A label that was never stored has nothing to delete, so its change flag is dropped and
		// the view flag is cleared. A stored label is flagged for reset so that saveView queues
		// its id for deletion, and the view is flagged as changed.
		if(element.getM_iGraphicElementId() == -1)
		{
			element.setM_bChange(false);
			super.setM_bChange(false);
		}
		else
		{
			element.setM_bReset(true);
			area.setM_bChange(true);
			super.setM_bChange(true);
		}
		// Read before the uid is cleared below, so that the monitoring entry it pointed to can be
		// unselected.
		final String sExternalId = element.getM_sDataUid();

		if (sExternalId != null && !sExternalId.isEmpty())
		{
			ServiceMonitoring.unSelectedItems(sExternalId);
		}

		// Font settings are copied from the area so the blank label matches its zone.
		element.setM_sFontPolice(area.getM_sFontPolice());
		element.setM_iFontSize(area.getM_iFontSize());
		element.setM_sFontStyle(area.getM_sFontStyle());
		element.setM_sText("[NAME]");
		element.setToolTipText("");
		element.setM_sDataUid("");
		element.setM_sXmlExternalId("");
		element.setM_sIcon("");
		element.setImage("");
		element.setM_sHAlignement(ModelTextFormatting.getPositionCenter());
		element.setM_sHTextPosition(ModelTextFormatting.getPositionCenter());
		element.setM_sVAlignement(ModelTextFormatting.getPositionCenter());
		element.setM_sVTextPosition(ModelTextFormatting.getPositionCenter());
		element.setText(String.valueOf(iIdLabel));
		element.setIcon(null);
		element.setOpaque(true);
		element.setBackground(Color.WHITE);
		element.setForeground(GlobalVarApp.COLOR_FG_LABEL);
		// The font is rebuilt at the current zoom after all text settings are in place.
		element.initFont(getM_dZoom());
	}

    /**
     * Binds the label at iIdLabel of area iIdZone to a monitored host or service, then updates its
     * text and colours. An iItemHostGroupSelected of 0 searches every host group by id; a value n
     * searches only group n-1 of ServiceMonitoring.getlistMonitoredItems(). A non-null
     * selectedHost picks a host; otherwise selectedService is used to pick a service.
     */
    public void setObjectToRect(int iIdZone, int iIdLabel, int iItemHostGroupSelected, ModelListObject.ComboItem selectedHost, ModelListObject.ComboItem selectedService, boolean bHostNameService)
	{
		final ElementModel element = m_arrayElementArea.get(iIdZone).getM_arrayChildsElement().get(iIdLabel);

		final ElementArea elementArea = m_arrayElementArea.get(iIdZone);

		String stext = null;

		// The previous binding is unselected first, so that only the new item stays marked.
		final String sExternalId = element.getM_sDataUid();
		if (sExternalId != null && !sExternalId.isEmpty())
		{
			ServiceMonitoring.unSelectedItems(sExternalId);
		}

		// Set on a match so the code can leave the nested loops.
		boolean isTrue = false;
		if (iItemHostGroupSelected == 0) {
			// Recherche les données dans toutes les données enregistrées
			if (selectedHost != null)
			{
				// Host sélectionné : seules les valeurs du Host sont mises dans la cellule
				final List<MonitoringElement> nagiosElementHostGroup = ServiceMonitoring.getlistMonitoredItems();
				for (MonitoringElement hostGroup:nagiosElementHostGroup)
				{
					List<MonitoringElement> hostList = hostGroup.getElementsChilds();
					for (MonitoringElement host:hostList)
					{
						if (host.getM_sObjectId().equals(selectedHost.getValue()))
						{
							host.setM_bIsSelected(true);
							stext = host.getM_sObjectName();
							element.setM_sDataUid(host.getM_sObjectId());
							element.setM_sXmlExternalId("");
							isTrue = true;
							break;
						}
					}
					if (isTrue)
					{
						break;
					}
				}
			}
			else
			{
                List<MonitoringElement> hostGroups = ServiceMonitoring.getlistMonitoredItems();
				for (MonitoringElement hostGroup:hostGroups)
				{
					for (MonitoringElement host:hostGroup.getElementsChilds())
					{
						for (MonitoringElement service:host.getElementsChilds())
						{
							if (service.getM_sObjectId().equals(selectedService.getValue()))
							{
								service.setM_bIsSelected(true);
								element.setM_sDataUid(service.getM_sObjectId());
								element.setM_sXmlExternalId("");

								// In this all-groups search, host plus service text is built only
								// when bHostNameService is true. The single-group branch below
								// always builds it.
								if (bHostNameService)
								{
									stringBuilder.setLength(0);
									stringBuilder.append(host.getM_sObjectName());
									stringBuilder.append(" - ");

									// Only the part of the service name before the first " (" is
									// kept. For example, host srv1 with service CPU (load) gives
									// "srv1 - CPU". If the name starts with " (", the first part
									// is empty and the full name is used.
									String[] parts = service.getM_sObjectName().split(Pattern.quote(" ("));

									if (parts.length > 0 && ! parts[0].isEmpty()) {
										stringBuilder.append(parts[0]);
									}
									else
									{
										stringBuilder.append(service.getM_sObjectName());
									}

									// Affiche l'host et le service dans la cellule par défaut
									element.setM_sText(stringBuilder.toString());
									stext = stringBuilder.toString();
								} else {
									// Sinon, assigne seulement le nom du service
									stext = service.getM_sObjectName();
								}

								isTrue = true;
								break;
							}
						}
						if (isTrue)
						{
							break;
						}
					}
					if (isTrue)
					{
						break;
					}
				}
			}
		}
		else
		{
			// Recherche les données seulement dans le HostGroup sélectionné
			if(selectedHost == null)
			{
                // The group index is offset by one because 0 stands for all groups.
                MonitoringElement hostGroup = ServiceMonitoring.getlistMonitoredItems().get(iItemHostGroupSelected - 1);
				for (MonitoringElement host:hostGroup.getElementsChilds())
				{
					for (MonitoringElement service:host.getElementsChilds())
					{
						if (service.getM_sObjectId().equals(selectedService.getValue()))
						{
							service.setM_bIsSelected(true);
							element.setM_sDataUid(service.getM_sObjectId());
							element.setM_sXmlExternalId("");

							stringBuilder.setLength(0);
							stringBuilder.append(host.getM_sObjectName());
							stringBuilder.append(" - ");

                            String[] parts = service.getM_sObjectName().split(Pattern.quote(" ("));

							if (parts.length > 0 && ! parts[0].isEmpty()) {
								stringBuilder.append(parts[0]);
							}
							else
							{
								stringBuilder.append(service.getM_sObjectName());
							}

							// Affiche l'host et le service dans la cellule par défaut
							element.setM_sText(stringBuilder.toString());
							stext = stringBuilder.toString();
							isTrue = true;
							break;
						}
					}
					if (isTrue)
					{
						break;
					}
				}
			}
			else
			{
                MonitoringElement hostGroup = ServiceMonitoring.getlistMonitoredItems().get(iItemHostGroupSelected - 1);
                // Here the host is taken by its index in the group rather than matched by id, so
                // selectedHost.getIndex() must follow the order of the group's children.
                MonitoringElement nagiosElement = hostGroup.getElementsChilds().get(selectedHost.getIndex());
				nagiosElement.setM_bIsSelected(true);

				stext = nagiosElement.getM_sObjectName();

				element.setM_sDataUid(nagiosElement.getM_sObjectId());
				element.setM_sXmlExternalId("");
			}
		}

		// Flags are set even when nothing matched. In that case stext stays null and the label
		// keeps its old uid and text.
		elementArea.setM_bChange(true);
		element.setM_bChange(true);
		super.setM_bChange(true);
		// Clears any pending reset, so that saveView inserts or updates the label instead of
		// deleting it.
		element.setM_bReset(false);

		element.setM_iLabelNum(iIdLabel);

		// Zone configuration types 3 and 8 force the label type to rect.
		if(elementArea.getM_iZoneConfType() ==  3
        || elementArea.getM_iZoneConfType() ==  8)
		{
			element.setM_sGraphicElementType("rect");
		}

		element.setToolTipText("");
		if (stext != null)
		{
			element.setText(stext);
			element.setToolTipText(stext);
		}

		// Type 3 shows black text on green. Type 8 shows white text on black with opacity turned
		// off.
		if(elementArea.getM_iZoneConfType() ==  3)
		{
			element.setBackground(Color.GREEN);
			element.setForeground(Color.BLACK);
		}
		else
		{
			if(elementArea.getM_iZoneConfType() ==  8)
			{
				element.setBackground(Color.BLACK);
				element.setForeground(Color.WHITE);
				element.setIsOpaque(false);
				element.setOpaque(false);
			}
		}
		element.repaint();
	}

	/**
	 * Saves first so the reload sees the stored state. The view id is parsed with
	 * Integer.parseInt, so a non-numeric id throws NumberFormatException before the reload.
	 */
	public void applyView()
	{
		this.saveView();

		RestWsControllerView.reloadView(Integer.parseInt(getM_sViewSelected()));
	}

	/**
	 * Sends every flagged change to the server, then syncs the virtual host. Links go first, then
	 * labels and areas. These are collected into insert, update and delete arrays that are sent in
	 * that order, while new links and new graphs are inserted one by one. The view flag is cleared
	 * last.
	 */
	public void saveView()
	{
		if(m_arrayElementLink != null)
		{
            JSONArray jsLink = new JSONArray();
			for(ElementLink eLink : m_arrayElementLink)
			{
				if(eLink.isM_bChange())
				{
					// A new link is inserted only when it has an interface id. A new link without
					// one keeps its change flag and is skipped.
					if(eLink.getM_iGraphicElementId()  == -1 && !eLink.getM_sObjectInterface1().isEmpty())
					{
						eLink.setM_sGraphicViewId(getM_sViewSelected());
						RestSqlComponent.insertComponentLink(eLink);
						eLink.setM_bChange(false);
					}
					else if ((eLink.getM_iGraphicElementId()  != -1) && eLink.isM_bChange())
					{
						jsLink.put(eLink.getJson());
						eLink.setM_bChange(false);
					}
				}
			}

			// The update batch is sent even when it is empty.
			RestSqlComponent.updateComponentLink(jsLink);
		}

		JSONArray jsComponent = new JSONArray();
        JSONArray jsComponentUpdate = new JSONArray();
        JSONArray jsComponentDelete = new JSONArray();
		JSONArray jsComponentUpdateGraph = new JSONArray();
		JSONArray jsComponentUpdateAreaExtendedConf = new JSONArray();

		for(ElementArea eArea : m_arrayElementArea)
		{
			if(eArea.isM_bChange())
			{
				if(eArea.getM_sGraphicAreaType().equals("rect"))
				{
					// Enregistre l'ensemble des labels modifiés
					for(ElementModel element : eArea.getM_arrayChildsElement())
					{
						// A label is handled when it is changed or reset. New and changed gives an
						// insert; stored, changed and not reset gives an update; stored and reset
						// gives a delete. The label's own change flag is not cleared in this loop.
						if (element.isM_bChange() || element.isM_bReset())
						{
							if (element.getM_iGraphicElementId() == -1 && element.isM_bChange())
							{
								// Création du noeud
								element.setM_sGraphicViewId(getM_sViewSelected());
								// A new label takes the view id, area id and layer of its area
								// before being serialised.
								element.setM_iGraphicAreaId(eArea.getM_iGraphicAreaId());
								element.setM_iLayer(eArea.getM_iLayer());

								jsComponent.put(element.getJson());
							}
							else
							{
								if (element.getM_iGraphicElementId() != -1 && element.isM_bChange() && !element.isM_bReset()) {
									if(element.isM_bChange())
									{
										jsComponentUpdate.put(element.getJson());
									}
								}
								else
								{
									// Suppression du composant XML
									if(element.getM_iGraphicElementId() != -1 && element.isM_bReset())
									{
										jsComponentDelete.put(element.getM_iGraphicElementId());
										// After deletion the label counts as unstored again, so a
										// later assignment inserts it as new.
										element.setM_iGraphicElementId(-1);
										element.setM_bReset(false);
									}
								}
							}
						}
					}
				}
				else
				{
					if(eArea.getM_sGraphicAreaType().equals("graphs"))
					{
						// A graph needs a non-empty data uid to be inserted or updated. Its area
						// part goes to a separate graph batch.
						if(eArea.getM_iGraphicElementId()  == -1 && eArea.isM_bChange() && !eArea.getM_sDataUid().isEmpty())
						{
							eArea.setM_sGraphicViewId(getM_sViewSelected());
							RestSqlComponent.insertComponentGraph(eArea);
						}
						else
						{
							if ((eArea.getM_iGraphicElementId() != -1) && eArea.isM_bChange() && eArea.getM_sDataUid() != null && ! eArea.getM_sDataUid().isEmpty())
							{
								jsComponentUpdate.put(eArea.getJson());
								jsComponentUpdateGraph.put(eArea.getJsonArea());
							}
						}
					}
					else
					{
						// Any other area type is stored as a single component whose element type
						// is the area type, with label number 1.
						if(eArea.getM_iGraphicElementId()  == -1)
						{
							eArea.setM_sGraphicViewId(getM_sViewSelected());
							eArea.setM_sGraphicElementType(eArea.getM_sGraphicAreaType());
							eArea.setM_iLabelNum(1);

							jsComponent.put(eArea.getJson());
						}
						else if ((eArea.getM_iGraphicElementId() != -1) && eArea.isM_bChange())
						{
							jsComponentUpdate.put(eArea.getJson());
						}


						// filteredRect and osMap areas also send their extended configuration,
						// whether they are new or updated.
						if(eArea.getM_sGraphicAreaType().equals("filteredRect")
							|| eArea.getM_sGraphicAreaType().equals("osMap"))
						{
							jsComponentUpdateAreaExtendedConf.put(eArea.getJsonArea());
						}
					}
				}

				// Cleared once the area is queued, so an unchanged area is skipped on the next
				// save.
				eArea.setM_bChange(false);
			}
		}

		RestSqlComponent.insertComponent(jsComponent);
		RestSqlComponent.updateComponent(jsComponentUpdate);
		RestSqlComponent.deleteComponent(jsComponentDelete);
		// New labels and areas take the ids they were stored under, so a later save updates them
		// instead of inserting them again. Graphs, inserted on their own above, are not read back.
		if (jsComponent.length() > 0)
			for (ElementArea eArea : m_arrayElementArea)
				if (!eArea.getM_sGraphicAreaType().equals("graphs"))
					for (ElementModel stored : RestSqlComponent.getArrayComponentRectZone(eArea.getM_iGraphicAreaId())) {
						// Rect labels are matched to stored rows by label number. Any other area
						// takes the id of the first stored row of its area, since after that its
						// id is no longer -1.
						if (eArea.getM_sGraphicAreaType().equals("rect")) {
							for (ElementModel element : eArea.getM_arrayChildsElement())
								if (element.getM_iGraphicElementId() == -1 && element.getM_iLabelNum() == stored.getM_iLabelNum())
									element.setM_iGraphicElementId(stored.getM_iGraphicElementId());
						} else if (eArea.getM_iGraphicElementId() == -1) {
							eArea.setM_iGraphicElementId(stored.getM_iGraphicElementId());
						}
					}
		RestSqlComponent.updateComponentGraph(jsComponentUpdateGraph);
		RestSqlArea.updateAreasExtendedConfiguration(jsComponentUpdateAreaExtendedConf);

		// When the option is on, the definition is rebuilt from scratch. A new virtual host is
		// inserted and then read back, so the next save updates it; an existing one is overwritten
		// by id.
		if(isM_bHostVirtuelView())
		{
            String sRules = generatHostVirtuel();

			if(m_virtualHostView == null)
			{
				final VirtualHostModel virtualHost = new VirtualHostModel();
				virtualHost.setVirtualHostViewId(getM_sViewSelected());
				virtualHost.setVirtualHostName(this.getM_sNameView());
				virtualHost.setVirtualHostDefinition(sRules);
				RestSqlVirtualHost.insertVirtualHostView(virtualHost);

				m_virtualHostView = RestSqlVirtualHost.getViewVirtualHost(this.getViewSelected());
			}
			else
			{
				final VirtualHostModel virtualHost = new VirtualHostModel();
				virtualHost.setVirtualHostId(m_virtualHostView.getVirtualHostId());
				virtualHost.setVirtualHostName(this.getM_sNameView());
				virtualHost.setVirtualHostDefinition(sRules);

				RestSqlVirtualHost.updateVirtualHost2(virtualHost);
			}
		}
		else
		{
			// When the option is off, any stored virtual host is deleted and forgotten, so turning
			// the option on again inserts a new one.
			if(m_virtualHostView != null)
			{
				RestSqlVirtualHost.deleteVirtualHost(m_virtualHostView.getVirtualHostId(), false);
				m_virtualHostView = null;
			}
		}
		super.setM_bChange(false);
	}

	public VirtualHostModel getM_virtualHostView() {
		return m_virtualHostView;
	}

	/**
	 * Host groups are fetched from ServiceMonitoring on each call; no copy is kept in this class.
	 */
	public List<MonitoringElement> getM_arrayHostGrp() {
		return ServiceMonitoring.getlistMonitoredItems();
	}

    public JList getM_jListService()
    {
        return m_jListService;
    }

    private void setM_jListService(JList m_jListService)
    {
        this.m_jListService = m_jListService;
    }

    public JList getM_jListHost()
    {
        return m_jListHost;
    }

    private void setM_jListHost(JList m_jListHost)
    {
        this.m_jListHost = m_jListHost;
    }

    /**
     * Read by generatHostVirtuel to choose between the AND and OR forms.
     */
    private boolean isM_bm_bHostVirtuelOR()
	{
		return m_bHostVirtuelOR;
	}

	public void setM_bHostVirtuelOR(boolean m_bHostVirtuelOR) {
		this.m_bHostVirtuelOR = m_bHostVirtuelOR;
	}

	/**
	 * When true, generatHostVirtuel also writes virtual host labels and areas, flagged virtual.
	 */
	private boolean isM_bHostVirtuelInclude() {
		return m_bHostVirtuelInclude;
	}

	public void setM_bHostVirtuelInclude(boolean m_bHostVirtuelInclude) {
		this.m_bHostVirtuelInclude = m_bHostVirtuelInclude;
	}

	/**
	 * Decides in saveView whether the virtual host is written or deleted.
	 */
	private boolean isM_bHostVirtuelView() {
		return m_bHostVirtuelView;
	}

	public void setM_bHostVirtuelView(boolean m_bHostVirtuelView) {
		this.m_bHostVirtuelView = m_bHostVirtuelView;
	}

	public String getM_sFilterId() {
		return m_sFilterId;
	}

	private void setM_sFilterId(String m_sFilterId) {
		this.m_sFilterId = m_sFilterId;
	}
}
