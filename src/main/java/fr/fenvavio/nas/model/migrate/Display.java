/*
 * Display record with an ordered list of its view ids; addView skips empty and repeated ids and
 * throws on a null id.
 */
package fr.fenvavio.nas.model.migrate;

import fr.pelsator.model.nas.DisplayModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class Display extends DisplayModel {

  private final List<String> m_arrayView = new ArrayList<>(12);

  public Display(JSONObject js) {
    super(js);
  }

  public void addView(String sView) {
    if (!sView.isEmpty() && !m_arrayView.contains(sView)) {
      m_arrayView.add(sView);
    }
  }

  public List<String> getArrayView() {
    return m_arrayView;
  }

  public void clearView() {
    m_arrayView.clear();
  }
}
