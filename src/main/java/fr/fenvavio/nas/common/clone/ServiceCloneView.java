/*
 * Copies the layout buffered in BufferCloneView (zones, links, their labels and the selected
 * hosts) onto another view through the REST SQL classes, rescaling geometry and font sizes when
 * the two views differ in size. copyView(String) loads the target view, optionally records it as
 * dependent on the source model, and derives width and height ratios. It then calls start(), which
 * runs delete, host relations, rescale, zone insert and label insert in that order. Each step
 * reads the static fields set beforehand, so each run overwrites the previous run's settings. The
 * four-argument copyView sets prefixes and the dependency flag first, then shows which rewritten
 * UUIDs AppMonitoring knows.
 */
package fr.fenvavio.nas.common.clone;

import fr.fenvavio.nas.com.sql.RestSqlArea;
import fr.fenvavio.nas.com.sql.RestSqlComponent;
import fr.fenvavio.nas.com.sql.RestSqlObject;
import fr.fenvavio.nas.com.sql.RestSqlView;
import fr.fenvavio.nas.com.ws.RestWsControllerView;
import fr.fenvavio.nas.common.data.AppMonitoring;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.tools.design.GeneratorRectMatrix;
import fr.fenvavio.nas.model.ModelTextFormatting;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementLink;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.fenvavio.nas.model.migrate.MonitoringElement;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.pelsator.model.nas.ElementComponentModel;
import fr.pelsator.model.nas.GroupRelation;
import fr.pelsator.model.nas.ViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.json.JSONArray;

/**
 * Class for the service of Cloning View
 */
public final class ServiceCloneView {
	
	/**
	 * Id of the view being written to; set by copyView(String) and read by every delete and save
	 * step.
	 */
	private static String m_sViewIdTarget;
	
	/**
	 * Id of the buffered source view, assigned only in the dependent branch of copyView(String),
	 * yet read by saveTargetZone in both modes.
	 */
	private static String m_sViewIdSource;
	
	/**
	 * Source height divided by target height; dividing a source y or height by it gives the target
	 * value, e.g. source 1000 and target 500 give 2.0, so y 300 becomes 150.
	 */
	private static double m_dCoefHeight;
	
	/**
	 * Source width divided by target width, used the same way for x and widths.
	 */
	private static double m_dCoefWidth;
	
	/**
	 * True when both views have the same width; together with m_bHeightEqual it lets getSourceZone
	 * skip all geometry rescaling.
	 */
	private static boolean m_bWidthEqual;
	
	/**
	 * True when both views have the same height; when true, no font size is passed through
	 * getSize.
	 */
	private static boolean m_bHeightEqual;
	
	/**
	 * Substring that String.replace swaps, at every occurrence, for m_sPrefixReplacement in data
	 * UIDs, host object ids and link interface ids.
	 */
	private static String m_sPrefixTarget = "";

	/**
	 * Text written in place of each occurrence of m_sPrefixTarget.
	 */
	private static String m_sPrefixReplacement = "";
	
	/**
	 * Selects the model/depend REST inserts instead of the plain ones; copyView(String) resets it
	 * to false when it finishes.
	 */
	private static boolean m_bDepend;
	
	/**
	 * Rewritten UUIDs gathered while labels and label links are saved; duplicates are kept, so a
	 * shared UUID is checked and counted once per occurrence.
	 */
	private static final List<String> m_arrayUUID = new ArrayList<>();
	
	/**
	 * Private constructor
	 */
	private ServiceCloneView() {
		// Throwing here means that even a reflective call cannot produce an instance.
		throw new IllegalAccessError("Utility class");
	}

