/*
 * Shows the users in a filterable table and opens an internal frame to add or edit one, reading
 * and writing through RestSqlUser and RestSqlGroup. The constructor loads users and groups, builds
 * three search fields and calls initTab, which turns each visible user into a row with edit and
 * delete buttons gated by permissions. generatePaneAddUser and generatePaneEdit recreate the
 * shared form fields and pick one of three mode flags. isValideChange and runSave then use that
 * flag to choose the matching validator and save method, so both need a pane opened first. Key,
 * checkbox and combo listeners raise the change flag, which ExitAdmin checks before closing.
 */
package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.com.sql.RestSqlGroup;
import fr.fenvavio.nas.com.sql.RestSqlUser;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.authentication.Authentication;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.ui.application.JTableForm;
import fr.fenvavio.nas.ui.elements.combo.CBoxItemString;
import fr.fenvavio.nas.ui.elements.combo.CItemString;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSButtonTab;
import fr.fenvavio.nas.ui.style.JSCheckBox;
import fr.fenvavio.nas.ui.style.JSLDataArray;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.pelsator.model.nas.GroupModel;
import fr.pelsator.model.nas.UserModel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

final class ControllerUser extends ControllerAppProcessDesktop {

	/**
	 * Groups loaded once in the constructor; used both to resolve group names for table rows and
	 * to fill the group combo of each pane.
	 */
	private final List<GroupModel>	m_arrayGroup;

	/**
	 * Source of the table rows; replaced by a fresh backend read after every save in runSave, and
	 * shrunk locally by DeleteUser.
	 */
	public List<UserModel>			m_arrayAllUsers;

	/**
	 * User handed to generatePaneEdit; saveEditUser keeps its group id and isM_bValideEditUser
	 * checks the old password hash against its stored password.
	 */
	public UserModel				m_User;

	/**
	 * Recreated by each pane; the validators write their error text here.
	 */
	private JSLLegend				m_jLabelMessage;

	/**
	 * Recreated by each pane; the old-password field is created only by generatePaneEdit, so
	 * saveEditUser and isM_bValideEditUser rely on that pane being the open one.
	 */
	public JPasswordField			m_jTextFieldPassword;
	public JPasswordField			m_jTextFieldPasswordValidate;
	public JPasswordField			m_jTextFieldPasswordOld;

	public JTextField				m_jTextFieldLogin;
	public JTextField				m_jTextFieldFirstName;
	public JTextField				m_jTextFieldLastName;

	public JSCheckBox				m_jCheckBoxIsAdmin;

	public JComboBox<CItemString>	m_jComboGroupe;

	/**
	 * -1 means no particular user; non-admins get their own id in the constructor, EditAdminAction
	 * sets the chosen id, generatePaneEdit fills fields only when it is not -1, and the edit saves
	 * send it as the user id.
	 */
	private int						m_iUserId	= -1;

	/**
	 * Dirty flag for the open pane, set by the field listeners and cleared by initTab and each
	 * save.
	 */
	private boolean					m_isChange;

	/**
	 * Mode of the open pane; at most one is true, set by the pane generators. initTab clears all
	 * three, after which isValideChange returns true and runSave saves nothing.
	 */
	private boolean					m_bAddUser;
	private boolean					m_bAdminEditUser;
	private boolean					m_bUserEditUser;

	/**
	 * Single listener instance shared by every form field of every pane.
	 */
	private final TextFieldKeyEvent	textFieldKeyEvent;

	/**
	 * Search components given to JTableForm.getJTableSearch; initTab reads them in insertion
	 * order, so the order of the puts fixes which filter goes with which column.
	 */
	public final Map<Integer, JComponent> jTextFieldSearch;

	public ControllerUser() {
		textFieldKeyEvent = new TextFieldKeyEvent();
		jTextFieldSearch = new LinkedHashMap<>();

		// Users must be loaded before initTab, which builds rows from this list.
		m_arrayAllUsers = RestSqlUser.getUsers();

		// TableLayout sizes: columns 2,40,2,40,2 and rows 2,40,2 pixels, so cell "1,1" used for
		// the add button is a 40 by 40 square.
		final double[][] sizePanel = { { 2.0f, 40.0f, 2.0f, 40.0f, 2.0f }, { 2.0f, 40.0f, 2.0f } };
		jPanelLeft.setLayout(new TableLayout(sizePanel));

		m_arrayGroup = RestSqlGroup.getGroup();

		// One KeyFilter and one Focus instance are shared by all three search fields.
		final KeyFilter keyFilter = new KeyFilter();
		final Focus focus = new Focus();

		final JTextField search1 = new JTextField();
		search1.addKeyListener(keyFilter);
		search1.addFocusListener(focus);

		final JTextField search2 = new JTextField();
		search2.addKeyListener(keyFilter);
		search2.addFocusListener(focus);

		final JTextField search3 = new JTextField();
		search3.addKeyListener(keyFilter);
		search3.addFocusListener(focus);

		// Positions 0, 1 and 2 become the first-name, last-name and group-name filters in initTab.
		// The null value under key 4 matches neither instanceof test there, so it adds no filter
		// value.
		jTextFieldSearch.put(0, search1);
		jTextFieldSearch.put(1, search2);
		jTextFieldSearch.put(2, search3);
		jTextFieldSearch.put(4, null);

		// A non-admin starts with their own id selected.
		if (!AppVariables.isbIsAdmin())
			m_iUserId = AppVariables.getUserId();

		// Must come after the search map is filled, since initTab reads the search fields' text.
		initTab();

		final JSButton jButtonAdd = new JSButton(GlobalVarApp.iPLUS_20, "GLOBAL_ADD", new AddUserAction());
		// The add button appears only if the "add" permission is granted for this class's simple
		// name.
		if (AppVariables.isAllow(this.getClass().getSimpleName(), "add"))
			jPanelLeft.add(jButtonAdd, "1,1");

		jPanelLeft.revalidate();
	}

