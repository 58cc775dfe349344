package fr.fenvavio.nas.controller;

import fr.fenvavio.nas.com.sql.RestSqlDisplaySetting;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppDispatch;
import fr.fenvavio.nas.common.GlobalVarApp;
import fr.fenvavio.nas.common.data.AppVariables;
import fr.fenvavio.nas.controller.model.ControllerAppProcessDesktop;
import fr.fenvavio.nas.model.migrate.DisplayDay;
import fr.fenvavio.nas.model.migrate.DisplayPeriod;
import fr.fenvavio.nas.model.migrate.DisplayWeek;
import fr.fenvavio.nas.ui.application.JTableForm;
import fr.fenvavio.nas.ui.style.JSButton;
import fr.fenvavio.nas.ui.style.JSButtonTab;
import fr.fenvavio.nas.ui.style.JSLDataArray;
import fr.fenvavio.nas.ui.style.JSLLegend;
import fr.fenvavio.nas.ui.style.JSOptionDialog;
import fr.pelsator.model.nas.DisplayDayModel;
import fr.pelsator.model.nas.DisplayWeekModel;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <p>
 * Title: Controller Display Setting
 * </p>
 * <p>
 * Description: Controller Display Setting
 * </p>
 * <p>
 * Classe de gestion des écrans liés au process.
 * </p>
 */
final class ControllerDisplaySetting extends ControllerAppProcessDesktop
{
	/**
	 * Array Of WeekProgram
	 */
	private List<DisplayWeek> m_arrayDisplayWeekProgram;
	/**
	 * Array Day Program
	 */
	private List<DisplayDay> m_arrayDisplayDayProgram;
	/**
	 * Id Of Day Program Element
	 */
	public int m_iDisplayDayProgramId;

	/**
	 * JButton Add Week
	 */
	public JSButton m_jButtonAddWeek;
	/**
	 * JButton Add Day
	 */
	public JSButton m_jButtonAddDay;

	/**
	 * JButton Save Week
	 */
	public JButtonElementPeriode m_jButtonSaveWeek;
	/**
	 * JButton Exit Week
	 */
	public JButtonElementPeriode m_jButtonExitWeek;
	/**
	 * JButton Add Week Day
	 */
	public JButtonElementPeriode m_jButtonAddWeekDay;

	/**
	 * JButton Exit Day
	 */
	public JButtonElementPeriode m_jButtonExitDay;
	/**
	 * JButton Save Day
	 */
	public JButtonElementPeriode m_jButtonSaveDay;
	/**
	 * JButton Add Period
	 */
	public JButtonElementPeriode m_jButtonAddPeriod;

	/**
	 * JButton Return To DayProgramme
	 */
	public JButtonElementPeriode m_jButtonReturnPeriodToDayProgramme;

	/**
	 * JButton change list valid for process Week
	 */
	public final JSButton m_jButtonSelectListWeek = new JSButton("LABEL_SETTING_LIST_WEEKS_PROGRAM",
			new ChangeList());
	/**
	 * JButton change list valid for process Day
	 */
	public final JSButton m_jButtonSelectListDay = new JSButton("LABEL_SETTING_LIST_DAYS_PROGRAM", new ChangeList());

	/**
	 * Select Control for changing the minute and hour associated with a time slot
	 */
	public final SelectComboTime selectComboTime = new SelectComboTime();
	/**
	 * DeleteDay
	 */
	public final DeleteDay deleteDay = new DeleteDay();
	/**
	 * EditDay
	 */
	public final EditDay editDay = new EditDay();
	/**
	 * DeleteWeek
	 */
	public final DeleteWeek deleteWeek = new DeleteWeek();
	/**
	 * EditWeek
	 */
	public final EditWeek editWeek = new EditWeek();

	// ********************************************************************************************
	// Constructeur
	// ********************************************************************************************
	/**
	 * Controller DisplaySetting
	 */
	public ControllerDisplaySetting()
	{
		// Récupérer la liste des semaines programmables
		setM_arrayDisplayWeekProgram(RestSqlDisplaySetting.getDisplayWeekProgram());

		// Récupérer la liste des journées programmables
		setM_arrayDisplayDayProgram(RestSqlDisplaySetting.getDisplayDayProgram());

		// The day list is the first screen shown; the week list is reached through
		// m_jButtonSelectListWeek.
		initPanelListDayProgram();

		revalidate();
		repaint();
	}