	/**
	 * Clone View to View and check if target host are all found
	 * @param sViewId Target View Id
	 * @param sPrefix1 Prefix1 Static Prefix
	 * @param sPrefix2 New prefix replacing sPrefix1
	 * @param bDepend true if the target view stays linked to the source model
	 */
	public static void copyView(String sViewId, String sPrefix1, String sPrefix2, boolean bDepend) {
		//UUIDs referenced by the copy, checked afterwards
		m_arrayUUID.clear();
		
		// Prefixes and the flag must be stored before the copy, because the private save steps
		// read them only from these static fields.
		m_sPrefixTarget = sPrefix1;
		
		m_sPrefixReplacement = sPrefix2;
		
		m_bDepend = bDepend;
		
		// If the target view or the buffered source is missing, nothing is copied and m_arrayUUID
		// stays empty, so the dialog reports zero found and zero not found.
		copyView(sViewId);
		// Each collected UUID is looked up in AppMonitoring; missing ones are listed numbered from
		// 1, e.g. three UUIDs with only the second missing give the line "1 - " followed by that
		// UUID.
		int icountFind = 0;
		int icountNotFind = 0;
		StringBuilder notfind = new StringBuilder();
		for (String value : m_arrayUUID) {
			boolean isFind = AppMonitoring.hasElement(value);
			if (isFind) {
				icountFind++;
			} else {
				notfind.append(icountNotFind + 1);
				notfind.append(" - ");
				notfind.append(value);
				notfind.append("\n");
				icountNotFind++;
			}
		}
		
		// The closing separator is appended even when the not-found list is empty.
		notfind.append("--------------------------------------------------------------");
		
		// Report order: header, found count, not-found count, then the numbered list built above.
		StringBuilder find = new StringBuilder();
		find.append("LOGS DUPLICATE");
		find.append("\n##############################################################\n");
		find.append("ELEMENTS FOUNDS : ");
		find.append(icountFind);
		find.append("\n--------------------------------------------------------------\n");
		find.append("ELEMENTS NOT FOUNDS : ");
		find.append(icountNotFind);
		find.append("\n");
		find.append(notfind.toString());
		// The report goes in a text area inside a warning dialog with a single default option; the
		// dialog's return value is not used.
		JTextArea textArea = new JTextArea(find.toString());
		JSOptionDialog.jOConfirmDialog(textArea, "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
	}

	
	/**
	 * Clone View to View And link host to the new View
	 * @param sIdTargetView
	 */
	public static void copyView(String sIdTargetView) {
		
		
		// Stored first because deleteConfig, saveTargetHost and the save steps all read the target
		// id from this field.
		m_sViewIdTarget = sIdTargetView;
		
		// Only the id is set before the lookup; the guard below treats a null view id on the
		// returned object as no target view.
		ViewModel view = new ViewModel();
		view.setViewId(m_sViewIdTarget);
		view = RestSqlView.getView(view);

		// Without a buffered source view or a found target, only m_bDepend is reset and nothing is
		// written.
		if (BufferCloneView.getArrayViewSource() != null && view.getViewId() != null) {
			//Get Width and Height from source view
			int iSourceHeight = BufferCloneView.getArrayViewSource().getViewHeight();
			// Source dimensions come from the buffered source view, target dimensions from the
			// loaded target.
			int iSourceWidth = BufferCloneView.getArrayViewSource().getViewWidth();
			
			//If the Clone is from Model
			if (m_bDepend) {
				//Insert link to the new view
				m_sViewIdSource = BufferCloneView.getArrayViewSource().getViewId();
				// In dependent mode the target view row is updated with the source view id as its
				// model id plus both prefixes.
				ViewModel viewModel = new ViewModel();
				viewModel.setModelId(m_sViewIdSource);
				viewModel.setViewId(m_sViewIdTarget);
				viewModel.setPrefixReplacement(m_sPrefixReplacement);
				viewModel.setPrefixTarget(m_sPrefixTarget);
				RestSqlView.updateViewModelId(viewModel);
			}
			
			//Get Width and Height from target view
			int iTargetHeight = view.getViewHeight();
			int iTargetWidth = view.getViewWidth();
			
			//Calculate Coef Height and Width
			m_dCoefHeight = (double)iSourceHeight /(double)iTargetHeight;
			m_dCoefWidth = (double)iSourceWidth /(double)iTargetWidth;
			
			//Check if height and width are the same
			m_bHeightEqual = (iTargetHeight == iSourceHeight);
			m_bWidthEqual = (iTargetWidth == iSourceWidth);
			//Start copy
			start();
			//Reload selected view
			RestWsControllerView.reloadView(Integer.parseInt(AppVariables.getViewIdSelected()));
		} 
		// Reset so a later direct call of copyView(String) runs in plain mode unless the
		// four-argument method sets the flag again.
		m_bDepend = false;
	}
	
	/**
	 * Delete Zones, labels, link from the target view
	 */
	private static void deleteConfig() {
		//delete All Object in db for target View
		RestSqlArea.deleteAreaView(m_sViewIdTarget);
		
		RestSqlObject.deleteAllViewObjectRelationNDS(m_sViewIdTarget);
		
	}
	/**
	 * Start Clone of view
	 */
	private static void start() {
		//delete target configuration
		deleteConfig();
		//Link selected hosts to the target view
		saveTargetHost();
		//Calculate Zone from Source Coordinate to target coordinate
		getSourceZone();
		//Send Zone to db in order to get id for each zone
		saveTargetZone();
		//Add Labels and Interface to Save Configuration
		saveTargetLabel();
	}
	
	/**
	 * Calcul All Zones and links from Source Coordinate to Target Coordinates
	 */
	private static void getSourceZone() {
		// Only recalculate when source and target sizes differ
		if (!m_bHeightEqual || !m_bWidthEqual) {
			// The buffered area and link objects are rescaled in place; start() runs this before
			// saveTargetZone, which reads the same getters.
			List<ElementArea> elementsArea = BufferCloneView.getArrayElementArea();
			//Link
			List<ElementLink> elementLinks = BufferCloneView.getArrayElementLink();
			// The link loop must run before the zone loop: it matches link endpoints against the
			// zones' unscaled positions, which the zone loop overwrites.
			for (ElementLink componentLink : elementLinks) {
				// Original endpoints and center are captured before any setter runs, so later
				// comparisons use source values.
				int iBufferX1 = componentLink.getM_iXOrigine();
				int iBufferY1 = componentLink.getM_iYOrigine();
				int iBufferX2 = componentLink.getM_iXDestination();
				int iBufferY2 = componentLink.getM_iYDestination();
				int iBufferX3 = componentLink.getM_iXCenter();
				int iBufferY3 = componentLink.getM_iYCenter();
				// The center is first scaled directly; it is then overridden below when it lined
				// up with an endpoint that snaps to a zone.
				componentLink.setM_iXCenter((int)(componentLink.getM_iXCenter() / m_dCoefWidth));
				componentLink.setM_iYCenter((int)(componentLink.getM_iYCenter() / m_dCoefHeight));
				componentLink.setM_iLayer(componentLink.getM_iLayer());
				for (ElementArea elementArea : elementsArea) {
					int iWitdh = elementArea.getM_iWitdh();
					int iHeight = elementArea.getM_iHeight();
					int iZoneX = elementArea.getM_iXOrigine();
					int iZoneY = elementArea.getM_iYOrigine();
					// A zone's source center is its origin plus half its size; >> 1 halves and
					// rounds down for non-negative values, e.g. width 101 gives 50.
					int iX = iZoneX + (iWitdh >> 1);
					int iY = iZoneY + (iHeight >> 1);

					// Scaled values are rounded down to a multiple of 5, matching what the zone
					// loop stores, e.g. x 123 with ratio 2.0 gives 61.5 - 1.5 = 60.
					double dZoneHeight = (iHeight / m_dCoefHeight)
							- ((iHeight / m_dCoefHeight) % 5.0);
					double dZoneWitdh = (iWitdh / m_dCoefWidth)
							- ((iWitdh / m_dCoefWidth) % 5.0);
					double dZoneX = (iZoneX / m_dCoefWidth)
							- ((iZoneX / m_dCoefWidth) % 5.0);
					double dZoneY = (iZoneY / m_dCoefHeight)
							- ((iZoneY / m_dCoefHeight) % 5.0);
					int iWitdhMiddle = ((int) dZoneWitdh) >> 1;
					int iHeightMiddle = ((int) dZoneHeight) >> 1;
					// An origin sitting on the zone's center moves to the scaled zone's center; a
					// center sharing its x or y with the origin follows, so a straight segment
					// stays straight.
					if (iBufferX1 == iX && iBufferY1 == iY) {
						componentLink.setM_iXOrigine((int) (dZoneX + iWitdhMiddle));
						componentLink.setM_iYOrigine((int) (dZoneY + iHeightMiddle));
						if (iBufferX1 == iBufferX3) {
							componentLink.setM_iXCenter((int) (dZoneX + iWitdhMiddle));
						}
						if (iBufferY1 == iBufferY3) {
							componentLink.setM_iYCenter((int) (dZoneY + iHeightMiddle));
						}
					}
					// The destination is handled the same way; when the center lined up with both
					// ends, this later check decides its value.
					if (iBufferX2 == iX && iBufferY2 == iY) {
						componentLink.setM_iXDestination((int) (dZoneX + iWitdhMiddle));
						componentLink.setM_iYDestination((int) (dZoneY + iHeightMiddle));
						if (iBufferX2 == iBufferX3) {
							componentLink.setM_iXCenter((int) (dZoneX + iWitdhMiddle));
						}
						if (iBufferY2 == iBufferY3) {
							componentLink.setM_iYCenter((int) (dZoneY + iHeightMiddle));
						}
					}
				}
			}
			//ZONE
	    	for (ElementArea elementArea : elementsArea) {
		    	// Source geometry is read before the setters below so each scaled value comes from
		    	// the original, e.g. with ratio 0.5 a width of 123 becomes 246 - 1 = 245.
		    	int iWitdh = elementArea.getM_iWitdh();
		    	int iHeight = elementArea.getM_iHeight();
		    	int iZoneX = elementArea.getM_iXOrigine();
		    	int iZoneY = elementArea.getM_iYOrigine();

		    	//Scale and round down to a multiple of 5
		    	elementArea.setM_iHeight((int)((iHeight / m_dCoefHeight) - ((iHeight / m_dCoefHeight) % 5.0)));
		    	elementArea.setM_iWitdh((int)((iWitdh / m_dCoefWidth) - ((iWitdh / m_dCoefWidth) % 5.0)));
		    	elementArea.setM_iXOrigine((int)((iZoneX / m_dCoefWidth) - ((iZoneX / m_dCoefWidth) % 5.0)));
		    	elementArea.setM_iYOrigine((int)((iZoneY / m_dCoefHeight) - ((iZoneY / m_dCoefHeight) % 5.0)));
					
				// For conf types 3 and 8 the label grid is rebuilt for the new zone size: several
				// labels go through GeneratorRectMatrix, a single label gets one cell filling the
				// zone.
				if (elementArea.getM_iZoneConfType() == 3
						|| elementArea.getM_iZoneConfType() == 8) {
					if (elementArea.getM_iZoneNbLabel() > 1) {
						// Spacing is set on the static generator before calculateLabelZone, and
						// its results are read back through its getters.
						GeneratorRectMatrix.setM_iHeightSpace(elementArea.getM_iZoneRectHeightSpace());
						GeneratorRectMatrix.setM_iWidthSpace(elementArea.getM_iZoneRectWidthSpace());
						GeneratorRectMatrix.calculateLabelZone(elementArea.getM_iZoneNbLabel(),
								elementArea.getM_iWitdh(), elementArea.getM_iHeight(), elementArea.getM_dZoneRectRatio());
						// The stored label count becomes rows times columns of the new grid, e.g.
						// 3 rows and 4 columns give 12, which can differ from the source count.
						elementArea.setM_iZoneNbLabel(GeneratorRectMatrix.getM_iObjectByHeight()
								* GeneratorRectMatrix.getM_iObjectByWidth());
						elementArea.setM_iZoneRectHeight(GeneratorRectMatrix.getM_iHeightObject());
						elementArea.setM_iZoneRectWidth(GeneratorRectMatrix.getM_iWidthObject());
						elementArea.setM_iZoneNbRectHeight(GeneratorRectMatrix.getM_iObjectByHeight());
						elementArea.setM_iZoneNbRectWidth(GeneratorRectMatrix.getM_iObjectByWidth());
					} else {
						// One label gets a single cell as large as the whole scaled zone.
						elementArea.setM_iZoneNbLabel(1);
						elementArea.setM_iZoneRectHeight(elementArea.getM_iHeight());
						elementArea.setM_iZoneRectWidth(elementArea.getM_iWitdh());
						elementArea.setM_iZoneNbRectHeight(1);
						elementArea.setM_iZoneNbRectWidth(1);
					}
				}
				
	    		//Chech if same Height
	    		if (!m_bHeightEqual) {
	    			// When the scaled font is taller than the zone, it is recomputed from height
	    			// minus 2 multiplied by the ratio, because getSize divides by the ratio again;
	    			// e.g. ratio 2.0 and height 20 give 36, then 18, snapped to the font list.
	    			elementArea.setM_iFontSize(ServiceCloneView.getSize(elementArea.getM_iFontSize()));
	    			if (elementArea.getM_iFontSize() > elementArea.getM_iHeight()) {
	    				elementArea.setM_iFontSize(ServiceCloneView.getSize((int) ((elementArea.getM_iHeight() - 2) * m_dCoefHeight)));
	    			}
	    		}
			}
		}
	}
	
	
	/**
	 * Save Zones configuration, go through the Array to get the Source description for each Zone 
	 */
	private static void saveTargetZone() {
    	// Each area is stamped with the target view and source ids and inserted; the id returned
    	// is kept as the zone copy id, which saveTargetLabel uses as the new area id, so this must
    	// run first.
    	List<ElementArea> elementsArea = BufferCloneView.getArrayElementArea();
    	int ilenght = elementsArea.size();
    	for (int iCount = 0; iCount < ilenght; iCount++) {
    		ElementArea elementArea = elementsArea.get(iCount);
    		elementArea.setM_sGraphicViewId(m_sViewIdTarget);
    		//Add Source Model IDs
    		elementArea.setM_iAreaModelId(elementArea.getM_iGraphicAreaId());
    		elementArea.setM_sViewModelId(m_sViewIdSource);
    		
    		// Dependent mode uses the model insert so the new area stays tied to the source model.
    		if (m_bDepend) {
    			elementArea.setM_iZoneIdCopy(RestSqlArea.insertAreaModel(elementArea.getJsonArea()));
    		} else {
    			elementArea.setM_iZoneIdCopy(RestSqlArea.insertArea(elementArea.getJsonArea()));
    		}
    		
    	}
    	// Links go through the same stamping and insert, and their returned ids later become the
    	// link components' area ids.
    	List<ElementLink> elementLinks = BufferCloneView.getArrayElementLink();
    	for (ElementLink elementLink : elementLinks) {
    		elementLink.setM_sGraphicViewId(m_sViewIdTarget);
    		//Add Source Model IDs
    		elementLink.setM_iAreaModelId(elementLink.getM_iGraphicAreaId());
    		elementLink.setM_sViewModelId(m_sViewIdSource);
    		
    		if (m_bDepend) {
    			elementLink.setM_iZoneIdCopy(RestSqlArea.insertAreaLinkModel(elementLink.getJson()));
    		} else {
    			elementLink.setM_iZoneIdCopy(RestSqlArea.insertAreaLink(elementLink.getJson()));
    		}
    	}
	}
	
	
	
	/**
	 * Save Labels configuration, go through the Array to get the Source description for each Label 
	 */
	private static void saveTargetLabel() {
		// Components for rect and plain areas are gathered into two JSON arrays, one per mode, and
		// sent in bulk after the loop; graph labels and link labels are inserted one by one.
		List<ElementArea> elementsArea = BufferCloneView.getArrayElementArea();
		List<ElementArea> elementsLabel = BufferCloneView.getArrayComponentLabel();
		List<ElementModel> elementsLabelHost = BufferCloneView.getArrayComponentLabelHost();
		JSONArray jsComponentInsertModel = new JSONArray();
		JSONArray jsComponentInsert = new JSONArray();
		
    	// Dispatch on area type: "graphs" areas, "rect" grids, and every other type as plain
    	// labels.
    	for (ElementArea elementArea : elementsArea) { 
    		if (elementArea.getM_sGraphicAreaType().equals("graphs")) {
    	    	// Each buffered label whose source area id matches the current area is copied onto
    	    	// the area object itself, which is then inserted as a graph component.
    	    	for (ElementArea elementArea1 : elementsLabel) {
    	    		if (elementArea1.getM_iGraphicAreaId() == elementArea.getM_iGraphicAreaId()) {
    	    			if (!m_bHeightEqual) {
    	    				elementArea1.setM_iFontSize(ServiceCloneView.getSize(elementArea1.getM_iFontSize()));
    		    			// A font taller than the scaled zone height is rebuilt from that
    		    			// height, as in getSourceZone.
    		    			if (elementArea1.getM_iFontSize() > elementArea.getM_iHeight()) {
    		    				elementArea1.setM_iFontSize(ServiceCloneView.getSize((int) ((elementArea.getM_iHeight() - 2) * m_dCoefHeight)));
    		    			}
    		    		}
    	    			if(m_bDepend) {
    		    			// Rewritten UUIDs are recorded for the report shown by the
    		    			// four-argument copyView.
    		    			if(elementArea1.getM_sDataUid() != null) {
    		    				String sUUID = elementArea1.getM_sDataUid().replace(m_sPrefixTarget, m_sPrefixReplacement);
    		    				m_arrayUUID.add(sUUID);
    		    			}
    	    				
    	    				elementArea.setM_sGraphicViewId(m_sViewIdTarget);
    	    				elementArea.setM_sDataUid(elementArea1.getM_sDataUid() == null ? null
    	    						: elementArea1.getM_sDataUid().replace(m_sPrefixTarget, m_sPrefixReplacement));
    	    				elementArea.setM_sFontPolice(elementArea1.getM_sFontPolice());
    	    				elementArea.setM_iFontSize(elementArea1.getM_iFontSize());
    	    				elementArea.setM_sFontStyle(elementArea1.getM_sFontStyle());
    	    				elementArea.setM_iLabelNum(1);
    	    				// The area's id switches to the id returned by saveTargetZone so the
    	    				// component lands in the new area.
    	    				elementArea.setM_iGraphicAreaId(elementArea.getM_iZoneIdCopy());
    	    				//Escape case '
    	    				elementArea.setM_sText(elementArea1.getM_sText().replace("'", "\\'"));
    		    			elementArea.setM_sGraphType(elementArea1.getM_sGraphType());
    		    			elementArea.setM_iGraphDuration((elementArea1.getM_iGraphDuration()));
    		    			elementArea.setIsOpaque(elementArea1.isM_bIsOpaque());
    		    			//Add Source Model IDs
    		    			elementArea.setM_iComponentModelId(elementArea1.getM_iGraphicElementId());
    		    			elementArea.setM_iAreaComponentModelId(elementArea1.getM_iGraphicAreaId());
    		    			elementArea.setM_sGraphModelId(elementArea1.getM_sExternal_Id());
    		    			RestSqlComponent.insertComponentGraphDepend(elementArea);
    		    		} else {
    	    				// In plain mode the data UID is copied unchanged, without prefix
    	    				// replacement, and nothing is added to m_arrayUUID.
    	    				elementArea.setM_sGraphicViewId(m_sViewIdTarget);
    	    				elementArea.setM_iGraphicAreaId(elementArea.getM_iZoneIdCopy());
    	    				elementArea.setM_sDataUid(elementArea1.getM_sDataUid());
    	    				elementArea.setM_sFontPolice(elementArea1.getM_sFontPolice());
    	    				elementArea.setM_iFontSize(elementArea1.getM_iFontSize());
    	    				elementArea.setM_sFontStyle(elementArea1.getM_sFontStyle());
    	    				elementArea.setM_sText(elementArea1.getM_sText());
    		    			elementArea.setM_sGraphType(elementArea1.getM_sGraphType());
    		    			elementArea.setM_iGraphDuration((elementArea1.getM_iGraphDuration()));
    		    			elementArea.setIsOpaque(elementArea1.isM_bIsOpaque());
    		    			RestSqlComponent.insertComponentGraph(elementArea);
    		    		}
    	    		}
    	    	}
    		} else if (elementArea.getM_sGraphicAreaType().equals("rect")) {
    			// The horizontal margin is only computed for more than one label; otherwise cells
    			// start at the zone's origin.
    			int iWidthMarge = 0;
    			int iWidthElement = elementArea.getM_iWitdh();
    			int iHeightElement = elementArea.getM_iHeight();
    			int iNbElementByWidth = elementArea.getM_iZoneNbRectWidth();
    			int iNbElementByHeight = elementArea.getM_iZoneNbRectHeight();
    			
    			int iHeightSpace = 0;
    			int iWidthSpace = 0;
    			if (elementArea.getM_iZoneNbLabel() > 1) {
    				GeneratorRectMatrix.setM_iHeightSpace(elementArea.getM_iZoneRectHeightSpace());
    				GeneratorRectMatrix.setM_iWidthSpace(elementArea.getM_iZoneRectWidthSpace());
    				iWidthMarge = GeneratorRectMatrix.calculateWitdhMargebyZone(iWidthElement, iNbElementByWidth, elementArea.getM_iZoneRectWidth());
    			}
    			
    			// With more than one row the cell height and its spacing replace the whole zone
    			// height; a single row keeps the zone height and zero spacing.
    			if (1 != iNbElementByHeight) {
    				iHeightSpace = elementArea.getM_iZoneRectHeightSpace();
    				iHeightElement = elementArea.getM_iZoneRectHeight();
    			}

    			// The same rule applies to columns, using the cell width and horizontal spacing.
    			if (1 != iNbElementByWidth) {
    				iWidthSpace = elementArea.getM_iZoneRectWidthSpace();
    				iWidthElement = elementArea.getM_iZoneRectWidth();
    			}
    			
    			//Start Abscissa 
    			int iStartX = elementArea.getM_iXOrigine()+iWidthMarge;
    			//Start Ordonate 
    			int iStartY = elementArea.getM_iYOrigine()+iHeightSpace;
    			//Coordinates
    			int iX = 0;
    			int iY = 0;
    			
    			int iCountLabel = 0;
    			// Cell positions grow by size plus spacing per step, e.g. cell height 20, spacing
    			// 5 and row 2 give y = iStartY + 50.
    			for (int iCountButtonByHeight = 0; iCountButtonByHeight < iNbElementByHeight; iCountButtonByHeight++) {
    				iY = iStartY + (iCountButtonByHeight * iHeightElement) + (iCountButtonByHeight * iHeightSpace);
    				for (int iCountButtonByWidth = 0; iCountButtonByWidth < iNbElementByWidth; iCountButtonByWidth++) {
    					iX = iStartX + (iCountButtonByWidth *iWidthElement) + (iCountButtonByWidth * iWidthSpace) ;

    		    		// Every host label of this source area whose label number matches the
    		    		// current cell is written at that cell.
    		    		for (ElementModel elementRect : elementsLabelHost) {
    		    			if (elementRect.getM_iGraphicAreaId() == elementArea.getM_iGraphicAreaId() && elementRect.getM_iLabelNum() == iCountLabel) {

    		    				// A null text defaults to "[NAME]" so the quote escaping below
    		    				// does not throw on null.
    		    				if(elementRect.getM_sText() == null) {
    		    					elementRect.setM_sText("[NAME]");
    		    				}
    		    				//Check if same Height
    				    		if (!m_bHeightEqual) {
    				    			elementRect.setM_iFontSize(ServiceCloneView.getSize(elementRect.getM_iFontSize()));
    				    			// The font cap uses the cell height, not the whole zone
    				    			// height.
    				    			if (elementRect.getM_iFontSize() > elementArea.getM_iZoneRectHeight()) {
    				    				elementRect.setM_iFontSize(ServiceCloneView.getSize((int) ((elementArea.getM_iZoneRectHeight() - 2) * m_dCoefHeight)));
    				    			}
    				    		}
    				    		
    				    		// Only labels with a non-empty data UID or external id are
    				    		// written; others leave their cell empty.
    				    		if((elementRect.getM_sDataUid() != null && !elementRect.getM_sDataUid().isEmpty()) || (elementRect.getM_sExternal_Id() != null && !elementRect.getM_sExternal_Id().isEmpty())) {
    				    		
	    				    		
    					    		if(m_bDepend && elementRect.getM_sDataUid() != null) {
    					    			String sUUID = elementRect.getM_sDataUid().replace(m_sPrefixTarget, m_sPrefixReplacement);
	    				    			m_arrayUUID.add(sUUID);
    				    			}
	    				    		
	    				    		// The component is placed at the computed cell, sized to one
	    				    		// cell, and put in the new area id from saveTargetZone.
	    				    		ElementComponentModel element = new ElementComponentModel();
	    				    		element.setM_sGraphicElementType(elementRect.getM_sGraphicElementType());
	    				    		element.setM_iXOrigine(iX);
	    				    		element.setM_iYOrigine(iY);
	    				    		element.setM_iWitdh(elementArea.getM_iZoneRectWidth());
	    				    		element.setM_iHeight(elementArea.getM_iZoneRectHeight());
	    				    		element.setM_sFontPolice(elementRect.getM_sFontPolice());
	    				    		element.setM_iFontSize(elementRect.getM_iFontSize());
	    				    		element.setM_sFontStyle(elementRect.getM_sFontStyle());
	    				    		element.setM_iGraphicAreaId(elementArea.getM_iZoneIdCopy());
	    				    		element.setM_iLabelNum(elementRect.getM_iLabelNum());
	    				    		element.setM_sIcon(elementRect.getM_sIcon().replace("'", "\\'"));
	    				    		element.setM_sText(elementRect.getM_sText().replace("'", "\\'"));
	    				    		element.setM_iTextScrollable(elementRect.getM_iTextScrollable());
	    			    			element.setM_sHAlignement(elementRect.getM_sHAlignement());
	    			    			element.setM_sHTextPosition(elementRect.getM_sHTextPosition());
	    			    			element.setM_sVAlignement(elementRect.getM_sVAlignement());
	    			    			element.setM_sVTextPosition(elementRect.getM_sVTextPosition());
	    			    			element.setIsOpaque(elementRect.isM_bIsOpaque());
	    			    			//Add Source Model IDs
									element.setM_sGraphicViewId(m_sViewIdTarget);
									element.setM_sExternal_Id(elementRect.getM_sExternal_Id());
									element.setM_sDataUid(elementRect.getM_sDataUid() == null ? null
											: elementRect.getM_sDataUid().replace(m_sPrefixTarget, m_sPrefixReplacement));
									element.setM_sXmlExternalId(elementRect.getM_sXmlExternalId());
									// Layer comes from the area, colors and ids from the source
									// label.
									element.setM_iLayer(elementArea.getM_iLayer());
									element.setM_sBackgroundColor(elementRect.getM_sBackgroundColor());
									element.setM_sForegroundColor(elementRect.getM_sForegroundColor());
									// Source element and area ids are kept so the copied component
									// can be traced back to the model.
									element.setM_iAreaComponentModelId(elementRect.getM_iGraphicElementId());
					    			element.setM_iAreaModelId(elementRect.getM_iGraphicAreaId());
					    			// Queued for one bulk insert per mode after all areas are
					    			// processed.
					    			if(m_bDepend) {
	    				    			jsComponentInsertModel.put(element.getJson());
					    			} else {
	    				    			jsComponentInsert.put(element.getJson());
					    			}
		    			    	}
    		    			}
    		    		}
    		    		// The counter advances for every cell, matched or not, so a label number
    		    		// always maps to a fixed position, e.g. 2 rows by 3 columns put label 5 at
    		    		// row 1, column 2.
    		    		iCountLabel++;
    		    	}
    				
    			}
    		
	    		
    		} else {
    			//For each Label of ArrayObject
    	    	int ilength1 = elementsLabel.size();
    	    	if (ilength1 > 0) {
		    		for (int iCount2 = 0; iCount2 < ilength1; iCount2++) {
		    			if (elementsLabel.get(iCount2).getM_iGraphicAreaId() == elementArea.getM_iGraphicAreaId()) {
		    				//Check if same Height
		    	    		if (!m_bHeightEqual) {
		    	    			elementsLabel.get(iCount2).setM_iFontSize(ServiceCloneView.getSize(elementsLabel.get(iCount2).getM_iFontSize()));
		    	    			if (elementsLabel.get(iCount2).getM_iFontSize() > elementArea.getM_iHeight()) {
		    	    				// Same font cap as the other branches, against the zone
		    	    				// height.
		    	    				elementsLabel.get(iCount2).setM_iFontSize(ServiceCloneView.getSize((int) ((elementArea.getM_iHeight() - 2) * m_dCoefHeight)));
		    	    			}
		    	    		}
		    	    		ElementComponentModel element = new ElementComponentModel();
		    	    		element.setM_sGraphicElementType(elementsLabel.get(iCount2).getM_sGraphicElementType());
		    	    		element.setM_iXOrigine(elementArea.getM_iXOrigine());
		    	    		element.setM_iYOrigine(elementArea.getM_iYOrigine());
		    	    		element.setM_iWitdh(elementArea.getM_iWitdh());
		    	    		element.setM_iHeight(elementArea.getM_iHeight());
		    	    		element.setM_sFontPolice(elementsLabel.get(iCount2).getM_sFontPolice());
		    	    		element.setM_iFontSize(elementsLabel.get(iCount2).getM_iFontSize());
		    	    		element.setM_sFontStyle(elementsLabel.get(iCount2).getM_sFontStyle());
		    	    		element.setM_iGraphicAreaId(elementArea.getM_iZoneIdCopy());
		    	    		element.setM_iLabelNum(1);
		    	    		element.setM_sIcon(elementsLabel.get(iCount2).getM_sIcon().replace("'", "\\'"));
		    	    		element.setM_sText(elementsLabel.get(iCount2).getM_sText().replace("'", "\\'"));
		    	    		element.setM_iTextScrollable(elementsLabel.get(iCount2).getM_iTextScrollable());
		    	    		element.setM_sHAlignement(elementsLabel.get(iCount2).getM_sHAlignement());
		    	    		element.setM_sHTextPosition(elementsLabel.get(iCount2).getM_sHTextPosition());
		    	    		element.setM_sVAlignement(elementsLabel.get(iCount2).getM_sVAlignement());
		    	    		element.setM_sVTextPosition(elementsLabel.get(iCount2).getM_sVTextPosition());
		    	    		element.setIsOpaque(elementsLabel.get(iCount2).isM_bIsOpaque());
							//Add Source Model IDs
		    	    		element.setM_sGraphicViewId(m_sViewIdTarget);
		    	    		element.setM_sExternal_Id(elementsLabel.get(iCount2).getM_sExternal_Id());
		    	    		element.setM_sDataUid(elementsLabel.get(iCount2).getM_sDataUid() == null ? null
		    	    				: elementsLabel.get(iCount2).getM_sDataUid().replace(m_sPrefixTarget, m_sPrefixReplacement));
		    	    		element.setM_sXmlExternalId(elementsLabel.get(iCount2).getM_sXmlExternalId());
		    	    		element.setM_iLayer(elementArea.getM_iLayer());
		    	    		element.setM_sBackgroundColor(elementsLabel.get(iCount2).getM_sBackgroundColor());
		    	    		element.setM_sForegroundColor(elementsLabel.get(iCount2).getM_sForegroundColor());
		    	    		element.setM_iAreaComponentModelId(elementsLabel.get(iCount2).getM_iGraphicElementId());
		    	    		// Here the area's own id is still its source id, because only graph
		    	    		// areas have their id replaced.
		    	    		element.setM_iAreaModelId(elementArea.getM_iGraphicAreaId());
		    	    		if(m_bDepend) {
		    	    			jsComponentInsertModel.put(element.getJson());
			    			} else {
			    				jsComponentInsert.put(element.getJson());
			    			}
		    			}
		    		}
	    		}
    		}
    	}
    	// Both bulk inserts are called on every run; the array for the unused mode is simply
    	// empty.
    	RestSqlComponent.insertComponentModel(jsComponentInsertModel);
    	RestSqlComponent.insertComponent(jsComponentInsert);
    	
    	// Each link is matched to its label links by source area id; the interface id is rewritten
    	// and recorded in both modes before the link is inserted.
    	List<ElementLink> elementLinks = BufferCloneView.getArrayElementLink();
    	List<ElementLink> elementLabelLinks = BufferCloneView.getArrayComponentLabelLink();
    	for (ElementLink elementLink : elementLinks) { 
			for (ElementLink componentLinkSource : elementLabelLinks) {
				if (componentLinkSource.getM_iGraphicAreaId() == elementLink.getM_iGraphicAreaId()) {
					if(m_bDepend) {
			    		// A null interface id stays null and is not recorded.
			    		String sUUID = componentLinkSource.getM_sObjectInterface1();
			    		if(componentLinkSource.getM_sObjectInterface1() != null) {
			    			sUUID = componentLinkSource.getM_sObjectInterface1().replace(m_sPrefixTarget, m_sPrefixReplacement);
			    			m_arrayUUID.add(sUUID);
			    		}
	    				elementLink.setM_sGraphicViewId(m_sViewIdTarget);
	    				elementLink.setM_sObjectInterface1(sUUID);
	    				elementLink.setM_sText(componentLinkSource.getM_sText());
	    				elementLink.setM_sFontPolice(componentLinkSource.getM_sFontPolice());
	    				elementLink.setM_iFontSize(componentLinkSource.getM_iFontSize());
	    				elementLink.setM_sFontStyle(componentLinkSource.getM_sFontStyle());
	    				//Set new AreaID
	    				elementLink.setM_iGraphicAreaId(elementLink.getM_iZoneIdCopy());
	    				elementLink.setM_iPercentage1(componentLinkSource.getM_iPercentage1());
	    				elementLink.setM_iPercentage2(componentLinkSource.getM_iPercentage2());
	    				elementLink.setM_iStrokeSize1(componentLinkSource.getM_iStrokeSize1());
	    				elementLink.setM_iStrokeSize2(componentLinkSource.getM_iStrokeSize2());
	    				//Add Source Model IDs
	    				elementLink.setM_iComponentModelId(componentLinkSource.getM_iGraphicElementId());
	    				elementLink.setM_iAreaComponentModelId(componentLinkSource.getM_iGraphicAreaId());
	    				elementLink.setM_sLinkModelId(componentLinkSource.getM_sExternal_Id());
	    				RestSqlComponent.insertComponentLinkDepend(elementLink);
					} else {
			    		// Plain mode repeats the copy without the model ids and uses the plain
			    		// link insert.
			    		String sUUID = componentLinkSource.getM_sObjectInterface1();
			    		if(componentLinkSource.getM_sObjectInterface1() != null) {
			    			sUUID = componentLinkSource.getM_sObjectInterface1().replace(m_sPrefixTarget, m_sPrefixReplacement);
			    			m_arrayUUID.add(sUUID);
			    		}
	    				elementLink.setM_sGraphicViewId(m_sViewIdTarget);
	    				elementLink.setM_sObjectInterface1(sUUID);
	    				elementLink.setM_sText(componentLinkSource.getM_sText());
	    				elementLink.setM_sFontPolice(componentLinkSource.getM_sFontPolice());
	    				elementLink.setM_iFontSize(componentLinkSource.getM_iFontSize());
	    				elementLink.setM_sFontStyle(componentLinkSource.getM_sFontStyle());
	    				elementLink.setM_iPercentage1(componentLinkSource.getM_iPercentage1());
	    				elementLink.setM_iPercentage2(componentLinkSource.getM_iPercentage2());
	    				elementLink.setM_iStrokeSize1(componentLinkSource.getM_iStrokeSize1());
	    				elementLink.setM_iStrokeSize2(componentLinkSource.getM_iStrokeSize2());
	    				//Set new AreaID
	    				elementLink.setM_iGraphicAreaId(elementLink.getM_iZoneIdCopy());
	    				RestSqlComponent.insertComponentLink(elementLink);
    				}
				}
			}
    	}
	}
	
	/**
	 * Save Host
	 */
	private static void saveTargetHost() {
		// One relation pairs the target view with each selected host's object id after prefix
		// replacement; all are sent in a single call. Host ids are not added to m_arrayUUID.
		JSONArray jsArray = new JSONArray();
		List<MonitoringElement> hostSelected = BufferCloneView.getArrayHostSelected();
		for (MonitoringElement nagiosElement : hostSelected) {
			GroupRelation viewGroupRelation = new GroupRelation();
			viewGroupRelation.setElementId1(m_sViewIdTarget);
			viewGroupRelation.setElementId2(nagiosElement.getM_sObjectId().replace(m_sPrefixTarget, m_sPrefixReplacement));
			jsArray.put(viewGroupRelation.getJson());
		}
		RestSqlObject.insertViewObjectRelation(jsArray);
	}

	/**
	 * Return size in case of bigger View or smaller View than source
	 * @param iSize Source Size
	 * @return the largest available font size not above the scaled size
	 */
	private static int getSize(int iSize) {
		// Stays 0 only when the font list is empty.
		int iReturnSize = 0;
		int[] arraySize = ModelTextFormatting.getFontSize();
		int iLenght = arraySize.length;
		// The source size is divided by the height ratio and truncated, e.g. 22 with ratio 2.0
		// gives 11.
		int iValue = (int) (iSize / m_dCoefHeight); 
		// The walk treats the list as ascending: an exact match wins, else the entry before the
		// first larger one; for sizes 8, 10, 12 a scaled 11 returns 10.
		for (int iCount1 = 0; iCount1 < iLenght; iCount1++) {
			if (arraySize[iCount1] == iValue) {
				iReturnSize = ModelTextFormatting.getFontSize()[iCount1];
				break;
			} else if(arraySize[iCount1] > iValue) {
				if (iCount1 > 0) {
					iReturnSize = ModelTextFormatting.getFontSize()[iCount1 - 1];
				} else {
					// When even the first entry is larger, the smallest size is returned instead
					// of anything below it.
					iReturnSize = ModelTextFormatting.getFontSize()[iCount1];
				}
				break;
			}
			// Overwritten each pass, so when no entry exceeds the scaled value the last entry is
			// returned.
			iReturnSize = ModelTextFormatting.getFontSize()[iCount1];
		}
		return iReturnSize;
	}
}
