/*
 * Keeps, in static fields, a snapshot of one source view and its contents so they can be
 * duplicated. setDuplicateSource fills every field: it looks up the view, reads areas and links
 * from RestSqlArea, then labels, label links and label hosts from RestSqlComponent, and finally
 * the selected hosts. The getters then read this shared state, and clear resets it. The list
 * getters need setDuplicateSource to have run first, because the lists start as null.
 */
package fr.fenvavio.nas.common.clone;

import fr.fenvavio.nas.com.sql.RestSqlArea;
import fr.fenvavio.nas.com.sql.RestSqlComponent;
import fr.fenvavio.nas.com.sql.RestSqlObject;
import fr.fenvavio.nas.com.sql.RestSqlView;
import fr.fenvavio.nas.model.migrate.ElementArea;
import fr.fenvavio.nas.model.migrate.ElementLink;
import fr.fenvavio.nas.model.migrate.ElementModel;
import fr.fenvavio.nas.model.migrate.MonitoringElement;
import fr.pelsator.model.nas.ViewModel;

import java.util.ArrayList;
import java.util.List;

public final class BufferCloneView {

	private static String sViewIdSource = "";

	private static ViewModel viewSource;

	private static List<ElementArea> arrayElementArea;
	private static List<ElementLink> arrayElementLink;
	private static List<ElementArea> arrayComponentLabel;
	private static List<ElementLink> arrayComponentLabelLink;
	private static List<ElementModel> arrayComponentLabelHost;
	private static List<MonitoringElement> arrayHostSelected;

	private BufferCloneView() {
		throw new IllegalAccessError("Utility class");
	}

	public static void setDuplicateSource(String sIdSourceView) {
		sViewIdSource = sIdSourceView;

		// A probe view carrying only the id is sent to the lookup, and the returned object takes
		// its place.
		ViewModel view = new ViewModel();
		view.setViewId(sViewIdSource);
		view = RestSqlView.getView(view);
		// If the lookup returns no id, viewSource is left null.
		if (view.getViewId() != null) {
			viewSource = view;
		} else {
			viewSource = null;
		}
		// Ajoute les éléments hosts et services
		RestSqlArea.getViewElements(sViewIdSource);
		// The area and link lists are read only after getViewElements has filled RestSqlArea and
		// before clearElements runs, so this order must be kept.
		arrayElementArea = RestSqlArea.getArrayElementarea();
		// Ajoute les elements Liens
		arrayElementLink = RestSqlArea.getArrayElementlink();
		RestSqlArea.clearElements();
		// Ajoute les composants labels
		RestSqlComponent.getComponents(sViewIdSource);
		arrayComponentLabel = RestSqlComponent.getArrayelementarea();
		// Ajoute les composants Liens
		arrayComponentLabelLink = RestSqlComponent.getArrayelementlink();
		// Ajoute les composants hosts
		arrayComponentLabelHost = RestSqlComponent.getArrayelementmodel();

		// The selected hosts are fetched before clearComponents, after the three component lists
		// have already been read.
		arrayHostSelected = RestSqlObject.getElementsListNDS(sViewIdSource);
		RestSqlComponent.clearComponents();

	}

	public static void clear() {
		// The id goes back to empty and each loaded list is emptied in place; lists that were
		// never loaded are still null and are skipped.
		sViewIdSource = "";
		if (viewSource != null) {
			viewSource = null;
		}
		if (arrayElementLink != null) {
			arrayElementLink.clear();
		}
		if (arrayElementArea != null) {
			arrayElementArea.clear();
		}
		if (arrayComponentLabel != null) {
			arrayComponentLabel.clear();
		}
		if (arrayComponentLabelLink != null) {
			arrayComponentLabelLink.clear();
		}
		if (arrayComponentLabelHost != null) {
			arrayComponentLabelHost.clear();
		}
		if (arrayHostSelected != null) {
			arrayHostSelected.clear();
		}
	}

	public static String getViewIdSource() {
		return sViewIdSource;
	}

	public static ViewModel getArrayViewSource() {
		return viewSource;
	}

	public static List<ElementLink> getArrayElementLink() {
		// Each getter returns a new ArrayList, so callers can change the result without touching
		// the buffer.
		return new ArrayList<ElementLink>(arrayElementLink);
	}

	public static List<ElementArea> getArrayElementArea() {
		return new ArrayList<ElementArea>(arrayElementArea);
	}

	public static List<ElementArea> getArrayComponentLabel() {
		return new ArrayList<ElementArea>(arrayComponentLabel);
	}

	public static List<ElementModel> getArrayComponentLabelHost() {
		return new ArrayList<ElementModel>(arrayComponentLabelHost);
	}

	public static List<ElementLink> getArrayComponentLabelLink() {
		return new ArrayList<ElementLink>(arrayComponentLabelLink);
	}

	public static List<MonitoringElement> getArrayHostSelected() {
		return new ArrayList<MonitoringElement>(arrayHostSelected);
	}
}
