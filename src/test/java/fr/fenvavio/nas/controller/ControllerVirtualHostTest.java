/*
 * Drives the virtual host screen through its own buttons and fields, saves, then builds a second
 * screen that reloads from storage, so each check reads persisted data rather than the first
 * screen's memory. A class-wide setup logs in and loads monitoring before any screen is built. The
 * private button helper locates controls by the simple class name of a button's first action
 * listener, optionally narrowed to a row's action command. Each test names its host with a
 * nanoTime suffix so the reload lookup finds only its own entry, and it deletes what it stored
 * through RestSqlVirtualHost.
 */
package fr.fenvavio.nas.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenvavio.nas.LoggedInSession;
import fr.fenvavio.nas.com.sql.RestSqlVirtualHost;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.common.data.Ressources;
import fr.fenvavio.nas.common.listener.AppInterfaceVariables;
import fr.fenvavio.nas.model.migrate.MonitoringElement;
import fr.fenvavio.nas.model.migrate.VirtualHostOperand;
import fr.pelsator.model.nas.VirtualHostModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The virtual host screen, its operands taken from the stand-in's monitoring. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ControllerVirtualHostTest {

	@BeforeAll
	static void login() throws Exception {
		// The login comes first; the monitoring load and the screens built later run against this
		// session.
		LoggedInSession.login();
		// Blocks until the load completes; after 30 seconds get throws a TimeoutException, and the
		// setup fails along with every test.
		Ressources.loadMonitoring(false).get(30, TimeUnit.SECONDS);
		// No application window here: its progress display is left out.
		AppDispatch.addListener((AppInterfaceVariables) Proxy.newProxyInstance(AppInterfaceVariables.class.getClassLoader(),
				new Class<?>[] {AppInterfaceVariables.class}, (proxy, method, args) -> null));
	}

	@Test
	void virtualHostMadeOfAHostReadsBackWithIt() {
		// The suffix keeps names distinct across runs, so the reload loop below cannot match a
		// host left over from an earlier run.
		String name = "test-vhost-" + System.nanoTime();
		ControllerVirtualHost screen = new ControllerVirtualHost();
		// Passing null as the row accepts the first AddVirtualHost button found in depth-first
		// order, whatever its action command.
		button(screen, "AddVirtualHost", null).doClick();
		screen.m_textFieldName.setText(name);
		// setText fires no key event, so each key listener's keyReleased is called directly, the
		// event the screen reacts to. The key and char carried are only 'a', though the text was
		// set whole.
		for (KeyListener listener : screen.m_textFieldName.getKeyListeners()) {
			listener.keyReleased(new KeyEvent(screen.m_textFieldName, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
		}
		// Selects the monitored host by its value in the list model. If several entries match, the
		// last one wins. If none matches, nothing is selected.
		button(screen, "AddSubset", null).doClick();
		for (int i = 0; i < screen.jListHost.size(); i++) {
			if ("Local-Host-web-01".equals(screen.jListHost.get(i).getValue())) {
				screen.m_jListHost.setSelectedIndex(i);
			}
		}
		// Adds the host selected just above as an operand of the first subset.
		screen.m_arraySubset.get(0).m_jButtonAddOperand.doClick();
		button(screen, "Save", null).doClick();

		ControllerVirtualHost again = new ControllerVirtualHost();
		// If no stored host carries the name, index stays -1 and get(-1) below throws, failing the
		// test.
		int index = -1;
		for (int i = 0; i < again.m_arrayVirtualHost.size(); i++) {
			if (name.equals(again.m_arrayVirtualHost.get(i).getVirtualHostName())) {
				index = i;
			}
		}
		VirtualHostModel stored = again.m_arrayVirtualHost.get(index);
		// A single operand at the default weight is stored as element text plus the formula
		// [0]*1.0. The slider value of 100 checked after the edit is what that 1.0 factor reads
		// back as.
		assertTrue(stored.getVirtualHostDefinition().contains(">Local-Host-web-01</element>"));
		assertTrue(stored.getVirtualHostDefinition().contains("<formula>[0]*1.0</formula>"));

		// The row's action command is its index as a string, so this opens the stored host in the
		// edit form.
		button(again, "EditVirtualHost", String.valueOf(index)).doClick();
		VirtualHostOperand operand = again.m_arraySubset.get(0).m_arrayJPanelOperand.get(0);
		assertEquals("Local-Host-web-01", operand.m_sOperandId);
		// The operand's first child label shows the host with its "Local-Host-" prefix removed.
		assertEquals("web-01", ((JLabel) operand.getComponent(0)).getText());
		assertEquals(100, operand.m_jSliderValue.getValue());
		assertEquals(name, again.m_textFieldName.getText());
		// Cleanup runs only when every assertion above passes.
		RestSqlVirtualHost.deleteVirtualHost(stored.getVirtualHostId(), true);
	}

	@Test
	void aWeightOf29PercentReadsBackAs29() {
		String name = "test-vhost-" + System.nanoTime();
		ControllerVirtualHost screen = new ControllerVirtualHost();
		button(screen, "AddVirtualHost", null).doClick();
		screen.m_textFieldName.setText(name);
		for (KeyListener listener : screen.m_textFieldName.getKeyListeners()) {
			listener.keyReleased(new KeyEvent(screen.m_textFieldName, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
		}
		button(screen, "AddSubset", null).doClick();
		for (int i = 0; i < screen.jListHost.size(); i++) {
			if ("Local-Host-web-01".equals(screen.jListHost.get(i).getValue())) {
				screen.m_jListHost.setSelectedIndex(i);
			}
		}
		screen.m_arraySubset.get(0).m_jButtonAddOperand.doClick();
		// 29 is chosen because, in double arithmetic, 0.29 times 100 gives 28.999999999999996. Any
		// conversion that truncates on the way back would land on 28.
		screen.m_arraySubset.get(0).m_arrayJPanelOperand.get(0).m_jSliderValue.setValue(29);
		button(screen, "Save", null).doClick();

		ControllerVirtualHost again = new ControllerVirtualHost();
		int index = -1;
		for (int i = 0; i < again.m_arrayVirtualHost.size(); i++) {
			if (name.equals(again.m_arrayVirtualHost.get(i).getVirtualHostName())) {
				index = i;
			}
		}
		VirtualHostModel stored = again.m_arrayVirtualHost.get(index);
		button(again, "EditVirtualHost", String.valueOf(index)).doClick();
		int weight = again.m_arraySubset.get(0).m_arrayJPanelOperand.get(0).m_jSliderValue.getValue();
		// The host is deleted before the assertion, so a wrong weight still leaves no stored host
		// behind.
		RestSqlVirtualHost.deleteVirtualHost(stored.getVirtualHostId(), true);
		assertEquals(29, weight);
	}

	@Test
	void aServiceIsListedWithItsOwnStateNotItsHosts() {
		// The screen's host groups hold hosts, and each host holds its services. orElseThrow fails
		// the test when either entry is absent.
		ControllerVirtualHost screen = new ControllerVirtualHost();
		// web-01 is up (0), its "Disk /" service is in warning (1)
		MonitoringElement web01 = screen.m_arrayHostGrp.stream().flatMap(group -> group.getElementsChilds().stream())
				.filter(host -> "Local-Host-web-01".equals(host.getM_sObjectId())).findFirst().orElseThrow();
		MonitoringElement disk = web01.getElementsChilds().stream()
				.filter(service -> "Local-Host-web-01-Svc-Disk".equals(service.getM_sObjectId())).findFirst().orElseThrow();
		assertEquals(0, web01.getM_sCurrent_state());
		// The service's state of 1 differs from the host's 0, so a service listed with its host's
		// state would fail here.
		assertEquals(1, disk.getM_sCurrent_state());
	}

	/** The button of the screen that runs the named action (on the given row, if any). */
	private static JButton button(Container container, String action, String row) {
		// Searches depth first and returns the first match. Only a button's first action listener
		// is compared.
		for (Component component : container.getComponents()) {
			if (component instanceof JButton && ((JButton) component).getActionListeners().length > 0
					&& action.equals(((JButton) component).getActionListeners()[0].getClass().getSimpleName())
					&& (row == null || row.equals(((JButton) component).getActionCommand()))) {
				return (JButton) component;
			}
			// A JButton is itself a Container, so a button that did not match is searched too.
			if (component instanceof Container) {
				JButton button = button((Container) component, action, row);
				if (button != null) {
					return button;
				}
			}
		}
		// The null return reaches callers that chain doClick, which then throws a
		// NullPointerException.
		return null;
	}
}