	/**
	 * Initialiser le panneau réservé aux commandes
	 * 
	 * @param iArrayElementDisplayWeekProgramId Id de la semaine élément
	 * @param iArrayElementDisplayDayProgramId Id du jour de référence
	 * @param iArrayElementDisplayPeriodProgramId Id de la période de référence
	 */
	private void initPanelListCommand(int iArrayElementDisplayWeekProgramId, int iArrayElementDisplayDayProgramId,
			int iArrayElementDisplayPeriodProgramId)
	{
		((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram
				.get(iArrayElementDisplayPeriodProgramId).generateComponent();

		// Créer les contraintes
		double[][] sizeJPanel = new double[][]
		{
		{ TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED },
		{ TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED } };

		// Rajouter un panel pour les interrupteurs
		JPanel jPanelCommand = new JPanel(new TableLayout(sizeJPanel));

		// Récuperation de l'objet DisplayPeriode
		DisplayPeriod objdisplayPeriodProgram = ((DisplayDay) getM_arrayDisplayDayProgram().get(
				iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram.get(iArrayElementDisplayPeriodProgramId);

		// Commande Marche / Arrêt
		jPanelCommand.add(new JSLLegend("LABEL_SETTING_POWER_STATUS"), "0,0");
		// At least two power status radio buttons are expected, placed one under the other.
		jPanelCommand.add(objdisplayPeriodProgram.m_jRadioButtonPowerStatus[0], "2,0");
		jPanelCommand.add(objdisplayPeriodProgram.m_jRadioButtonPowerStatus[1], "2,2");

		// Contrôle du bouton VOLUME
		if (objdisplayPeriodProgram.m_jSliderVolume != null)// Si l'afficheur supporte 'Volume', sinon null
		{
			jPanelCommand.add(objdisplayPeriodProgram.m_jCheckBoxVolume, "0,4");
			jPanelCommand.add(objdisplayPeriodProgram.m_jSliderVolume, "2,4");
		}

		// A new return button is made on each call. It carries the week index, so going back to
		// the period list keeps the same save and exit target.
		m_jButtonReturnPeriodToDayProgramme = new JButtonElementPeriode(GlobalVarApp.iREPLY,
				new SelectReturnPeriodToDayProgramme());
		m_jButtonReturnPeriodToDayProgramme.setM_iDisplayWeekProgramId(iArrayElementDisplayWeekProgramId);
		// Kept on the controller because SelectReturnPeriodToDayProgramme reads the day index from
		// here, not from the button.
		m_iDisplayDayProgramId = iArrayElementDisplayDayProgramId;

		jPanelCommand.add(m_jButtonReturnPeriodToDayProgramme, "2,6");

		// Remettre le panneau en place
		jPanelCommand.setBounds(20, 20, ((Dimension) jPanelCommand.getPreferredSize()).width,
				((Dimension) jPanelCommand.getPreferredSize()).height);

		// Définir la taille des lignes/colonnes
		double[][] sizeJPanelOption = new double[][]
		{
		{ 2, 40.0, 2, 40.0, 2 },
		{ 2, 40.0, 2 } };

		// Menu de gauche
		jPanelLeft.removeAll();
		jPanelLeft.setLayout(new TableLayout(sizeJPanelOption));
		// A Swing component has only one parent, so adding the return button here takes it out of
		// jPanelCommand; it is shown only in the left menu.
		jPanelLeft.add(m_jButtonReturnPeriodToDayProgramme, "1,1");

		jPanelLeft.validate();
		jPanelLeft.repaint();

		// Menu principal
		jPanelCenter.removeAll();
		// With no layout manager, jPanelCommand is placed only through its setBounds call at
		// 20,20, and jPanelCenter's preferred size is set by hand from it.
		jPanelCenter.setLayout(null);
		jPanelCenter.add(jPanelCommand);
		jPanelCenter.setPreferredSize(new Dimension(((Dimension) jPanelCommand.getPreferredSize()).width,
				((Dimension) jPanelCommand.getPreferredSize()).height));
		jPanelCenter.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanelCenter.validate();
		jPanelCenter.repaint();

		revalidate();
		repaint();
	}

	/**
	 * Initialiser le panneau réservé à la liste des périodes
	 * 
	 * @param iArrayElementDisplayWeekProgramId Id de la semaine élément
	 * @param iArrayElementDisplayDayProgramId Id du jour de référence
	 */
	private void initPanelListPeriode(int iArrayElementDisplayWeekProgramId, int iArrayElementDisplayDayProgramId)
	{

		// The day index must be a valid position in the day list.
		DisplayDay displayDayProgram = (DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId);
		int iSize = displayDayProgram.m_arrayDisplayPeriodProgram.size();
		// The grid has two rows per period plus five: three periods give 11 rows. Odd rows are 2
		// pixel gaps and even rows take their preferred height. Periods go on rows 2, 4 and 6, so
		// the last period row always stays inside the grid.
		int iNbRow = 5 + (iSize << 1);
		double[] dRowTab = new double[iNbRow];

		for (int iCount = 0; iCount < dRowTab.length; iCount++)
		{
			if (iCount % 2 != 0)
			{
				dRowTab[iCount] = 2.0;
			}
			else
			{
				dRowTab[iCount] = TableLayout.PREFERRED;
			}
		}

		// Créer les contraintes
		double[][] sizeJPanel = new double[][]
		{
		{ 2.0, TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED, 2.0 },
		{ 2.0, TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED, 2.0,
			TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED, 2.0 } };

		// Différentes colonnes reprenant les informations d'une période
		// Début / Séparateur / Fin / Option(btn modification)
		double[][] sizeJPanelHour = new double[][]
		{
		{ 50.0, 2.0, TableLayout.PREFERRED, 2.0, 50.0, 2.0, TableLayout.PREFERRED, 2.0, 50.0, 2.0, TableLayout.PREFERRED,
			2.0, 50.0, 2.0, 50.0 }, dRowTab };

		displayDayProgram.initComponent();
		// This is an index into the day list, not a database id. SelectAdd, SelectSave,
		// SelectExit, EditPeriode and SelectComboTime all read it to find the day being edited, so
		// it must point at this day before any of them fire.
		m_iDisplayDayProgramId = iArrayElementDisplayDayProgramId;

		m_jButtonAddPeriod = new JButtonElementPeriode(AppDictionnary.getStringIfExist("LABEL_SETTING_ADD_PERIODE"),
				new SelectAdd());
		m_jButtonAddPeriod.setM_iDisplayWeekProgramId(iArrayElementDisplayWeekProgramId);

		JPanel jPanelCommand = new JPanel(new TableLayout(sizeJPanel));

		jPanelCommand.add(new JSLLegend("LABEL_SETTING_PROGRAM_NAME"), "1,1");
		jPanelCommand.add(displayDayProgram.m_textfieldDaysProgramName, "3,1");

		if (AppVariables.isAllow(getClass().getSimpleName(), "add_day"))
		{
			// The add-period button is shown only with the add_day right.
			jPanelCommand.add(m_jButtonAddPeriod, "3,9");
		}

		// Ligne 2
		int iLine = 0;
		JPanel jPanelHour = new JPanel(new TableLayout(sizeJPanelHour));

		JButtonElementPeriode[] jButtonEditPeriod = new JButtonElementPeriode[iSize];

		iLine = iLine + 2;

		for (int iCount = 0; iCount < iSize; iCount++)
		{
			// Each edit button carries the week index and its own period index, so EditPeriode
			// knows which period to open.
			jButtonEditPeriod[iCount] = new JButtonElementPeriode(GlobalVarApp.iPENCIL_SQUARE, new EditPeriode());

			jButtonEditPeriod[iCount].setM_iDisplayWeekProgramId(iArrayElementDisplayWeekProgramId);
			jButtonEditPeriod[iCount].setM_iDisplayPeriodProgramId(iCount);

			// Ajout des combo(s) pour la période
			DisplayPeriod displayPeriod = displayDayProgram.m_arrayDisplayPeriodProgram.get(iCount);
			displayPeriod.generateComponent();

			// The shared builder is reset before each constraint. Constraints read "column,row":
			// the first period puts its start hour at "0,2" and its edit button at "14,2".
			m_sBuilder.setLength(0);
			m_sBuilder.append("0,");
			m_sBuilder.append(iLine);
			jPanelHour.add(displayPeriod.getM_comboStartHour(), m_sBuilder.toString());

			m_sBuilder.setLength(0);
			m_sBuilder.append("2,");
			m_sBuilder.append(iLine);
			jPanelHour.add(new JSLLegend("h"), m_sBuilder.toString());

			m_sBuilder.setLength(0);
			m_sBuilder.append("4,");
			m_sBuilder.append(iLine);
			jPanelHour.add(displayPeriod.getM_comboStartMinute(), m_sBuilder.toString());

			m_sBuilder.setLength(0);
			m_sBuilder.append("6,");
			m_sBuilder.append(iLine);
			jPanelHour.add(new JSLLegend("->"), m_sBuilder.toString());

			m_sBuilder.setLength(0);
			m_sBuilder.append("8,");
			m_sBuilder.append(iLine);
			jPanelHour.add(displayPeriod.getM_comboEndHour(), m_sBuilder.toString());

			m_sBuilder.setLength(0);
			m_sBuilder.append("10,");
			m_sBuilder.append(iLine);
			jPanelHour.add(new JSLLegend("h"), m_sBuilder.toString());

			m_sBuilder.setLength(0);
			m_sBuilder.append("12,");
			m_sBuilder.append(iLine);
			jPanelHour.add(displayPeriod.getM_comboEndMinute(), m_sBuilder.toString());

			// The same selectComboTime instance goes on all four combos of every period;
			// SelectComboTime removes it and adds it back by that reference.
			displayPeriod.m_jComboEndHour.addItemListener(selectComboTime);
			displayPeriod.m_jComboEndMinute.addItemListener(selectComboTime);

			displayPeriod.m_jComboStartHour.addItemListener(selectComboTime);
			displayPeriod.m_jComboStartMinute.addItemListener(selectComboTime);

			m_sBuilder.setLength(0);
			m_sBuilder.append("14,");
			m_sBuilder.append(iLine);

			// Without the edit_day right, column 14 stays empty and the period can only be changed
			// through its combos.
			if (AppVariables.isAllow(getClass().getSimpleName(), "edit_day"))
			{
				jPanelHour.add(jButtonEditPeriod[iCount], m_sBuilder.toString());
			}

			iLine = iLine + 2;
		}

		// The week index stored on the save and exit buttons decides where they return: -1 goes
		// back to the day list, any other value reopens that week.
		m_jButtonSaveDay = new JButtonElementPeriode(GlobalVarApp.iCHECK, new SelectSave());
		m_jButtonSaveDay.setM_iDisplayWeekProgramId(iArrayElementDisplayWeekProgramId);

		m_jButtonExitDay = new JButtonElementPeriode(GlobalVarApp.iCLOSE, new SelectExit());
		m_jButtonExitDay.setM_iDisplayWeekProgramId(iArrayElementDisplayWeekProgramId);

		// The period grid sits in column 3, row 11, below the add-period button on row 9.
		jPanelCommand.add(jPanelHour, "3,11");

		// Remettre le panneau en place
		jPanelCommand.setBounds(20, 20, ((Dimension) jPanelCommand.getPreferredSize()).width,
				((Dimension) jPanelCommand.getPreferredSize()).height);

		// Définir la taille des lignes/colonnes
		double[][] sizeJPanelOption = new double[][]
		{
		{ 2, 40.0, 2, 40.0, 2 },
		{ 2, 40.0, 2 } };

		// Menu de gauche
		jPanelLeft.removeAll();
		jPanelLeft.setLayout(new TableLayout(sizeJPanelOption));
		jPanelLeft.add(m_jButtonSaveDay, "1,1");
		jPanelLeft.add(m_jButtonExitDay, "3,1");

		jPanelLeft.validate();
		jPanelLeft.repaint();

		// Menu principal
		jPanelCenter.removeAll();
		jPanelCenter.setLayout(null);
		jPanelCenter.add(jPanelCommand);
		jPanelCenter.setPreferredSize(new Dimension(((Dimension) jPanelCommand.getPreferredSize()).width,
				((Dimension) jPanelCommand.getPreferredSize()).height));
		jPanelCenter.validate();
		jPanelCenter.repaint();

		revalidate();
		repaint();
	}

	/**
	 * Initialiser le panneau réservé à la liste des programmes journaliers <br>
	 * <br>
	 * Le nom, plus des boutons relatif à la sélection du "DAY_PROGRAM"
	 */
	public void initPanelListDayProgram()
	{
		int iSize = getM_arrayDisplayDayProgram().size();

		// Bouton d'ajout
		m_jButtonAddDay = new JSButton(GlobalVarApp.iPLUS_20, "GLOBAL_ADD", new SelectAdd());

		// Entête du tableau des programmes journaliers
		String[] header =
		{ "HEADER_LABEL_NAME", "HEADER_LABEL_ACTION" };

		// Liste de components
		ArrayList<ArrayList<JComponent>> jComponent = new ArrayList<>();

		/**
		 * Autorisation d'éditer, d'effacer un élément
		 */
		boolean bEdit = AppVariables.isAllow(getClass().getSimpleName(), "edit_day");
		// The edit and erase rights are read once per build and apply to every row.
		boolean bErase = AppVariables.isAllow(getClass().getSimpleName(), "erase_day");

		// Pour tout les éléments journaliers
		for (int iCount = 0; iCount < iSize; iCount++)
		{
			JPanel jPanelAction = new JPanel();

			if (bEdit)
			{
				// Bouton d'édition
				jPanelAction.add(new JSButtonTab(editDay, GlobalVarApp.iPENCIL_SQUARE_O, iCount));
			}

			if (bErase)
			{
				// Bouton de suppression
				jPanelAction.add(new JSButtonTab(deleteDay, GlobalVarApp.iTRASH, iCount));
			}

			// Intitulé correspondant à l'élément journalier
			ArrayList<JComponent> jPanelComponent = new ArrayList<>();

			jPanelComponent.add(new JSLDataArray(
					((DisplayDay) getM_arrayDisplayDayProgram().get(iCount)).getDisplayDayProgramName()));

			jPanelComponent.add(jPanelAction);

			// Ajouter le renseignement
			jComponent.add(jPanelComponent);
		}

		// Rows are passed in list order, so row i refers to element i of the day list, and the
		// edit and delete buttons are built with that same i.
		JTableForm.getJTable(jPanelCenter, header, jComponent);

		// The table panel is made 20 pixels taller than its computed preferred height.
		jPanelCenter.setPreferredSize(new Dimension(((Dimension) jPanelCenter.getPreferredSize()).width, ((Dimension) jPanelCenter
				.getPreferredSize()).height + 20));

		jPanelCenter.validate();
		jPanelCenter.repaint();

		// Définir la taille des lignes/colonnes
		double[][] sizeJPanelOption = new double[][]
		{
		{ 2, -1.0, 2, -1.0, 2 },
		{ 2, 40.0, 2, 40.0, 2 } };

		// Menu de gauche
		jPanelLeft.removeAll();
		// The -1.0 columns fill the remaining width, and both buttons span columns 1 to 3.
		jPanelLeft.setLayout(new TableLayout(sizeJPanelOption));

		if (AppVariables.isAllow(getClass().getSimpleName(), "add_day"))
		{
			jPanelLeft.add(m_jButtonAddDay, "1,1,3,1");
		}

		jPanelLeft.add(m_jButtonSelectListWeek, "1,3,3,3");

		jPanelLeft.validate();
		jPanelLeft.repaint();

		revalidate();
		repaint();
	}

	/**
	 * Initialiser le panneau d'édition d'un programme hebdomadaire
	 * 
	 * @param iArrayElementDisplayWeekProgramId Id de la semaine élément
	 */
	private void initPaneWeekProgram(int iArrayElementDisplayWeekProgramId)
	{
		((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId))
				.initComponent(getM_arrayDisplayDayProgram());

		// Créer les contraintes
		double[][] sizeJPanel = new double[][]
		{
		{ 150.0, 2, 150.0 },
		{ TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED, 2.0,
				TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED, 2.0, TableLayout.PREFERRED,
				2.0, TableLayout.PREFERRED, 2.0 } };

		// The name goes on row 0, Monday to Sunday on the even rows 2 to 14, and the add-day
		// button on row 16.
		JPanel jPanelCommand = new JPanel(new TableLayout(sizeJPanel));

		// Ligne 0
		jPanelCommand.add(new JSLLegend("GLOBAL_LABEL_NAME"), "0,0");
		jPanelCommand.add(((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId)).m_textfieldWeekProgramName, "2,0");

		// Ligne 1
		jPanelCommand.add(new JSLLegend("GLABAL_MONDAY"), "0,2,");
		jPanelCommand.add(
				((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId)).m_jComboProgramMonday,
				"2,2");

		// Ligne 2
		jPanelCommand.add(new JSLLegend("GLABAL_TUESDAY"), "0,4,");
		jPanelCommand.add(
				((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId)).m_jComboProgramTuesday,
				"2,4");

		// Ligne 3
		jPanelCommand.add(new JSLLegend("GLABAL_WEDNESDAY"), "0,6,");
		jPanelCommand.add(((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId)).m_jComboProgramWednesday,
				"2,6");

		// Ligne 4
		jPanelCommand.add(new JSLLegend("GLABAL_THURSDAY"), "0,8,");
		jPanelCommand.add(((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId)).m_jComboProgramThursday,
				"2,8");

		// Ligne 5
		jPanelCommand.add(new JSLLegend("GLABAL_FRIDAY"), "0,10,");
		jPanelCommand.add(((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId)).m_jComboProgramFriday,
				"2,10");

		// Ligne 6
		jPanelCommand.add(new JSLLegend("GLABAL_SATURDAY"), "0,12,");
		jPanelCommand.add(((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId)).m_jComboProgramSaturday,
				"2,12");

		// Ligne 7
		jPanelCommand.add(new JSLLegend("GLABAL_SUNDAY"), "0,14,");
		jPanelCommand.add(((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId)).m_jComboProgramSunday,
				"2,14");

		// Ligne 8
		m_jButtonAddWeekDay = new JButtonElementPeriode(GlobalVarApp.iPLUS_20, new SelectAdd());
		// The new day's editor reads this week index to return to the week panel when saved or
		// left.
		m_jButtonAddWeekDay.setM_iDisplayWeekProgramId(iArrayElementDisplayWeekProgramId);

		// On the week panel, the add-day button is gated by the add_week right.
		if (AppVariables.isAllow(getClass().getSimpleName(), "add_week"))
		{
			jPanelCommand.add(m_jButtonAddWeekDay, "2,16");
		}

		m_jButtonSaveWeek = new JButtonElementPeriode(GlobalVarApp.iCHECK, new SelectSave());
		m_jButtonSaveWeek.setM_iDisplayWeekProgramId(iArrayElementDisplayWeekProgramId);

		m_jButtonExitWeek = new JButtonElementPeriode(GlobalVarApp.iCLOSE, new SelectExit());
		m_jButtonExitWeek.setM_iDisplayWeekProgramId(iArrayElementDisplayWeekProgramId);

		// Remettre le panneau en place
		jPanelCommand.setBounds(0, 0, ((Dimension) jPanelCommand.getPreferredSize()).width,
				((Dimension) jPanelCommand.getPreferredSize()).height);

		// Menu principal
		jPanelCenter.removeAll();
		// With no layout manager, the form is placed at 0,0 through its setBounds call.
		jPanelCenter.setLayout(null);
		jPanelCenter.add(jPanelCommand);
		jPanelCenter.setPreferredSize(new Dimension(((Dimension) jPanelCommand.getPreferredSize()).width,
				((Dimension) jPanelCommand.getPreferredSize()).height));
		jPanelCenter.validate();
		jPanelCenter.repaint();

		// Définir la taille des lignes/colonnes
		double[][] sizeJPanelOption = new double[][]
		{
		{ 2, 40.0, 2, 40.0, 2 },
		{ 2, 40.0, 2 } };

		// Menu de gauche
		jPanelLeft.removeAll();
		jPanelLeft.setLayout(new TableLayout(sizeJPanelOption));
		jPanelLeft.add(m_jButtonSaveWeek, "1,1");
		jPanelLeft.add(m_jButtonExitWeek, "3,1");

		jPanelLeft.validate();
		jPanelLeft.repaint();

		revalidate();
		repaint();
	}

	/**
	 * Initialiser le panneau réservé à la liste des programmes hebdomadaires
	 */
	public void initPanelListWeekProgram()
	{
		int iSize = getM_arrayDisplayWeekProgram().size();
		// Bouton d'ajout
		m_jButtonAddWeek = new JSButton(GlobalVarApp.iPLUS_20, "GLOBAL_ADD", new SelectAdd());

		// Entête du tableau des programmes hebdomadaires
		String[] header =
		{ "HEADER_LABEL_NAME", "HEADER_LABEL_ACTION" };

		/**
		 * Autorisation d'éditer, d'effacer un élément
		 */
		boolean bEdit = AppVariables.isAllow(getClass().getSimpleName(), "edit_week");
		boolean bErase = AppVariables.isAllow(getClass().getSimpleName(), "erase_week");

		// Liste de components
		ArrayList<ArrayList<JComponent>> jComponent = new ArrayList<>();

		// Pour tout les éléments hebdomadaires
		for (int iCount = 0; iCount < iSize; iCount++)
		{
			JPanel jPanelAction = new JPanel();

			if (bEdit)
			{
				// Bouton d'édition
				jPanelAction.add(new JSButtonTab(editWeek, GlobalVarApp.iPENCIL_SQUARE_O, iCount));
			}

			if (bErase)
			{
				// Bouton de suppression
				jPanelAction.add(new JSButtonTab(deleteWeek, GlobalVarApp.iTRASH, iCount));
			}

			// Intitulé correspondant à l'élément hebdomadaire
			ArrayList<JComponent> jPanelComponent = new ArrayList<>();

			jPanelComponent.add(new JSLDataArray(
					((DisplayWeek) getM_arrayDisplayWeekProgram().get(iCount)).getDisplayWeekProgramName()));

			jPanelComponent.add(jPanelAction);

			// Ajouter le renseignement
			jComponent.add(jPanelComponent);
		}

		// The week table keeps its computed height, without the extra 20 pixels given to the day
		// table.
		JTableForm.getJTable(jPanelCenter, header, jComponent);

		jPanelCenter.validate();
		jPanelCenter.repaint();

		// Définir la taille des lignes/colonnes
		double[][] sizeJPanelOption = new double[][]
		{
		{ 2, -1.0, 2, -1.0, 2 },
		{ 2, 40.0, 2, 40.0, 2 } };

		// Menu de gauche
		jPanelLeft.removeAll();
		jPanelLeft.setLayout(new TableLayout(sizeJPanelOption));
		if (AppVariables.isAllow(getClass().getSimpleName(), "add_week"))
		{
			jPanelLeft.add(m_jButtonAddWeek, "1,1,3,1");
		}

		jPanelLeft.add(m_jButtonSelectListDay, "1,3,3,3");

		jPanelLeft.validate();
		jPanelLeft.repaint();

		revalidate();
		repaint();
	}

	// ********************************************************************************************
	// méthodes
	// ********************************************************************************************
	/**
	 * Ajouter un programme hebdomadaire dans le tableau et afficher son panneau d'édition
	 */
	public void newArrayDisplayWeekProgram()
	{
		// Créer un nouvel élément
		DisplayWeek objDisplayWeekProgram = new DisplayWeek();

		// Ajouter cet élément dans le tableau global
		getM_arrayDisplayWeekProgram().add(objDisplayWeekProgram);

		// The new week is the last element, so its index is size - 1.
		initPaneWeekProgram(getM_arrayDisplayWeekProgram().size() - 1);
	}

	/**
	 * Ajouter un programme journalier dans le tableau des programmes journaliers
	 */
	public void newArrayDisplayDayProgram()
	{
		// Créer un nouvel élément
		DisplayDay objDisplayDayProgram = new DisplayDay();

		// Ajouter cet élément dans le tableau global
		getM_arrayDisplayDayProgram().add(objDisplayDayProgram);
	}

	/**
	 * Supprimer le programme journalier spécifié du tableau s'il n'est pas encore enregistré
	 * 
	 * @param iArrayElementDisplayDayProgramId Identifiant de l'élément spécifié
	 */
	private void deleteArrayDisplayDayProgram(int iArrayElementDisplayDayProgramId)
	{
		boolean isNewDay = true;
		int iSize = ((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram
				.size();

		for (int iCount = 0; iCount < iSize; iCount++)
		{
			if (((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId))
					.getDisplayDayProgramId() == -1)
			{
				// Supprimer l'élément dans le tableau
				((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId))
						.deleteArrayDisplayPeriodProgram(iCount);
			}
			else
			{
				isNewDay = false;
			}
		} // for - boucle sur tout les éléments

		if (isNewDay)
		{
			// Supprimer l'élément dans le tableau
			getM_arrayDisplayDayProgram().remove(iArrayElementDisplayDayProgramId);
		}
	}

	// ********************************************************************************************
	// overrides AppProcessDesktop
	// ********************************************************************************************
	/**
	 * Control JButton Add
	 */
	private class SelectAdd implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();

			// Each button exists only once its panel has been built, hence the null checks. The
			// four tests are separate ifs, so each one is matched against the source on its own.
			if (m_jButtonAddWeek != null && m_jButtonAddWeek.equals(source))
			{
				newArrayDisplayWeekProgram();
				initPaneWeekProgram(getM_arrayDisplayWeekProgram().size() - 1);
			}

			if (m_jButtonAddWeekDay != null && m_jButtonAddWeekDay.equals(source))
			{
				newArrayDisplayDayProgram();
				int size = getM_arrayDisplayDayProgram().size() - 1;
				DisplayDay dayMember = getM_arrayDisplayDayProgram().get(size);
				dayMember.newArrayDisplayPeriodProgram();

				// The new day is the last element. It gets one empty period before its editor
				// opens, and the editor keeps this week index so save and exit return to the week
				// panel.
				initPanelListPeriode(m_jButtonAddWeekDay.getM_iDisplayWeekProgramId(),
						(getM_arrayDisplayDayProgram().size() - 1));
			}

			if (m_jButtonAddPeriod != null && m_jButtonAddPeriod.equals(source))
			{
				((DisplayDay) getM_arrayDisplayDayProgram().get(m_iDisplayDayProgramId)).newArrayDisplayPeriodProgram();

				// The new period is appended to the day being edited, and the whole period panel
				// is rebuilt so the new row appears.
				initPanelListPeriode(m_jButtonAddPeriod.getM_iDisplayWeekProgramId(), m_iDisplayDayProgramId);
			}

			if (m_jButtonAddDay != null && m_jButtonAddDay.equals(source))
			{
				newArrayDisplayDayProgram();
				// A week index of -1 marks a day opened from the day list, so save and exit return
				// to that list.
				initPanelListPeriode(-1, getM_arrayDisplayDayProgram().size() - 1);
			}

		}
	} // SelectAdd

	/**
	 * Lors de l'enregistrement les périodes ont-elles bien été saisies.
	 * <p>
	 * Les périodes d'une semaine type ont-elles bien un élément associé
	 */
	@Override
	public boolean isValideChange()
	{
		// Returns false after a warning when the edited day has no name, or when the changed week
		// has no name or has a weekday still at -1 (no day program chosen).
		boolean isValid = true;

		// -Vérifier si le bouton d'enregistrement cliqué existe
		// -Si l'id de la journée, est différent de sa valeur d'initialisation
		// -Et si la liste des éléments journaliers n'est pas vide et si l'élément cliqué n'est pas vide
		// -Si le nom n'a pas été saisi
		if ((m_jButtonSaveDay != null && (m_iDisplayDayProgramId != -1)
				&& getM_arrayDisplayDayProgram().size() > m_iDisplayDayProgramId && ((DisplayDay) getM_arrayDisplayDayProgram()
				.get(m_iDisplayDayProgramId)).getDisplayDayProgramName().isEmpty()))
		{
			// Afficher un message
			JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_DAY_PROGRAM_MESSAGE",
					"GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);

			isValid = false;
		}
		// -Vérifier si le bouton d'enregistrement existe
		// -si l'id de la semaine cliqué est différent de sa valeur d'initialisation
		// -Si la liste des éléments hebdomadaires contient l'élément cliqué
		// -Si les éléments ont changés
		else if ((m_jButtonSaveWeek != null && m_jButtonSaveWeek.getM_iDisplayWeekProgramId() != -1)
				&& getM_arrayDisplayWeekProgram().size() > m_jButtonSaveWeek.getM_iDisplayWeekProgramId()
				&& ((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId())).isM_bChange())
		{
			// Cas ou le nom n'a pas été introduit
			if (((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
					.getDisplayWeekProgramName().isEmpty())
			{
				// Afficher un message
				JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_WEEK_PROGRAM_MESSAGE",
						"GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);

				isValid = false;
			}
			// Cas ou il manque un (ou + des) élément (ou différents programmes doivent être affecté aux journées)
			// Si (l'élément de la liste) est vide
			else if ((((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
					.getDisplayWeekProgramMonday() == -1)
					|| (((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
							.getDisplayWeekProgramTuesday() == -1)
					|| (((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
							.getDisplayWeekProgramWednesday() == -1)
					|| (((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
							.getDisplayWeekProgramThursday() == -1)
					|| (((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
							.getDisplayWeekProgramFriday() == -1)
					|| (((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
							.getDisplayWeekProgramSaturday() == -1)
					|| (((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
							.getDisplayWeekProgramSunday() == -1))
			{
				// Afficher un message
				JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_ASSOCIATED_DAY_WEEK_PROGRAM_MESSAGE",
						"GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);

				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * Sauvegarde des modifications apportées aux programmes journaliers et hebdomadaires <br>
	 * <br>
	 * qui ont été changés
	 * 
	 * @param isOnchangeProcess true alors la procédure est lancé depuis une modification de processus
	 */
	@Override
	public void runSave(boolean isOnchangeProcess) // SelectSave
	{
		// Activer l'environnement "en cours de traitement"
		AppDispatch.setIsProgressProcess(true);

		// -Si le bouton d'enregistrement cliqué existe
		// -Si l'id de la journée, est différent de sa valeur d'initialisation
		// -Et si la liste des éléments journaliers contient l'élément cliqué
		if (m_jButtonSaveDay != null && m_iDisplayDayProgramId != -1
				&& getM_arrayDisplayDayProgram().size() > m_iDisplayDayProgramId)
		{
			// Afficher un message
			JSOptionDialog.jOMessageDialog("DIALOGUE_BOX_SAVE_MESSAGE", "DIALOGUE_BOX_SAVE_TITLE",
					JOptionPane.INFORMATION_MESSAGE);

			// Enregistrer l'objet programme journalier dans la base de données
			saveDisplayDayProgram(m_iDisplayDayProgramId);
		}
		// -Vérifier si le bouton d'enregistrement existe
		// -si l'id de la semaine cliqué est différent de sa valeur d'initialisation
		// -Si la liste des éléments hebdomadaires contient l'élément cliqué
		// -Si les éléments ont changés
		if (m_jButtonSaveWeek != null && m_jButtonSaveWeek.getM_iDisplayWeekProgramId() != -1
				&& getM_arrayDisplayWeekProgram().size() > m_jButtonSaveWeek.getM_iDisplayWeekProgramId()
				&& ((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId())).isM_bChange())
		{
			// Enregistrer l'objet programme hebdomadaire dans la base de données
			saveDisplayWeekProgram(m_jButtonSaveWeek.getM_iDisplayWeekProgramId());
		}

		// Désactiver l'environnement "en cours de traitement"
		AppDispatch.setIsProgressProcess(false);
	}

	/**
	 * Control JButton Save :
	 * <ul>
	 * <li>m_jButtonSaveWeek</li>
	 * <li>m_jButtonSaveDay</li>
	 * </ul>
	 */
	private class SelectSave implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Only the save button that fired is handled, and the busy flag stays set across the
			// whole handler, dialogs included.
			Object source = event.getSource();

			// Activer l'environnement "en cours de traitement"
			AppDispatch.setIsProgressProcess(true);

			// Bouton d'enregistrement du programme journalier
			if (m_jButtonSaveDay != null && m_jButtonSaveDay.equals(source))
			{
				// Si son nom n'a pas été introduit
				if (((DisplayDay) getM_arrayDisplayDayProgram().get(m_iDisplayDayProgramId)).getDisplayDayProgramName().isEmpty())
				{
					// Afficher un message
					JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_DAY_PROGRAM_MESSAGE",
							"GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
				}
				else
				{
					// Afficher un message
					JSOptionDialog.jOMessageDialog("DIALOGUE_BOX_SAVE_MESSAGE", "DIALOGUE_BOX_SAVE_TITLE",
							JOptionPane.INFORMATION_MESSAGE);

					// Enregistrer l'objet programme journalier dans la base de données
					saveDisplayDayProgram(m_iDisplayDayProgramId);

					// On vient de la semaine
					if (m_jButtonSaveDay.getM_iDisplayWeekProgramId() != -1)
					{
						// Retourner dans le panneau de la semaine
						initPaneWeekProgram(m_jButtonSaveDay.getM_iDisplayWeekProgramId());
					}
					// On vient de la liste des journées
					else
					{
						// Retourner dans la liste des journées
						initPanelListDayProgram();
					}
				}
			}
			// Bouton d'enregistrement du programme hebdomadaire
			else if (m_jButtonSaveWeek != null && m_jButtonSaveWeek.equals(source))
			{// Cas ou le nom n'a pas été introduit
				// A week is saved only with a name and a day program on all seven days, where -1
				// means none was chosen. After saving, the week list is shown.
				if (((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
						.getDisplayWeekProgramName().isEmpty())
				{
					// Afficher un message
					JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_WEEK_PROGRAM_MESSAGE",
							"GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
				}
				// Cas ou tous les jours ont un programme journalier associé
				else if ((((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
						.getDisplayWeekProgramMonday() != -1)
						&& (((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
								.getDisplayWeekProgramTuesday() != -1)
						&& (((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
								.getDisplayWeekProgramWednesday() != -1)
						&& (((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
								.getDisplayWeekProgramThursday() != -1)
						&& (((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
								.getDisplayWeekProgramFriday() != -1)
						&& (((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
								.getDisplayWeekProgramSaturday() != -1)
						&& (((DisplayWeek) getM_arrayDisplayWeekProgram().get(m_jButtonSaveWeek.getM_iDisplayWeekProgramId()))
								.getDisplayWeekProgramSunday() != -1))
				{
					// Afficher un message
					JSOptionDialog.jOMessageDialog("DIALOGUE_BOX_SAVE_MESSAGE", "DIALOGUE_BOX_SAVE_TITLE",
							JOptionPane.INFORMATION_MESSAGE);

					// Enregistrer l'objet programme hebdomadaire dans la base de données
					saveDisplayWeekProgram(m_jButtonSaveWeek.getM_iDisplayWeekProgramId());

					// Retourner dans le menu de Sélection des semaines
					initPanelListWeekProgram();
				}
				else
				{
					// Afficher un message
					JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_ASSOCIATED_DAY_WEEK_PROGRAM_MESSAGE",
							"GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
				}
			}
			// Désactiver l'environnement "en cours de traitement"
			AppDispatch.setIsProgressProcess(false);
		}
	} // SelectSave

	/**
	 * Control JButton Exit :
	 * <ul>
	 * <li>m_jButtonExitWeek</li>
	 * <li>m_jButtonExitDay</li>
	 * </ul>
	 */
	private class SelectExit implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// The day and week branches are separate ifs; each compares the source with its own
			// button.
			Object source = event.getSource();

			// Bouton de sortie du programme journalier
			if (m_jButtonExitDay != null && m_jButtonExitDay.equals(source))
			{
				boolean bchange = false;

				// m_iDisplayDayProgramId must be a valid index here.
				if (getM_arrayDisplayDayProgram() != null)
				{
					// On vérifie si l'objet jour a été modifié
					if (((DisplayDay) getM_arrayDisplayDayProgram().get(m_iDisplayDayProgramId)).isM_bChange())
					{
						bchange = true;
					}

					// On vérifie si au moins une période a été modifié
					if (bchange == false && ((DisplayDay) getM_arrayDisplayDayProgram().get(m_iDisplayDayProgramId)).m_arrayDisplayPeriodProgram != null)
					{
						// A changed period counts as a change of the day even when the day's own
						// flag is clear.
						int iLength1 = ((DisplayDay) getM_arrayDisplayDayProgram().get(m_iDisplayDayProgramId)).m_arrayDisplayPeriodProgram
								.size();

						for (int iCount = 0; iCount < iLength1; iCount++)
						{
							if (((DisplayDay) getM_arrayDisplayDayProgram().get(m_iDisplayDayProgramId)).m_arrayDisplayPeriodProgram
									.get(iCount).isM_bChange())
							{
								bchange = true;
							}
						}
					}
				}
				// iResult stays 0 when nothing changed, so leaving goes ahead without asking. 0 is
				// also JOptionPane.YES_OPTION, so a Yes answer leaves too, and any other answer
				// keeps the editor open. Leaving reloads the whole day list from the database,
				// which drops unsaved edits to every day, not just this one.
				int iResult = 0;
				// Demander confirmation avant de quitter
				if (bchange)
				{
					iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_BEFORE_EXIT_MESSAGE",
							"GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
				}
				// Réponse positive de l'utilisateur (ou aucun changement)
				if (iResult == JOptionPane.YES_OPTION)
				{
					// Supprimer l'objet programme journalier de l'array
					deleteArrayDisplayDayProgram(m_iDisplayDayProgramId);

					// Récupérer à nouveau les données de cet élément
					setM_arrayDisplayDayProgram(RestSqlDisplaySetting.getDisplayDayProgram());

					// On vient de la semaine
					if (m_jButtonExitDay.getM_iDisplayWeekProgramId() != -1)
					{
						// Retourner dans le panneau de la semaine
						initPaneWeekProgram(m_jButtonExitDay.getM_iDisplayWeekProgramId());
					}
					// On vient de la liste des journées
					else
					{
						// Retourner dans la liste des journées
						initPanelListDayProgram();
					}
				}
			}

			// Bouton de sortie du programme hebdomadaire
			if (m_jButtonExitWeek != null && m_jButtonExitWeek.equals(source))
			{
				// Commencer par supposer qu'aucun changement n'a été effectué
				boolean bchange = false;

				// For a week, only the week's own change flag is checked.
				if (getM_arrayDisplayWeekProgram() != null && getM_arrayDisplayWeekProgram().get(
						m_jButtonExitWeek.getM_iDisplayWeekProgramId()).isM_bChange())
				{
					bchange = true;
				}

				// As for days, 0 means leave. A week never stored (id -1) is removed, then the
				// whole week list is reloaded from the database.
				int iResult = 0;
				// Demander confirmation avant de quitter
				if (bchange)
				{
					iResult = JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SAVE_BEFORE_EXIT_MESSAGE",
							"GLOBAL_DIALOGUE_BOX_ATTENTION_TITLE", JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
				}
				// Réponse positive de l'utilisateur (ou aucun changement)
				if (iResult == JOptionPane.YES_OPTION)
				{
					// Vérifier si l'élément selectionné existe non stocké en base de données
					if (getM_arrayDisplayWeekProgram().get(m_jButtonExitWeek.getM_iDisplayWeekProgramId()).getDisplayWeekProgramId() == -1)
					{
						// Supprimer cet élément dans le tableau
						getM_arrayDisplayWeekProgram().remove(m_jButtonExitWeek.getM_iDisplayWeekProgramId());
					}

					// Récupérer à nouveau les données de cet élément
					setM_arrayDisplayWeekProgram(RestSqlDisplaySetting.getDisplayWeekProgram());

					// Retourner dans le menu de Sélection des semaines
					initPanelListWeekProgram();

				}
			}
		}
	} // SelectExit

	/**
	 * Change panel contain periode
	 */
	private class SelectReturnPeriodToDayProgramme implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Reopens the period list of the day in m_iDisplayDayProgramId, keeping the week index
			// carried by the return button.
			initPanelListPeriode(m_jButtonReturnPeriodToDayProgramme.getM_iDisplayWeekProgramId(), m_iDisplayDayProgramId);
		}
	}

	/**
	 * Edit periode
	 */
	private class EditPeriode implements ActionListener // EditPeriode
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Récupérer le composant de l'évènement
			JButtonElementPeriode source = ((JButtonElementPeriode) event.getSource());

			// Modifier une période du programme
			ControllerDisplaySetting.this.initPanelListCommand(source.getM_iDisplayWeekProgramId(), m_iDisplayDayProgramId,
					source.getM_iDisplayPeriodProgramId());
		}
	}

	/**
	 * Edit day program
	 */
	private class EditDay implements ActionListener // EditDay
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Récupérer le composant de l'évènement
			JSButtonTab jsButtonTab = (JSButtonTab) event.getSource();
			// The action command is parsed as the index into the day list. A week index of -1
			// sends save and exit back to the day list.
			initPanelListPeriode(-1, Integer.parseInt(jsButtonTab.getActionCommand()));
		}
	}

	/**
	 * Edit week program
	 */
	private class EditWeek implements ActionListener // EditWeek
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Récupérer le composant de l'évènement
			JSButtonTab jsButtonTab = (JSButtonTab) event.getSource();
			// The action command is parsed as the index into the week list.
			initPaneWeekProgram(Integer.parseInt(jsButtonTab.getActionCommand()));
		}
	}

	/**
	 * Delete day program
	 */
	private class DeleteDay implements ActionListener // DeleteDay
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Récupérer le composant de l'évènement
			JSButtonTab jsButtonTab = (JSButtonTab) event.getSource();

			// The action command holds the row index, which is also the index in the day list.
			int iCount = Integer.parseInt(jsButtonTab.getActionCommand());

			// Supprimer l'élément cliqué dans la base de données
			RestSqlDisplaySetting.deleteDisplayDayProgram(
					getM_arrayDisplayDayProgram().get(iCount).getDisplayDayProgramId());

			// The log is built before the remove below because it reads the id and name from the
			// element still in the list. After the remove, later elements shift down by one, so
			// the list screen is rebuilt to give its buttons new indexes.
			m_sBuilder.setLength(0);
			m_sBuilder.append("- Action = Delete - Day Program = ");
			m_sBuilder.append(getM_arrayDisplayDayProgram().get(iCount).getDisplayDayProgramId());
			m_sBuilder.append(':');
			m_sBuilder.append(getM_arrayDisplayDayProgram().get(iCount).getDisplayDayProgramName());
			AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());

			// Suppression de l'élément dans le tableau
			getM_arrayDisplayDayProgram().remove(iCount);
			// Revenir à la liste des programmes journaliers
			initPanelListDayProgram();
		}
	}

	/**
	 * Delete week program
	 */
	private class DeleteWeek implements ActionListener // DeleteWeek
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Récupérer le composant de l'évènement
			JSButtonTab jsButtonTab = (JSButtonTab) event.getSource();

			int iCount = Integer.parseInt(jsButtonTab.getActionCommand());

			// Supprimer l'élément cliqué dans la base de données
			RestSqlDisplaySetting.deleteDisplayWeekProgram(
					getM_arrayDisplayWeekProgram().get(iCount).getDisplayWeekProgramId());

			// The same order applies as for days: delete in the database, log while the element is
			// still in the list, remove it, then rebuild the list.
			m_sBuilder.setLength(0);
			m_sBuilder.append("- Action = Delete - Week Program = ");
			m_sBuilder.append(getM_arrayDisplayWeekProgram().get(iCount).getDisplayWeekProgramId());
			m_sBuilder.append(':');
			m_sBuilder.append(getM_arrayDisplayWeekProgram().get(iCount).getDisplayWeekProgramName());
			AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());

			// Suppression de l'élément dans le tableau
			getM_arrayDisplayWeekProgram().remove(iCount);
			// Revenir à la liste des programmes hebdomadaires
			initPanelListWeekProgram();
		}
	}

	// ************************************************************************************************************
	// *Class
	// ************************************************************************************************************
	/**
	 * <p>
	 * JButton mémorisant la semaine et la période associées
	 * </p>
	 */
	private static class JButtonElementPeriode extends JSButton
	{
		// ***********************************************
		// *Attributs
		// ***********************************************
		/**
		 * Id de l'élément selectionné
		 */
		private int m_iDisplayPeriodProgramId = -1;

		/**
		 * Si onDayProgram l'identifiant est d'une valeurs différente de -1
		 */
		private int m_iDisplayWeekProgramId = -1;

		// ***********************************************
		// *Constructeur
		// ***********************************************
		/**
		 * ControlElementPeriodeProgram
		 * 
		 * @param mIcon icône du bouton
		 * @param listener Observeur des actions
		 */
		protected JButtonElementPeriode(Icon mIcon, ActionListener listener)
		{
			super(mIcon, listener);
		}

		/**
		 * ControlElementPeriodeProgram
		 * 
		 * @param sText texte du bouton
		 * @param listener Observeur des actions
		 */
		protected JButtonElementPeriode(String sText, ActionListener listener)
		{
			super(sText, listener);
		}

		// ***********************************************
		// *Getters/Setters
		// ***********************************************
		/**
		 * Obtenir l'identifiant de l'élément période
		 * 
		 * @return Retourne l'identifiant de l'élément période
		 */
		public int getM_iDisplayPeriodProgramId()
		{
			return m_iDisplayPeriodProgramId;
		}

		/**
		 * Définir l'identifiant de l'élément période
		 * 
		 * @param mIDisplayPeriodProgramId identifiant
		 */
		public void setM_iDisplayPeriodProgramId(int mIDisplayPeriodProgramId)
		{
			m_iDisplayPeriodProgramId = mIDisplayPeriodProgramId;
		}

		/**
		 * Obtenir l'identifiant de l'élément semaine
		 * 
		 * @return l'identifiant de l'élément semaine
		 */
		public int getM_iDisplayWeekProgramId()
		{
			return m_iDisplayWeekProgramId;
		}

		/**
		 * Définir l'identifiant de l'élément semaine
		 * 
		 * @param mIDisplayWeekProgramId identifiant de l'élément semaine
		 */
		public void setM_iDisplayWeekProgramId(int mIDisplayWeekProgramId)
		{
			m_iDisplayWeekProgramId = mIDisplayWeekProgramId;
		}

	}

	// ************************************************************************************************************
	// *Methodes
	// ************************************************************************************************************
	/**
	 * Enregistrer le programme journalier spécifié
	 * 
	 * @param iArrayElementDisplayDayProgramId identifiant du programme journalier
	 */
	private void saveDisplayDayProgram(int iArrayElementDisplayDayProgramId)
	{

		// The log entry is written before any check, so it is also written when nothing ends up
		// saved.
		m_sBuilder.setLength(0);
		m_sBuilder.append("- Action = Alter - Day Program = ");
		m_sBuilder.append(((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId))
				.getDisplayDayProgramId());
		m_sBuilder.append(':');
		m_sBuilder.append(((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId))
				.getDisplayDayProgramName());
		// A new day (id -1) is inserted only when changed and named, and its periods are inserted
		// under the returned id. An existing named day is always updated; its periods with id -1
		// are inserted and its changed periods updated. A day without a name is never written.
		AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());

		// Si l'élément n'existe pas encore
		if (((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).getDisplayDayProgramId() == -1)
		{
			// Cas ou l'élément a changé et où le nom a été défini
			if (((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).isM_bChange()
					&& !((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId))
							.getDisplayDayProgramName().isEmpty())
			{
				// Nouveau Id de l'élément
				int iIdDisplayDayProgram = RestSqlDisplaySetting.insertDisplayDayProgram(
						(DisplayDayModel) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId));

				// Définir cette valeur comme étant le nouvel Id
				((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).setDisplayDayProgramId(
						iIdDisplayDayProgram);
				// L'enregistrement a eu lieu
				((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).setM_bChange(false);

				// pour tout les éléments du jour concerné
				for (int iCount2 = 0; iCount2 < ((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram
						.size(); iCount2++)
				{
					// Enregistrer la période dans la base de données
					int iIdDisplayPeriodeProgram = RestSqlDisplaySetting.insertDisplayPeriodeProgram(
							((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram
									.get(iCount2), iIdDisplayDayProgram);

					((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram
							.get(iCount2).setDisplayPeriodProgramId(iIdDisplayPeriodeProgram);
					// L'enregistrement a eu lieu
					((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram
							.get(iCount2).setM_bChange(false);
				}
			}
		}
		else
		// Si l'élément existe déjà
		{
			// Le nom est-il bien défini
			if (!((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId))
					.getDisplayDayProgramName().isEmpty())
			{
				// Enregistrer le programme journalier correspondant
				RestSqlDisplaySetting.updateDisplayDayProgram(
						(DisplayDayModel) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId));
				// L'enregistrement a eu lieu
				((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).setM_bChange(false);

				// Récupérer l'id de l'affichage
				int iIdDisplayDayProgram = ((DisplayDay) getM_arrayDisplayDayProgram().get(
						iArrayElementDisplayDayProgramId)).getDisplayDayProgramId();

				// pour tout les éléments du jour concerné
				for (int iCount2 = 0; iCount2 < ((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram
						.size(); iCount2++)
				{
					// Cas ou il s'agit d'une période qui a été ajoutée
					// Id égal à -1
					if (((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram
							.get(iCount2).getDisplayPeriodProgramId() == -1)
					{
						// Enregistrer la période dans la base de données
						int iIdDisplayPeriodeProgram = RestSqlDisplaySetting.insertDisplayPeriodeProgram(
								((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram
										.get(iCount2), iIdDisplayDayProgram);
						// Récupérer le Id de la période
						((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram
								.get(iCount2).setDisplayPeriodProgramId(iIdDisplayPeriodeProgram);
						// L'enregistrement a eu lieu
						((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram
								.get(iCount2).setM_bChange(false);

					}
					// Identifiant différent de -1
					// Cas ou la période est déjà enregistrée dans la base de données
					else if (((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram
							.get(iCount2).isM_bChange())
					{
						// Enregistrer la période dans la base de données
						RestSqlDisplaySetting.updateDisplayPeriodeProgram(
								((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram
										.get(iCount2));
						// L'enregistrement a eu lieu
						((DisplayDay) getM_arrayDisplayDayProgram().get(iArrayElementDisplayDayProgramId)).m_arrayDisplayPeriodProgram
								.get(iCount2).setM_bChange(false);
					}
				}
			}
		}
	}

	/**
	 * 
	 * Enregistrer le programme hebdomadaire spécifié
	 * 
	 * @param iArrayElementDisplayWeekProgramId identifiant du programme hebdomadaire
	 */
	private void saveDisplayWeekProgram(int iArrayElementDisplayWeekProgramId)
	{

		// A new week (id -1) is always inserted and takes the returned id; a stored week is
		// updated only when flagged as changed.
		m_sBuilder.setLength(0);
		m_sBuilder.append("- Action = Alter - Day Program = ");
		m_sBuilder.append(((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId))
				.getDisplayWeekProgramId());
		m_sBuilder.append(':');
		m_sBuilder.append(((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId))
				.getDisplayWeekProgramName());
		AppVariables.insertLog("INFO", getClass().getName(), m_sBuilder.toString());

		// Si l'élément n'a pas encore été enregistré
		if (((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId)).getDisplayWeekProgramId() == -1)
		{
			// Nouveau Id de l'élément
			int iIdDisplayWeekProgram = RestSqlDisplaySetting.insertDisplayWeekProgram(
					(DisplayWeekModel) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId));

			// Définir cette valeur comme étant le nouvel Id
			((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId)).setDisplayWeekProgramId(
					iIdDisplayWeekProgram);
			// L'enregistrement a eu lieu
			((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId)).setM_bChange(false);
		}
		else
		{
			if (((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId)).isM_bChange())
			{
				// Enregistrer le programme hebdomadaire correspondant
				RestSqlDisplaySetting.updateDisplayWeekProgram(
						(DisplayWeekModel) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId));

				// L'enregistrement a eu lieu
				((DisplayWeek) getM_arrayDisplayWeekProgram().get(iArrayElementDisplayWeekProgramId)).setM_bChange(false);
			}

		}
	}

	// ************************************************************************************************************
	// *Getters/Setters
	// ************************************************************************************************************
	/**
	 * Obtenir le tableau des éléments journaliers
	 * 
	 * @return le tableau des éléments journaliers
	 */
	public List<DisplayDay> getM_arrayDisplayDayProgram()
	{
		return m_arrayDisplayDayProgram;
	}

	/**
	 * Définir le tableau des éléments journaliers
	 * 
	 * @param arrayDisplayDayProgram tableau des éléments journaliers
	 */
	public void setM_arrayDisplayDayProgram(List<DisplayDay> arrayDisplayDayProgram)
	{
		m_arrayDisplayDayProgram = arrayDisplayDayProgram;
	}

	/**
	 * Obtenir le tableau des éléments semaines
	 * 
	 * @return le tableau des éléments semaines
	 */
	public List<DisplayWeek> getM_arrayDisplayWeekProgram()
	{
		return m_arrayDisplayWeekProgram;
	}

	/**
	 * Définir le tableau des éléments semaines
	 * 
	 * @param arrayDisplayWeekProgram tableau des éléments semaines
	 */
	public void setM_arrayDisplayWeekProgram(List<DisplayWeek> arrayDisplayWeekProgram)
	{
		m_arrayDisplayWeekProgram = arrayDisplayWeekProgram;
	}

	/**
	 * Control JButton select list week or select list day
	 */
	private class ChangeList implements ActionListener
	{
		/**
		 * Modifier la liste d'élément à afficher à l'écran (liste de jours / liste de semaines)
		 * 
		 * @param e Evènement envoyé par la source
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();

			// One listener class serves both list switch buttons, each with its own instance; the
			// source decides which list is shown.
			if (m_jButtonSelectListWeek.equals(source))
			{// Appel au panel contenant les semaines
				initPanelListWeekProgram();
			}

			if (m_jButtonSelectListDay.equals(source))
			{// Appel au panel contenant les journées
				initPanelListDayProgram();
			}
		} // actionPerformed
	} // ActionListener

	// ***********************************************************************************************
	// *Class
	// ***********************************************************************************************
	/**
	 * Select Control for changing the minute and hour associated with a time slot
	 */
	private class SelectComboTime implements ItemListener
	{
		/**
		 * Action when selecting an hour or a minute of a Period; keeps the periods ordered
		 * 
		 * @param event Interrupt event
		 */
		@Override
		public final void itemStateChanged(ItemEvent event)
		{
			// A combo change fires a DESELECTED event for the old item and a SELECTED event for
			// the new one. Reacting only to SELECTED runs the pass once per change.
			if (ItemEvent.SELECTED == event.getStateChange())
			{
				// The previous end starts at 00:00, so the first period can never start at 00:00;
				// the check below moves such a start to 00:01.
				int iEndHour = 0;
				int iEndMinute = 0;
				boolean isInError = false;

				// Pour tout les éléments période du jour
				for (int iCount = 0; iCount < ((DisplayDay) getM_arrayDisplayDayProgram().get(m_iDisplayDayProgramId)).m_arrayDisplayPeriodProgram
						.size(); iCount++)
				{
					// Tant qu'il n'y a pas d'erreur
					if (!isInError)
					{
						// Récupérer l'element de la période de ce jour
						DisplayPeriod periode = (((DisplayDay) getM_arrayDisplayDayProgram().get(m_iDisplayDayProgramId)).m_arrayDisplayPeriodProgram
								.get(iCount));

						// Stopper l'évènement de la souris, le temps que le réglage soit effectué
						ItemListener[] itemListener = periode.m_jComboStartHour.getItemListeners();
						// Every item listener is taken off each combo before its index is set, so
						// the setSelectedIndex calls below do not fire this handler again while it
						// is still running. Only selectComboTime is put back afterwards, so no
						// other item listener on these combos outlives a pass.
						for (ItemListener listener : itemListener)
						{
							periode.m_jComboStartHour.removeItemListener(listener);
						}

						// Stopper l'évènement de la souris, le temps que le réglage soit effectué
						itemListener = periode.m_jComboStartMinute.getItemListeners();
						for (ItemListener listener : itemListener)
						{
							periode.m_jComboStartMinute.removeItemListener(listener);
						}

						// Stopper l'évènement de la souris, le temps que le réglage soit effectué
						itemListener = periode.m_jComboEndHour.getItemListeners();
						for (ItemListener listener : itemListener)
						{
							periode.m_jComboEndHour.removeItemListener(listener);
						}

						// Stopper l'évènement de la souris, le temps que le réglage soit effectué
						itemListener = periode.m_jComboEndMinute.getItemListeners();
						for (ItemListener listener : itemListener)
						{
							periode.m_jComboEndMinute.removeItemListener(listener);
						}

						// Récupérer l'index des combo
						int iStartHour = periode.m_jComboStartHour.getSelectedIndex();
						int iStartMinute = periode.m_jComboStartMinute.getSelectedIndex();

						// L'heure de départ de la période est-elle inférieur à l'heure de fin de la période précédente
						if (((iStartHour * 100) + iStartMinute) <= ((iEndHour * 100) + iEndMinute))
						{
							// Est-ce que les minutes sont encore inférieur à 59
							if (iEndMinute < 59)
							{
								// Definir la valeur maximum(minute)
								periode.m_jComboStartHour.setSelectedIndex(iEndHour);
								// The start is pushed one minute past the previous end: a previous
								// end of 9:30 gives a start of 9:31.
								periode.m_jComboStartMinute.setSelectedIndex(iEndMinute + 1);
							}
							// Définir la valeur maximum(heures)
							else if (iEndHour < 23)
							{
								// Definir la valeur maximum(minute)
								periode.m_jComboStartHour.setSelectedIndex(iEndHour + 1);
								// A previous end at minute 59 rolls the start to the next hour:
								// 9:59 gives 10:00.
								periode.m_jComboStartMinute.setSelectedIndex(0);
							}
							else
							{
								// Notifier l'utilisateur que cette période est impossible
								JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SETTING_HOUR",
										"DIALOGUE_BOX_SETTING_HOUR_TITLE", JOptionPane.DEFAULT_OPTION,
										JOptionPane.WARNING_MESSAGE);

								// A previous end of 23:59 leaves no room in the day. The start and
								// end of this period are then not stored, and the periods after it
								// are not visited at all, so their values and listeners stay as
								// they were.
								isInError = true;
							}
						}

						if (!isInError)
						{
							// Stored as hour * 100 + minute, so 14:30 is stored as 1430.
							periode.setDisplayPeriodProgramStart(
									(periode.m_jComboStartHour.getSelectedIndex() * 100) + periode.m_jComboStartMinute.getSelectedIndex());

							// Y a t il un problème avec la période de fin
							iStartHour = periode.m_jComboStartHour.getSelectedIndex();
							iStartMinute = periode.m_jComboStartMinute.getSelectedIndex();
							iEndHour = periode.m_jComboEndHour.getSelectedIndex();
							iEndMinute = periode.m_jComboEndMinute.getSelectedIndex();

							// L'heure de d'arrêt de la période est-elle inférieur à l'heure de départ
							if (((iEndHour * 100) + iEndMinute) <= ((iStartHour * 100) + iStartMinute))
							{
								// Y a t il encore possibilité de changer les minutes
								if (iStartMinute < 59)
								{
									// Activer maximum (minute)
									periode.m_jComboEndHour.setSelectedIndex(iStartHour);
									// The end is pushed one minute past the start: start 12:40
									// with end 12:10 gives 12:41, start 12:59 gives 13:00 below,
									// and start 23:59 is an error.
									periode.m_jComboEndMinute.setSelectedIndex(iStartMinute + 1);
								}
								// Y a t il encore possibilité de changer les heures
								// Définir la valeur maximum(heures)
								else if (iStartHour < 23)
								{
									// Activer maximum (minute)
									periode.m_jComboEndHour.setSelectedIndex(iStartHour + 1);
									periode.m_jComboEndMinute.setSelectedIndex(0);
								}
								else
								{
									// Notifier l'utilisateur que cette période est impossible
									JSOptionDialog.jOConfirmDialog("DIALOGUE_BOX_SETTING_HOUR",
											"DIALOGUE_BOX_SETTING_HOUR_TITLE", JOptionPane.DEFAULT_OPTION,
											JOptionPane.WARNING_MESSAGE);

									isInError = true;
								}
							}

							periode.setDisplayPeriodProgramEnd(
									(periode.m_jComboEndHour.getSelectedIndex() * 100) + periode.m_jComboEndMinute.getSelectedIndex());

							// This period's end becomes the lower bound for the next period's
							// start, so one pass pushes every later period forward in list order.
							iEndHour = periode.m_jComboEndHour.getSelectedIndex();
							iEndMinute = periode.m_jComboEndMinute.getSelectedIndex();

						}

						// Cette période a été modifiée
						periode.setM_bChange(true);
						// Accepter les futur(s) actions(s) de l'utilisateur
						periode.m_jComboEndHour.addItemListener(selectComboTime);
						periode.m_jComboEndMinute.addItemListener(selectComboTime);
						periode.m_jComboStartHour.addItemListener(selectComboTime);
						periode.m_jComboStartMinute.addItemListener(selectComboTime);
					} // isInError
				} // For
					// Dans le cas où le temps est invalide, l'enregistrement ne sera pas possible
				m_jButtonSaveDay.setEnabled(!isInError);
			} // If
		}// itemStateChanged
	}// class SelectComboTime

	// ***********************************************************************************************
	// *Overrides AppProcessDesktop
	// ***********************************************************************************************
	/**
	 * Is change data in process (not save sql)
	 * 
	 * @return true if a week or day program has changed
	 */
	@Override
	public boolean isChange()
	{
		// Only the week and day flags are checked, not period flags, so a change to a period alone
		// is not reported here. The first changed element found returns true.
		if (getM_arrayDisplayWeekProgram() != null)
		{
			List<DisplayWeek> displayWeekProgramArray = getM_arrayDisplayWeekProgram();
			for (DisplayWeek displayWeekProgram : displayWeekProgramArray)
			{
				if (displayWeekProgram.isM_bChange())
				{
					return true;
				}

			}
		}

		if (getM_arrayDisplayDayProgram() != null)
		{
			List<DisplayDay> displayDayProgram = getM_arrayDisplayDayProgram();

			for (DisplayDay displayDay : displayDayProgram)
			{
				if (displayDay.isM_bChange())
				{
					return true;
				}
			}
		}

		return false;
	}
}
