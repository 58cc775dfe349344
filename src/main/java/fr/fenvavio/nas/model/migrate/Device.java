/*
 * Device record with a lazily created list of displays; setArrayDisplay appends rather than
 * replaces, and it skips a null display or one with no id.
 */
package fr.fenvavio.nas.model.migrate;

import fr.pelsator.model.nas.DeviceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Device extends DeviceModel {

  private List<Display> arrayDisplay;

  public Device() {
  }

  public Device(JSONObject js) {
    super(js);
  }

  public List<Display> getArrayDisplay() {
    if (null == arrayDisplay) {
      arrayDisplay = new ArrayList<>();
    }

    return arrayDisplay;
  }

  public void setArrayDisplay(Display display) {
    if (null == arrayDisplay) {
      arrayDisplay = new ArrayList<>();
    }
    if (null != display && null != display.getDisplayId()) {
      arrayDisplay.add(display);
    }
  }
}
