/*
 * Wall model that also keeps an in-memory list of views. The list starts empty after either
 * constructor and is filled only through addView; the JSON constructor passes its object to
 * WallModel.
 */
package fr.fenvavio.nas.model.migrate;

import fr.pelsator.model.nas.ViewModel;
import fr.pelsator.model.nas.WallModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Wall extends WallModel {
	private final List<ViewModel> m_arrayView;

	public Wall() {
		m_arrayView = new ArrayList<>();
	}

	public Wall(JSONObject js) {
		super(js);
		m_arrayView = new ArrayList<>();

	}

	public final void addView(ViewModel objView) {
		this.getM_arrayView().add(objView);
	}

	public List<ViewModel> getM_arrayView() {
		return m_arrayView;
	}
}
