package fr.fenvavio.ui.timeline_alerts.views;

import fr.fenvavio.ui.timeline_alerts.model.ChannelModel;
import fr.fenvavio.ui.timeline_alerts.model.TimelineAlertModel;
import fr.fenvavio.ui.timeline_alerts.model.TimelineAlertZoneConfigModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * One vertical column: an optional header row, then one TimelineAlertCellPanel per configured row.
 */
public class TimelineAlertContainerPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	private List<TimelineAlertCellPanel> cellList;
	private TimelineAlertZoneConfigModel configModel;
	private JLabel headerPanel;
	
	public TimelineAlertContainerPanel(TimelineAlertZoneConfigModel configModel) {
		super();
		
		this.configModel = configModel;
		this.cellList = new ArrayList<TimelineAlertCellPanel>(configModel.getNumberOfRows());
	}
	
	/**
	 * Each call adds a header (when labelText is set) and numberOfRows new cells. Components and
	 * cells already added are not removed.
	 */
	public void update(TimelineAlertZoneConfigModel configModel){
		
		// Update configuration model
		this.configModel = configModel;
	
		// Update props
		this.setOpaque(configModel.isOpaque());
		this.setDoubleBuffered(true);
		this.setBounds(configModel.getX(), configModel.getY(), configModel.getWidth(), configModel.getHeight());
		
		int realNumberOfRows = configModel.getNumberOfRows();
		
		if(configModel.getLabelText() != null && !configModel.getLabelText().isEmpty()){
			this.headerPanel = new JLabel(configModel.getLabelText());
			this.headerPanel.setForeground(Color.WHITE);
			this.headerPanel.setFont(configModel.getFont().deriveFont(Font.BOLD, configModel.getFont().getSize() * 3f /2));
			this.add(headerPanel);
			// The header takes one grid row. With 5 configured rows it gives a 6-row grid.
			realNumberOfRows ++;
		}
		
		// Create grid layout
		this.setLayout(new GridLayout(realNumberOfRows, 1, 0, 0));
		
		// Add JPanel Rows depending on configModel
		for(int i = 0; i < configModel.getNumberOfRows(); i++){
			
			// Cell height counts the header row. With height 600, 5 rows and a header, each cell
			// gets 100.
			TimelineAlertCellPanel cell = new TimelineAlertCellPanel(configModel.getFont(), configModel.isOpaque(), configModel.getHeight() / realNumberOfRows);
			cell.reset();
			this.cellList.add(cell);
			this.add(cell);
		}
	}

	public void updateData(Collection<TimelineAlertModel> ingestGroupModelCollection){
		
		// Filter the ingest group collection according to the configuration
		ArrayList<TimelineAlertModel> filteredElementList = new ArrayList<TimelineAlertModel>();
		ArrayList<boolean[]> filteredFlagList = new ArrayList<boolean[]>();
		Date dateNow = new Date();
		
		////////////////////////////////////////////////////////////////
		// IN: ALL INGEST ALERT
		// CHANNEL BASED FILTER (DISPLAY ELEMENT IF ELEMENT MF/QC/SM IS ACTIVATED)
		// CATEGORY BASED FILTER (DISPLAY ELEMENT IF SERIE/DEFAULT IS ACTIVATED CONTINUOUSLY OR ON DATE RANGE)
		// OUT WILL BE CFG-FILTERED LIST
		////////////////////////////////////////////////////////////////
		boolean displayMfAlerts = true;
		// These flags are reset for each element and set by its channel match; each accepted
		// element keeps its own values for its cell below. With no channel configuration they
		// stay true.
		boolean displayQcAlerts = true;
		boolean displayStartModeAlerts = true;
		boolean displaySubtitleAlerts = true;
		for(TimelineAlertModel elementModel : ingestGroupModelCollection){
			displayMfAlerts = true;
			displayQcAlerts = true;
			displayStartModeAlerts = true;
			displaySubtitleAlerts = true;
			///////////////////////////////////////////
			// FILTER ON CHANNELS
			///////////////////////////////////////////
			boolean isElementChannelAccepted = false;
			// No channel configuration => all alerts are displayed
			if(this.configModel.getChannels().isEmpty()){
				isElementChannelAccepted = true;
			}else{
				// Check if element channel correspond to one of the channel accepted (defined in the configuration file)
				for(ChannelModel cleanChannel : this.configModel.getChannels()){
					// The first configured channel that matches decides, and the break stops the
					// search. An element that matches no channel is rejected.
					if (elementModel.getChannelId().contains(cleanChannel.getId())) {
						// Exit iteration, a channel is defined, we outtake the MF/QC/SM/SUBTITLE filters
						displayMfAlerts = cleanChannel.getDisplayMfAlerts()
								&& elementModel.isFileIsMissing();
						// "PAD" is compared ignoring case, but "Manual" must match exactly.
						displayQcAlerts = cleanChannel.getDisplayQcAlerts()
								&& !elementModel.getStatus().equalsIgnoreCase("PAD");
						displayStartModeAlerts = cleanChannel
								.getDisplayStartModeAlerts()
								&& elementModel.getStartMode().equals("Manual");
						displaySubtitleAlerts = cleanChannel
								.getDisplaySubtitleAlerts()
								&& elementModel.isSubtitleIsMissing();

						// Update filter
						isElementChannelAccepted = displayMfAlerts
								|| displayQcAlerts
								|| displayStartModeAlerts
								|| displaySubtitleAlerts;

						break;
					}
				}
			}
			
			///////////////////////////////////////////
			// FILTER ON CATEGORIES
			///////////////////////////////////////////
			boolean alertHaveToBeDisplayedOnCategory = false;
			// No category configuration => all alerts are displayed
			if(this.configModel.getDisplayAlertCategories().isEmpty()
					// Category element is present in the filter and has to be displayed
					|| (this.configModel.getDisplayAlertCategories().containsKey(elementModel.getType())
							&& this.configModel.getDisplayAlertCategories().get(elementModel.getType()).isAlertOnCategoryHaveToBeDisplayed(elementModel.getStartDate(), dateNow))
					// Episode in the type and category "Episode" has to be displayed
					|| (elementModel.getType().contains("Episode")
							&& this.configModel.getDisplayAlertCategories().containsKey("Episode")
							&& this.configModel.getDisplayAlertCategories().get("Episode").isAlertOnCategoryHaveToBeDisplayed(elementModel.getStartDate(), dateNow))
					// Element type does not refer to a defined category, the default category decides
					|| ((elementModel.getType().isEmpty() || !this.configModel.getDisplayAlertCategories().containsKey(elementModel.getType())) 
							&& this.configModel.getDisplayAlertCategories().containsKey("defaultCategory") 
							&& this.configModel.getDisplayAlertCategories().get("defaultCategory").isAlertOnCategoryHaveToBeDisplayed(elementModel.getStartDate(), dateNow))){
				// Accepted if any of these hold: no categories are configured; the element's own
				// category accepts its start date now; the type contains "Episode" and the
				// "Episode" category accepts it; or the type is empty or unknown and
				// "defaultCategory" accepts it.
				alertHaveToBeDisplayedOnCategory = true;
			}
			
			// If all category and channel filter are acceptable, let's display element on TV wall
			if(isElementChannelAccepted && alertHaveToBeDisplayedOnCategory){
				filteredElementList.add(elementModel);
				filteredFlagList.add(new boolean[]{displayMfAlerts, displayQcAlerts, displayStartModeAlerts, displaySubtitleAlerts});
			}
		}
		
		// Cells are filled in collection order. Extra alerts are dropped, and cells with no alert
		// are reset.
		Iterator<TimelineAlertModel> iterator = filteredElementList.iterator();
		// Fill rows with the filtered list
		for(int i = 0; i < this.cellList.size(); i++){
			if(iterator.hasNext()){
				TimelineAlertModel alertModel = iterator.next();
				boolean[] flags = filteredFlagList.get(i);
				// Row height counts one extra row only when a header is configured.
				int headerRows = (this.configModel.getLabelText() != null && !this.configModel.getLabelText().isEmpty()) ? 1 : 0;
				this.cellList.get(i).update(alertModel, this.getHeight() / (this.cellList.size() + headerRows), this.configModel.isDisplayTimer(), this.configModel.isDisplayFlags(), this.configModel.isDisplayStepStatus(), flags[0], flags[1], flags[2], flags[3]);
			}else{
				// Reset Cell Panel
				this.cellList.get(i).reset();
			}
		}
		
		// Call Validate/Repaint on the event dispatch thread
		SwingUtilities.invokeLater(new Runnable(){
			
			@Override
			public void run() {
				// Validation and repaint are queued on the event dispatch thread; the cell updates
				// above run on the calling thread.
				TimelineAlertContainerPanel.this.validate();
				TimelineAlertContainerPanel.this.repaint();
			}
		});
	}
}