	/**
	 * contrôle l'opttion add
	 */
	private class AddUserAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			generatePaneAddUser();
		}
	}

	/**
	 * contrôle l'opttion edit
	 */
	private class EditAdminAction implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent event) {
			// An open pane keeps its own selection.
			if (internalFrameIsOpen())
				return;
			// The action command is parsed as the user id; a non-numeric command would throw
			// NumberFormatException. If no user has that id, nothing opens and m_iUserId stays as
			// it was.
			final int key = Integer.parseInt(event.getActionCommand());
			for (final UserModel user : m_arrayAllUsers)
				if (key == user.getUserId()) {
					m_iUserId = user.getUserId();
					generatePaneEdit(user);
					break;
				}

		}
	}

	/**
	 * contrôle l'opttion delete
	 */
	private class DeleteUser implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			// The user id comes from the action command, as in EditAdminAction.
			final int key = Integer.parseInt(event.getActionCommand());

			final int iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_RESET_USER_MESSAGE", //$NON-NLS-1$
			        "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, //$NON-NLS-1$
			        JOptionPane.QUESTION_MESSAGE);

			// Only a yes answer removes anything; any other answer falls through to the table
			// rebuild.
			if (iResult == JOptionPane.YES_OPTION) {
				for (final UserModel user : m_arrayAllUsers)
					if (key == user.getUserId()) {
						// Entries with id -1 are dropped from the local list only, with no log
						// line and no backend delete.
						if (user.getUserId() != -1) {
							m_sBuilder.setLength(0);
							m_sBuilder.append("- Action = Delete - User = ").append(user.getFirstName()).append(':') //$NON-NLS-1$
							        .append(user.getLastName());
							AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString()); //$NON-NLS-1$
							RestSqlUser.deleteUser(user);
						}
						// Removing during the for-each is followed at once by break, so the
						// iterator is never advanced after the change and no
						// ConcurrentModificationException occurs.
						m_arrayAllUsers.remove(user);
						break;
					}
			}
			// Runs whatever the answer: the selection is cleared and the table rebuilt from the
			// list as it now stands.
			m_iUserId = -1;
			initTab();
		}
	}

	/**
	 * initialise les tableaux
	 */
	@Override
	public void initTab() {
		// Clearing the modes here means a later runSave with no pane open only closes the frame
		// and redraws.
		m_bAddUser = false;
		m_bAdminEditUser = false;
		m_bUserEditUser = false;

		setChange(false);

		final String[] header = { "HEADER_FIRST_NAME", "HEADER_LABEL_NAME", "HEADER_GROUP_NAME", "HEADER_IS_ADMIN", //$NON-NLS-1$
		        "HEADER_LABEL_ACTION" }; //$NON-NLS-1$

		final DeleteUser actionDelete = new DeleteUser();
		final EditAdminAction actionEdit = new EditAdminAction();

		final ArrayList<ArrayList<JComponent>> jComponent = new ArrayList<>();
		int bufferUser = -1;

		if (!AppVariables.isbIsAdmin())
			bufferUser = AppVariables.getUserId();

		// Permissions are read once per rebuild and decide which buttons each row gets.
		final boolean bEdit = AppVariables.isAllow(this.getClass().getSimpleName(), "edit"); //$NON-NLS-1$
		final boolean bErase = AppVariables.isAllow(this.getClass().getSimpleName(), "erase"); //$NON-NLS-1$

		// Filter strings are keyed by iteration position (0, 1, 2…), not by the search map's keys,
		// and are upper-cased with the application locale so matching ignores case.
		final LinkedHashMap<Integer, String> jSFieldSearch = new LinkedHashMap<>();
		int iCount1 = 0;
		for (final Map.Entry<Integer, JComponent> entry : jTextFieldSearch.entrySet()) {
			if (entry.getValue() instanceof JTextField) {
				final JTextField jTextField = (JTextField) entry.getValue();
				if (jTextField != null)
					jSFieldSearch.put(Integer.valueOf(iCount1), jTextField.getText().toUpperCase(AppDictionnary.getLocale()));
				else
					jSFieldSearch.put(Integer.valueOf(iCount1), ""); //$NON-NLS-1$
			} else if (entry.getValue() instanceof JComboBox) {
				// A combo contributes its selected item's text; an empty selection gives an empty
				// filter, which accepts every row.
				final JComboBox jComboBox = (JComboBox) entry.getValue();
				final String value = jComboBox.getSelectedItem().toString();
				if (!value.isEmpty())
					jSFieldSearch.put(Integer.valueOf(iCount1), value.toUpperCase(AppDictionnary.getLocale()));
				else
					jSFieldSearch.put(Integer.valueOf(iCount1), ""); //$NON-NLS-1$
			}
			iCount1++;
		}

		for (final UserModel entry : m_arrayAllUsers) {
			final JSLDataArray jLabelGroup = new JSLDataArray(""); //$NON-NLS-1$
			String sName = ""; //$NON-NLS-1$
			// Looks up the user's group name; if several groups match, the last one wins. With no
			// match the label stays blank and sName stays empty, so a non-empty group filter
			// rejects the row.
			for (final GroupModel group : m_arrayGroup)
				if (group.getGroupId().equals(entry.getGroupId())) {
					jLabelGroup.setText(group.getGroupName());
					sName = group.getGroupName();
				}
			// Each filter is an upper-cased substring test and an empty filter passes. For
			// example, typing "du" in the first field keeps a user whose first name is "Dupont",
			// because "DUPONT" contains "DU".
			if ((jSFieldSearch.get(Integer.valueOf(0)).isEmpty() || (entry.getFirstName().toUpperCase(AppDictionnary.getLocale())
			        .contains(jSFieldSearch.get(Integer.valueOf(0))))) //
			        && (jSFieldSearch.get(Integer.valueOf(1)).isEmpty() || (entry.getLastName().toUpperCase(AppDictionnary.getLocale())
			                .contains(jSFieldSearch.get(Integer.valueOf(1))))) //
			        && (jSFieldSearch.get(Integer.valueOf(2)).isEmpty()
			                || (sName.toUpperCase(AppDictionnary.getLocale()).contains(jSFieldSearch.get(Integer.valueOf(2)))))) {
				final JPanel jPanelAction = new JPanel();

				if (bEdit)
					jPanelAction.add(new JSButtonTab(actionEdit, GlobalVarApp.iPENCIL_SQUARE_O, entry.getUserId()));

				if (bErase)
					jPanelAction.add(new JSButtonTab(actionDelete, GlobalVarApp.iTRASH, entry.getUserId()));

				// Defaults to the localized "no" and switches to "yes" only for admins.
				final JSLDataArray jLabelIsAdmin = new JSLDataArray(AppDictionnary.getString("LABEL_NO")); //$NON-NLS-1$
				if (entry.isAdmin())
					jLabelIsAdmin.setText(AppDictionnary.getString("LABEL_YES")); //$NON-NLS-1$

				final ArrayList<JComponent> jPanelComponent = new ArrayList<>();
				jPanelComponent.add(new JSLDataArray(entry.getFirstName()));
				jPanelComponent.add(new JSLDataArray(entry.getLastName()));
				jPanelComponent.add(jLabelGroup);
				jPanelComponent.add(jLabelIsAdmin);
				jPanelComponent.add(jPanelAction);

				// An admin (bufferUser -1) sees every matching row; a non-admin sees only their
				// own row even if others match the filters.
				if ((bufferUser == -1) || (bufferUser == entry.getUserId()))
					jComponent.add(jPanelComponent);
			}
		}

		// Rebuilds the table in jPanelCenter from the header, the search fields and the filtered
		// rows.
		JTableForm.getJTableSearch(jPanelCenter, header, jTextFieldSearch, jComponent);

		revalidate();
		repaint();
	}

	/**
	 * controle l'opttion exit
	 */
	private class ExitAdmin implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Starts at 0, which equals JOptionPane.YES_OPTION, so with no pending change the
			// frame closes without asking.
			int iResult = 0;

			if (isChange()) {
				iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_BEFORE_EXIT_MESSAGE", //$NON-NLS-1$
				        "GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION, //$NON-NLS-1$
				        JOptionPane.WARNING_MESSAGE);
			}
			// With pending changes the frame closes only on a yes answer; the selection and dirty
			// flag are reset first.
			if (iResult == JOptionPane.YES_OPTION) {
				m_iUserId = -1;
				setChange(false);
				closeInternalFrame();
			}
		}
	}

	/**
	 * controle l'opttion ok
	 */
	private class AddUser implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Saving happens only when the add form passes validation; runSave(false) then also
			// reloads, closes and redraws.
			if (isM_bValideAddUser())
				runSave(false);
		}
	}

	/**
	 * sauvegarde les info de l'user
	 */
	public void saveAddUser() {

		// The password is hashed at once; the model only ever receives the hash.
		final String sPassword = Authentication.hashPassword(String.valueOf(m_jTextFieldPassword.getPassword()));
		final String sLogin = m_jTextFieldLogin.getText();
		final String sFirstName = m_jTextFieldFirstName.getText();
		final String sLastName = m_jTextFieldLastName.getText();
		String iIdGoupe = null;

		// Index 0 is the blank placeholder item, which leaves the group id null.
		if (m_jComboGroupe.getSelectedIndex() != 0)
			iIdGoupe = CBoxItemString.getStringSelected(m_jComboGroupe);

		// Clears any empty-field highlighting left by the validator.
		m_jTextFieldPassword.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldPasswordValidate.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldLogin.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldFirstName.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldLastName.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jComboGroupe.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		// The log line is written before the insert, so it exists even when the insert fails.
		m_sBuilder.setLength(0);
		m_sBuilder.append("- Action = Add - User = ").append(sFirstName).append(':').append(sLastName); //$NON-NLS-1$
		AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString()); //$NON-NLS-1$

		final UserModel user = new UserModel();
		user.setFirstName(sFirstName);
		user.setLastName(sLastName);
		user.setLogin(sLogin);
		user.setPassword(sPassword);
		user.setIsAdmin(m_jCheckBoxIsAdmin.isSelected());
		user.setGroupId(iIdGoupe);

		// A failed insert only shows an error dialog; the dirty flag is still cleared and runSave
		// still closes the frame.
		if (!RestSqlUser.insertUser(user))
			JSOptionDialog.jOMessageDialog("DIALOGUE_BOX_SAVE_USER_ERROR_MESSAGE", "ERROR_", JOptionPane.ERROR_MESSAGE);

		setChange(false);
	}

	/**
	 * controle l'opttion ok
	 */
	private class EditAdmin implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (isValideChange())
				runSave(false);
		}
	}

	/**
	 * sauvegarde les info de l'user
	 */
	public void saveEditAdmin() {

		final String sFirstName = m_jTextFieldFirstName.getText();
		final String sLastName = m_jTextFieldLastName.getText();
		String iIdGoupe = null;

		// Same placeholder rule as saveAddUser: index 0 means no group.
		if (m_jComboGroupe.getSelectedIndex() != 0)
			iIdGoupe = CBoxItemString.getStringSelected(m_jComboGroupe);

		m_jTextFieldPassword.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldPasswordValidate.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldLogin.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldFirstName.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldLastName.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jComboGroupe.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);

		m_sBuilder.setLength(0);
		m_sBuilder.append("- Action = Alter - User = ").append(sFirstName).append(':').append(sLastName); //$NON-NLS-1$
		AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString()); //$NON-NLS-1$

		// With both password fields empty, the update carries no password; otherwise the new
		// password is hashed and sent. isM_bValideEditAdmin has already checked that the two
		// entries match.
		if ((m_jTextFieldPassword.getPassword().length == 0) && (m_jTextFieldPasswordValidate.getPassword().length == 0)) {
			setChange(false);
			final UserModel user = new UserModel();
			user.setUserId(m_iUserId);
			user.setFirstName(sFirstName);
			user.setLastName(sLastName);
			user.setLogin(m_jTextFieldLogin.getText());
			user.setIsAdmin(m_jCheckBoxIsAdmin.isSelected());
			user.setGroupId(iIdGoupe);
			RestSqlUser.updateUser(user);
		} else {
			setChange(false);
			final UserModel user = new UserModel();
			user.setUserId(m_iUserId);
			user.setFirstName(sFirstName);
			user.setLastName(sLastName);
			user.setLogin(m_jTextFieldLogin.getText());
			user.setPassword(Authentication.hashPassword(String.valueOf(m_jTextFieldPassword.getPassword())));
			user.setIsAdmin(m_jCheckBoxIsAdmin.isSelected());
			user.setGroupId(iIdGoupe);
			RestSqlUser.updateUser(user);
		}
	}

	/**
	 * sauvegarde les info de l'user
	 */
	public void saveEditUser() {

		final String sFirstName = m_jTextFieldFirstName.getText();
		final String sLastName = m_jTextFieldLastName.getText();

		m_jTextFieldPassword.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldPasswordValidate.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldPasswordOld.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldLogin.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldFirstName.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldLastName.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);

		setChange(false);
		final UserModel userModel = new UserModel();
		userModel.setUserId(m_iUserId);
		userModel.setFirstName(sFirstName);
		userModel.setLastName(sLastName);
		userModel.setLogin(m_jTextFieldLogin.getText());
		// The new password is always sent, since isM_bValideEditUser requires it to be filled.
		userModel.setPassword(Authentication.hashPassword(String.valueOf(m_jTextFieldPassword.getPassword())));
		userModel.setIsAdmin(m_jCheckBoxIsAdmin.isSelected());
		// The group comes from the edited user because non-admins get no group combo in the edit
		// pane.
		userModel.setGroupId(m_User.getGroupId());
		RestSqlUser.updateUser(userModel);

		// Unlike the other saves, this one logs after the update.
		m_sBuilder.setLength(0);
		m_sBuilder.append("- Action = Alter - User = ").append(sFirstName).append(':').append(sLastName); //$NON-NLS-1$
		AppVariables.insertLog("INFO", this.getClass().getName(), m_sBuilder.toString()); //$NON-NLS-1$
	}

	@Override
	public boolean isChange() {
		return m_isChange;
	}

	@Override
	public void setChange(final boolean isChange) {
		m_isChange = isChange;
	}

	/**
	 * affiche le pane d'edition d'user
	 */
	public void generatePaneEdit(final UserModel users) {
		// A second open request is ignored while a frame is open, so the shared fields of the
		// visible pane are not replaced.
		if (internalFrameIsOpen())
			return;

		m_User = users;

		m_bAddUser = false;
		// The mode depends on whether the logged-in user is an admin, not on the edited user's
		// flag.
		m_bAdminEditUser = AppVariables.isbIsAdmin();
		m_bUserEditUser = !m_bAdminEditUser;

		// Fresh components for each pane, so values and listeners from an earlier pane do not
		// carry over.
		m_jTextFieldPassword = new JPasswordField(20);
		m_jTextFieldPasswordValidate = new JPasswordField(20);
		m_jTextFieldPasswordOld = new JPasswordField(20);

		m_jTextFieldLogin = new JTextField();
		m_jTextFieldFirstName = new JTextField();
		m_jTextFieldLastName = new JTextField();

		m_jCheckBoxIsAdmin = new JSCheckBox();

		m_jComboGroupe = new JComboBox<>();
		// Blank placeholder at index 0; the validators treat index 0 as "no group chosen".
		m_jComboGroupe.addItem(CBoxItemString.comboItem("", "")); //$NON-NLS-1$ //$NON-NLS-2$
		final int size = m_arrayGroup.size();
		for (int iCount = 0; iCount < size; iCount++)
			m_jComboGroupe.addItem(CBoxItemString.comboItem(m_arrayGroup.get(iCount).getGroupId(),
			        m_arrayGroup.get(iCount).getGroupName()));
		// Preselects the edited user's group by its id.
		CBoxItemString.searchAndSetItem(m_jComboGroupe, users.getGroupId());

		// Fields are filled only when a user id is selected.
		if (m_iUserId != -1) {
			m_jTextFieldLogin.setText(users.getLogin());
			m_jTextFieldFirstName.setText(users.getFirstName());
			m_jTextFieldLastName.setText(users.getLastName());

			if (users.isAdmin())
				m_jCheckBoxIsAdmin.setSelected(true);
		}

		// Two-pixel gaps alternate with preferred-height rows, so odd rows 1 to 17 hold content:
		// labels in column 1, fields in column 3.
		final double[][] sizePanelUser = { { 2.0f, 150.0f, 2.0f, 150.0f, 2.0f }, //
		        { 2.0f, TableLayout.PREFERRED, 2.0f, TableLayout.PREFERRED, 2.0f, TableLayout.PREFERRED, 2.0f,
		                TableLayout.PREFERRED, 2.0f, TableLayout.PREFERRED, 2.0f, TableLayout.PREFERRED, 2.0f,
		                TableLayout.PREFERRED, 2.0f, TableLayout.PREFERRED, 2.0f, TableLayout.PREFERRED, 2.0f } };

		m_jLabelMessage = new JSLLegend(" "); //$NON-NLS-1$
		m_jLabelMessage.setForeground(GlobalVarApp.COLOR_MSG_ERROR);
		m_jLabelMessage.setHorizontalAlignment(SwingConstants.CENTER);

		final JPanel jPanelCenter = new JPanel(new TableLayout(sizePanelUser));

		jPanelCenter.add(new JSLLegend("LABEL_FIRST_NAME"), "1, 1"); //$NON-NLS-1$
		jPanelCenter.add(m_jTextFieldFirstName, "3, 1"); //$NON-NLS-1$
		jPanelCenter.add(new JSLLegend("LABEL_LAST_NAME"), "1, 3"); //$NON-NLS-1$
		jPanelCenter.add(m_jTextFieldLastName, "3, 3"); //$NON-NLS-1$
		jPanelCenter.add(new JSLLegend("LABEL_USER_NAME"), "1, 5"); //$NON-NLS-1$
		jPanelCenter.add(m_jTextFieldLogin, "3, 5"); //$NON-NLS-1$
		jPanelCenter.add(new JSLLegend("LABEL_OLD_PASSWORD"), "1, 7"); //$NON-NLS-1$
		jPanelCenter.add(m_jTextFieldPasswordOld, "3, 7"); //$NON-NLS-1$
		jPanelCenter.add(new JSLLegend("LABEL_PASSWORD"), "1, 9"); //$NON-NLS-1$
		jPanelCenter.add(m_jTextFieldPassword, "3, 9"); //$NON-NLS-1$
		jPanelCenter.add(new JSLLegend("LABEL_PASSWORD_CONFIRMATION"), "1, 11"); //$NON-NLS-1$
		jPanelCenter.add(m_jTextFieldPasswordValidate, "3, 11"); //$NON-NLS-1$
		// Admin flag and group are editable only by admins; for others rows 13 and 15 stay empty.
		if (AppVariables.isbIsAdmin()) {
			jPanelCenter.add(new JSLLegend("LABEL_IS_ADMIN"), "1, 13"); //$NON-NLS-1$
			jPanelCenter.add(m_jCheckBoxIsAdmin, "3, 13"); //$NON-NLS-1$
			jPanelCenter.add(new JSLLegend("LABEL_GROUP_NAME"), "1, 15"); //$NON-NLS-1$
			jPanelCenter.add(m_jComboGroupe, "3, 15"); //$NON-NLS-1$
		}
		// The message spans both the label and field columns on the last row.
		jPanelCenter.add(m_jLabelMessage, "1, 17, 3, 17"); //$NON-NLS-1$

		final JPanel jPanelBottom = new JPanel(new GridLayout(1, 2));

		// The same EditAdmin action serves admin and self edits; isValideChange picks the
		// validator from the mode flags.
		jPanelBottom.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new EditAdmin())); //$NON-NLS-1$
		jPanelBottom.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new ExitAdmin())); //$NON-NLS-1$

		m_jTextFieldFirstName.addKeyListener(textFieldKeyEvent);
		m_jTextFieldLastName.addKeyListener(textFieldKeyEvent);
		m_jTextFieldLogin.addKeyListener(textFieldKeyEvent);
		m_jTextFieldPassword.addKeyListener(textFieldKeyEvent);
		m_jTextFieldPasswordValidate.addKeyListener(textFieldKeyEvent);
		m_jTextFieldPasswordOld.addKeyListener(textFieldKeyEvent);
		// Listeners are attached after the fields are filled and the group is preselected, so that
		// setup does not mark the pane as changed.
		m_jCheckBoxIsAdmin.addActionListener(new SelectRadio());
		m_jComboGroupe.addItemListener(new SelectCombo());

		final var jPanel = new JPanel(new BorderLayout());
		jPanel.add(jPanelCenter, "Center"); //$NON-NLS-1$
		jPanel.add(jPanelBottom, "South"); //$NON-NLS-1$
		// Preferred height is the form plus the button row, so both fit without scrolling.
		jPanel.setPreferredSize(new Dimension(jPanelCenter.getPreferredSize().width,
		        jPanelCenter.getPreferredSize().height + jPanelBottom.getPreferredSize().height));

		loadInternalFrame(jPanel, "LABEL_TITLE_CHANGE_PROFILE", false); //$NON-NLS-1$

	}

	/**
	 * genere le cadre d'addition d'user
	 */
	public void generatePaneAddUser() {
		// Same guard as generatePaneEdit: an open frame keeps its fields.
		if (internalFrameIsOpen())
			return;

		// Add mode; this pane creates no old-password field.
		m_bAddUser = true;
		m_bAdminEditUser = false;
		m_bUserEditUser = false;

		m_jTextFieldPassword = new JPasswordField(20);
		m_jTextFieldPasswordValidate = new JPasswordField(20);

		m_jTextFieldLogin = new JTextField();
		m_jTextFieldFirstName = new JTextField();
		m_jTextFieldLastName = new JTextField();
		m_jCheckBoxIsAdmin = new JSCheckBox();

		m_jLabelMessage = new JSLLegend(" "); //$NON-NLS-1$
		m_jLabelMessage.setForeground(GlobalVarApp.COLOR_MSG_ERROR);
		m_jLabelMessage.setHorizontalAlignment(SwingConstants.CENTER);

		m_jComboGroupe = new JComboBox<>();
		m_jComboGroupe.addItem(CBoxItemString.comboItem("", "")); //$NON-NLS-1$ //$NON-NLS-2$
		final int size = m_arrayGroup.size();
		for (int iCount = 0; iCount < size; iCount++)
			m_jComboGroupe.addItem(CBoxItemString.comboItem(m_arrayGroup.get(iCount).getGroupId(),
			        m_arrayGroup.get(iCount).getGroupName()));

		// Same layout pattern as the edit pane but with eight content rows, ending at row 15 for
		// the message.
		final double[][] sizePanelUser = { { 2.0f, 150.0f, 2.0f, 150.0f, 2.0f }, //
		        { 2.0f, TableLayout.PREFERRED, 2.0f, TableLayout.PREFERRED, 2.0f, TableLayout.PREFERRED, 2.0f,
		                TableLayout.PREFERRED, 2.0f, TableLayout.PREFERRED, 2.0f, TableLayout.PREFERRED, 2.0f,
		                TableLayout.PREFERRED, 2.0f, TableLayout.PREFERRED, 2.0f } };
		final JPanel jPanelCenter = new JPanel(new TableLayout(sizePanelUser));

		jPanelCenter.add(new JSLLegend("LABEL_FIRST_NAME"), "1, 1"); //$NON-NLS-1$
		jPanelCenter.add(m_jTextFieldFirstName, "3, 1"); //$NON-NLS-1$
		jPanelCenter.add(new JSLLegend("LABEL_LAST_NAME"), "1, 3"); //$NON-NLS-1$
		jPanelCenter.add(m_jTextFieldLastName, "3, 3"); //$NON-NLS-1$
		jPanelCenter.add(new JSLLegend("LABEL_USER_NAME"), "1, 5"); //$NON-NLS-1$
		jPanelCenter.add(m_jTextFieldLogin, "3, 5"); //$NON-NLS-1$
		jPanelCenter.add(new JSLLegend("LABEL_PASSWORD"), "1, 7"); //$NON-NLS-1$
		jPanelCenter.add(m_jTextFieldPassword, "3, 7"); //$NON-NLS-1$
		jPanelCenter.add(new JSLLegend("LABEL_PASSWORD_CONFIRMATION"), "1, 9"); //$NON-NLS-1$
		jPanelCenter.add(m_jTextFieldPasswordValidate, "3, 9"); //$NON-NLS-1$
		jPanelCenter.add(new JSLLegend("LABEL_IS_ADMIN"), "1, 11"); //$NON-NLS-1$
		jPanelCenter.add(m_jCheckBoxIsAdmin, "3, 11"); //$NON-NLS-1$
		jPanelCenter.add(new JSLLegend("LABEL_GROUP_NAME"), "1, 13"); //$NON-NLS-1$
		jPanelCenter.add(m_jComboGroupe, "3, 13"); //$NON-NLS-1$
		jPanelCenter.add(m_jLabelMessage, "1, 15, 3, 15"); //$NON-NLS-1$

		m_jTextFieldFirstName.addKeyListener(textFieldKeyEvent);
		m_jTextFieldLastName.addKeyListener(textFieldKeyEvent);
		m_jTextFieldLogin.addKeyListener(textFieldKeyEvent);
		m_jTextFieldPassword.addKeyListener(textFieldKeyEvent);
		m_jTextFieldPasswordValidate.addKeyListener(textFieldKeyEvent);
		m_jCheckBoxIsAdmin.addActionListener(new SelectRadio());
		m_jComboGroupe.addItemListener(new SelectCombo());

		final JPanel jPanelBottom = new JPanel(new GridLayout(1, 2));

		jPanelBottom.add(new JSButton(GlobalVarApp.iCHECK, "GLOBAL_VALIDATE", new AddUser())); //$NON-NLS-1$
		jPanelBottom.add(new JSButton(GlobalVarApp.iCLOSE, "GLOBAL_EXIT", new ExitAdmin())); //$NON-NLS-1$

		final var jPanel = new JPanel(new BorderLayout());
		jPanel.add(jPanelCenter, "Center"); //$NON-NLS-1$
		jPanel.add(jPanelBottom, "South"); //$NON-NLS-1$
		jPanel.setPreferredSize(new Dimension(jPanelCenter.getPreferredSize().width,
		        jPanelCenter.getPreferredSize().height + jPanelBottom.getPreferredSize().height));

		loadInternalFrame(jPanel, "LABEL_TITLE_ADD_PROFILE", false); //$NON-NLS-1$
	}

	/**
	 * COntrole la caze à couché is_admin
	 */
	private class SelectRadio implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			// Any click on the admin checkbox counts as a change, even one that restores its first
			// state.
			setChange(true);
		}
	}

	/**
	 * controle les touches clavier
	 */
	private class TextFieldKeyEvent implements KeyListener {
		@Override
		public void keyPressed(final KeyEvent event) {
		}

		@Override
		public void keyReleased(final KeyEvent event) {
			// Any released key marks a change, including keys that leave the text unchanged.
			setChange(true);
		}

		@Override
		public void keyTyped(final KeyEvent event) {
		}
	}

	/**
	 * controle la sélection des combo
	 */
	private class SelectCombo implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent event) {
			// Only SELECTED is handled; a selection change also fires DESELECTED for the previous
			// item, which would set the flag a second time.
			if (ItemEvent.SELECTED == event.getStateChange())
				setChange(true);
		}
	}

	@Override
	public void runSave(final boolean isOnchangeProcess) {
		// Dispatches on the mode flag, then reloads users from the backend so the table shows what
		// was stored.
		if (m_bAddUser) {
			saveAddUser();
			m_arrayAllUsers = RestSqlUser.getUsers();
		} else if (m_bAdminEditUser) {
			saveEditAdmin();
			m_arrayAllUsers = RestSqlUser.getUsers();
		} else if (m_bUserEditUser) {
			saveEditUser();
			m_arrayAllUsers = RestSqlUser.getUsers();
		}
		// Closes the frame before initTab, which clears the mode flags and redraws from the
		// reloaded list.
		closeInternalFrame();
		this.initTab();
		// A save asked for on a screen switch releases the progress flag, which lets the switch go on.
		if (isOnchangeProcess)
			AppDispatch.setIsProgressProcess(false);
	}

	@Override
	public boolean isValideChange() {
		// With no pane open there is nothing to check, so the change counts as valid.
		if (m_bAddUser)
			return isM_bValideAddUser();
		else if (m_bAdminEditUser)
			return isM_bValideEditAdmin();
		else if (m_bUserEditUser)
			return isM_bValideEditUser();
		else
			return true;
	}

	/**
	 * verifie la saisie du cadre add_user
	 *
	 * @return un boolean
	 */
	public boolean isM_bValideAddUser() {

		// Both entries are hashed and compared as hashes.
		final String sPassword = Authentication.hashPassword(String.valueOf(m_jTextFieldPassword.getPassword()));
		final String sPasswordValidate = Authentication
		        .hashPassword(String.valueOf(m_jTextFieldPasswordValidate.getPassword()));
		final String sLogin = m_jTextFieldLogin.getText();
		final String sFirstName = m_jTextFieldFirstName.getText();
		final String sLastName = m_jTextFieldLastName.getText();

		m_jTextFieldPassword.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldPasswordValidate.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldLogin.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldFirstName.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldLastName.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jComboGroupe.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);

		// Every missing field is highlighted in one pass, including the blank group placeholder;
		// this branch ends with false at the bottom.
		if ((m_jTextFieldPassword.getPassword().length == 0) || (m_jTextFieldPasswordValidate.getPassword().length == 0)
		        || sLogin.isEmpty() || sFirstName.isEmpty() || sLastName.isEmpty()
		        || (m_jComboGroupe.getSelectedIndex() == 0)) {

			m_jLabelMessage.setText(AppDictionnary.getString("LABEL_MSG_EMPTY_FIELD")); //$NON-NLS-1$
			if (m_jTextFieldPassword.getPassword().length == 0)
				m_jTextFieldPassword.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
			if (m_jTextFieldPasswordValidate.getPassword().length == 0)
				m_jTextFieldPasswordValidate.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
			if (sLogin.isEmpty())
				m_jTextFieldLogin.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
			if (sFirstName.isEmpty())
				m_jTextFieldFirstName.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
			if (sLastName.isEmpty())
				m_jTextFieldLastName.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
			if (m_jComboGroupe.getSelectedIndex() == 0)
				m_jComboGroupe.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
		} else {
			// All fields are filled, so the result now depends only on whether the two password
			// hashes match.
			if (!sPassword.equals(sPasswordValidate)) {
				m_jLabelMessage.setText(AppDictionnary.getString("LABEL_MSG_INVALID_PASSWORD")); //$NON-NLS-1$
				return false;
			} else
				return true;
		}
		return false;
	}

	/**
	 * verifie la saisie du cadre edit_admin
	 *
	 * @return un boolean
	 */
	public boolean isM_bValideEditAdmin() {

		final String sLogin = m_jTextFieldLogin.getText();
		final String sFirstName = m_jTextFieldFirstName.getText();
		final String sLastName = m_jTextFieldLastName.getText();

		m_jTextFieldPassword.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldPasswordValidate.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldLogin.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldFirstName.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldLastName.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jComboGroupe.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);

		// Passwords are optional here, but login, names and a real group are required.
		if (sLogin.isEmpty() || sFirstName.isEmpty() || sLastName.isEmpty() || (m_jComboGroupe.getSelectedIndex() == 0)) {

			m_jLabelMessage.setText(AppDictionnary.getString("LABEL_MSG_EMPTY_FIELD")); //$NON-NLS-1$
			if (sLogin.isEmpty())
				m_jTextFieldLogin.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
			if (sFirstName.isEmpty())
				m_jTextFieldFirstName.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
			if (sLastName.isEmpty())
				m_jTextFieldLastName.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
			if (m_jComboGroupe.getSelectedIndex() == 0)
				m_jComboGroupe.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
		} else {
			final String sPassword = Authentication
			        .hashPassword(String.valueOf(m_jTextFieldPassword.getPassword()));
			final String sPasswordValidate = Authentication
			        .hashPassword(String.valueOf(m_jTextFieldPasswordValidate.getPassword()));

			// Accepted when both password fields are empty (keep the current password) or when the
			// two hashes are equal.
			if (((m_jTextFieldPassword.getPassword().length == 0)
			        && (m_jTextFieldPasswordValidate.getPassword().length == 0))
			        || (sPassword.equals(sPasswordValidate)))
				return true;
			else {
				m_jLabelMessage.setText(AppDictionnary.getString("LABEL_MSG_ERROR_CONFIRMATION_PASSWORD")); //$NON-NLS-1$
				return false;
			}
		}
		return false;
	}

	/**
	 * verifie la saisie du cadre edit_user
	 *
	 * @return un boolean
	 */
	public boolean isM_bValideEditUser() {

		final String sLogin = m_jTextFieldLogin.getText();
		final String sFirstName = m_jTextFieldFirstName.getText();
		final String sLastName = m_jTextFieldLastName.getText();

		m_jTextFieldPassword.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldPasswordValidate.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldPasswordOld.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldLogin.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldFirstName.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);
		m_jTextFieldLastName.setBackground(GlobalVarApp.COLOR_BG_TEXT_FIELD);

		// Unlike the admin edit, all three password fields are mandatory here.
		if ((m_jTextFieldPassword.getPassword().length == 0)
		        || (m_jTextFieldPasswordOld.getPassword().length == 0)
		        || (m_jTextFieldPasswordValidate.getPassword().length == 0) || sLogin.isEmpty()
		        || sFirstName.isEmpty() || sLastName.isEmpty()) {

			m_jLabelMessage.setText(AppDictionnary.getString("LABEL_MSG_EMPTY_FIELD")); //$NON-NLS-1$
			if (m_jTextFieldPasswordOld.getPassword().length == 0)
				m_jTextFieldPasswordOld.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
			if (m_jTextFieldPassword.getPassword().length == 0)
				m_jTextFieldPassword.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
			if (m_jTextFieldPasswordValidate.getPassword().length == 0)
				m_jTextFieldPasswordValidate.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
			if (sLogin.isEmpty())
				m_jTextFieldLogin.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
			if (sFirstName.isEmpty())
				m_jTextFieldFirstName.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
			if (sLastName.isEmpty())
				m_jTextFieldLastName.setBackground(GlobalVarApp.COLOR_BG_JTEXTFIELD_EMPTY);
		} else {
			// The old password is checked by comparing its hash with the password stored in
			// m_User.
			final String sPasswordOld = Authentication.hashPassword(String.valueOf(m_jTextFieldPasswordOld.getPassword()));

			if (sPasswordOld.equals(m_User.getPassword())) {
				final String sPassword = Authentication
				        .hashPassword(String.valueOf(m_jTextFieldPassword.getPassword()));
				final String sPasswordValidate = Authentication
				        .hashPassword(String.valueOf(m_jTextFieldPasswordValidate.getPassword()));

				if (sPassword.equals(sPasswordValidate))
					return true;
				else {
					m_jLabelMessage.setText(AppDictionnary.getString("LABEL_MSG_ERROR_CONFIRMATION_PASSWORD")); //$NON-NLS-1$
					return false;
				}

			} else
				m_jLabelMessage.setText(AppDictionnary.getString("LABEL_MSG_ERROR_OLD_PASSWORD")); //$NON-NLS-1$

		}
		return false;
	}
}
