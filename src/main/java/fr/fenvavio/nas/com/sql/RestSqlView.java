/*
 * Bridges the view table and ViewModel, sending each operation either to the REST controller or to
 * SQL run through ControllerSql, depending on ControlVersion.isVersionREST() at call time. Read
 * methods obtain a JSONArray from either path and convert its rows into ViewModel objects, maps
 * keyed by view id, or strings of HTML list items. The SQL paths share two static StringBuilders:
 * REQUEST holds the statement text and sBuilder the HTML result, each cleared with setLength(0)
 * before it is filled, so one call finishes with a buffer before another method rebuilds it. SQL
 * and JSON errors are logged and the method returns whatever it has built so far.
 */
package fr.fenvavio.nas.com.sql;

import fr.fenvavio.nas.com.ControllerRest;
import fr.fenvavio.nas.common.AppDictionnary;
import fr.fenvavio.nas.common.AppLogger;
import fr.pelsator.model.nas.ControlVersion;
import fr.pelsator.model.nas.ViewModel;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * pont entre la table "view" et l'objet "ViewModel"
 * 
 */
public final class RestSqlView {

	/**
	 * Throws on construction so the class is used only through its static methods.
	 */
	private RestSqlView( ){
		throw new IllegalAccessError("Utility class");
	}

	/**variables globals*/
	private static final StringBuilder REQUEST = new StringBuilder();
	/**
	 * Buffer for the HTML item lists of the three UseView methods; the result is handed out as a
	 * String from toString, so a later reset does not change a value already returned.
	 */
	private static final StringBuilder sBuilder = new StringBuilder();

	/**
	 * suppresion d'une vue en prenant pour référence un instance ViewModel
	 */
	public static void deleteView(final ViewModel viewModel){

		if(ControlVersion.isVersionREST()){

			ControllerRest.post("view", "delete_view", viewModel.getJson());

		}else{

			// On the SQL path the area graph and area link rows of this view are removed first,
			// then the view row itself; the REST path sends only the view JSON.
			RestSqlArea.deleteGraphAreaView(viewModel.getViewId());
			RestSqlArea.deleteLinkAreaView(viewModel.getViewId());


			ControllerSql.prepareStatementDelete("DELETE FROM view WHERE view_id  =?",viewModel.getViewId());

		}
	}




	/**
	 * récupérer toutes les vues
	 * @return une liste de des Objets vues
	 */
	public static List<ViewModel> getViewList() {

		JSONArray js = null;
		final List<ViewModel> arrayView = new ArrayList<>();

		if(ControlVersion.isVersionREST()){

			js = ControllerRest.get("view", "get_view_list");

		}else{

			REQUEST.setLength(0);

			REQUEST.append("SELECT view.view_id,view_name,view_height,view_width FROM view");

			// Views with zero or negative height or width are left out, as in the other view
			// listing queries of this class.
			REQUEST.append(" WHERE view_height>0 AND view_width>0");

			REQUEST.append(" ORDER BY view_name ASC");


			js = ControllerSql.requestResultJSONArray(REQUEST.toString());

		}

		try{
			// Rows keep the view_name ordering; a JSON error stops the loop and the views parsed
			// so far are returned.
			int length = js.length();
			for(int count=0; count<length; count++){
				final ViewModel viewModel = new ViewModel(js.getJSONObject(count));

				arrayView.add(viewModel);
			}
		} catch (final JSONException e) {
			AppLogger.getLogger().error("NAS : ",e);
		}

		return arrayView; 
	}

	/**
	 * récupérer une seule vue
	 * @return un Objet de la vue correspondant à l'identifiant en paramètre
	 */
	public static ViewModel getView(final ViewModel viewModel){
		// An empty ViewModel is returned when no row is found or the query fails, so callers get
		// an object rather than null.
		ViewModel view = new ViewModel(); 


		JSONArray js = null;
		if(ControlVersion.isVersionREST()){

			// A null argument sends null as the REST payload; on the SQL path it drops the view_id
			// filter, so the query returns every sized view.
			js = ControllerRest.post("view", "get_view", null!=viewModel ? viewModel.getViewId() : null);

		}else{

			REQUEST.setLength(0);

			REQUEST.append("SELECT  view.view_id,view_name,view_height,view_width,view_description FROM view");

			if(null!=viewModel){

				REQUEST.append(" WHERE view_id=? AND view_height>0 AND view_width>0");

			}else{
				REQUEST.append(" WHERE view_height>0 AND view_width>0");
			}

			REQUEST.append(" ORDER BY view_name ASC");

			PreparedStatement pstmt = null;

			try {
				pstmt = ControllerSql.prepareStatement(REQUEST.toString());
				// The id is bound only when its placeholder was appended, keeping the parameter
				// count in step with the SQL text.
				if(null!=viewModel){
					pstmt.setString(1, viewModel.getViewId());
				}

				js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());
			} catch (SQLException | JSONException e) { 
				AppLogger.getLogger().error("NAS : ",e);
			} finally{
				ControllerSql.finallySQLRequest(pstmt);
			} 

		}
		if(null==js){
			return view;
		}

		try{  
			int length = js.length();
			// Each row replaces the previous one, so with a null argument the result is the last
			// view in name order.
			for (int count=0; count<length; count++){
				view = new ViewModel(js.getJSONObject(count));
			}
		} catch (JSONException e) {
			AppLogger.getLogger().error("NAS : ",e);
		}

		return view; 
	}


	/**
	 * récupérer un tableau associatif de vues
	 * @return un Objet HashMap de la vue 
	 */
	public static Map<String, ViewModel> getViewHashMap(){	

		// LinkedHashMap keeps the name ordering of the query while allowing lookup by view id.
		final Map<String, ViewModel> arrayView = new LinkedHashMap<>();
		JSONArray js = null;

		if(ControlVersion.isVersionREST()){

			js = ControllerRest.get("view", "getViewHashMap");

		}else{

			REQUEST.setLength(0);
			REQUEST.append("SELECT ");
			REQUEST.append("view.view_id, view.view_name, view.view_description, view.view_width,");
			REQUEST.append("view.view_height, view.view_detailsInterval, view.view_color_id,");
			// The two left joins multiply rows: a view with 2 display relations and 3 plan
			// relations yields 6 joined rows, and COUNT(DISTINCT ...) brings the counts back to 2
			// and 3.
			REQUEST.append(" Count(DISTINCT display_view_relation.display_view_relation_id) AS count_display_relation,");
			REQUEST.append(" Count(DISTINCT plan_view_relation.plan_view_relation_id) AS count_plan_relation");
			REQUEST.append(" FROM view");
			REQUEST.append(" Left Join display_view_relation ON view.view_id = display_view_relation.view_view_id");
			REQUEST.append(" Left Join plan_view_relation ON view.view_id = plan_view_relation.view_id");
			REQUEST.append(" WHERE view_height>0 AND view_width>0");
			// Grouping by view_id gives one row per view, so each map key is written once.
			REQUEST.append(" GROUP BY view.view_id ASC ORDER BY view_name ASC");

			js = ControllerSql.requestResultJSONArray(REQUEST.toString());
		}
		try{
			int length = js.length();
			for(int count=0; count<length; count++){
				final ViewModel viewModel = new ViewModel(js.getJSONObject(count));
				arrayView.put(viewModel.getViewId(), viewModel);
			}

		} catch (final JSONException e) {
			AppLogger.getLogger().error("NAS : ",e);
		}

		return arrayView; 
	}


	/**
	 * récupérer un tableau associatif de vues en fonction d'un identifiant de navigation
	 * @return un Objet HashMap de la vue associé à un id de navigation
	 */
	public static Map<String, ViewModel> getViewHashMap(final String id){
		final Map<String, ViewModel> arrayView = new LinkedHashMap<>();
		JSONArray js = null;

		if(ControlVersion.isVersionREST()){

			// The REST endpoint name differs from the one used by the parameterless variant; id is
			// sent as it is.
			js = ControllerRest.post("view", "getViewHashMapPlan", id);

		}else{

			REQUEST.setLength(0);
			REQUEST.append("SELECT view.view_id, view.view_name FROM view ");
			REQUEST.append(" Left Join display_view_relation ON view.view_id = display_view_relation.view_view_id");
			REQUEST.append(" Left Join plan_view_relation ON view.view_id = plan_view_relation.view_id");
			REQUEST.append(" WHERE view_height>0 AND view_width>0");
			// Filtering on the left-joined plan table keeps only views linked to the given plan
			// id, and GROUP BY folds the duplicates produced by several display relations into one
			// row per view.
			REQUEST.append(" AND plan_view_relation.plan_id = ?");
			REQUEST.append(" GROUP BY view.view_id ASC ORDER BY view_name ASC");


			PreparedStatement pstmt = null;

			try {
				pstmt = ControllerSql.prepareStatement(REQUEST.toString());
				pstmt.setString(1, id);

				js=ControllerSql.resultSetToJSONArray(pstmt.executeQuery());


			} catch (SQLException | JSONException e) { 
				AppLogger.getLogger().error("NAS : ",e);
			} finally{
				ControllerSql.finallySQLRequest(pstmt);
			} 

		}
		if(null==js){
			return arrayView;
		}

		try{  
			final int length = js.length();
			for(int count=0; count<length; count++){
				final ViewModel viewModel = new ViewModel(js.getJSONObject(count));
				arrayView.put(viewModel.getViewId(), viewModel);
			} 

		} catch (final JSONException e) {
			AppLogger.getLogger().error("NAS : ",e);
		}

		return arrayView; 
	}

	/**
	 * Hashmap contenant l'identifiant et nom de la vue
	 * @return un Objet HashMap contenant id  et nom de la vue
	 */
	public static Map<String, String> getViewHashMapIdName(){
		
		final Map<String, String> arrayView = new LinkedHashMap<>();
		JSONArray js = null;

		if(ControlVersion.isVersionREST()){

			js = ControllerRest.get("view", "getViewHashMap");

		}else{

			REQUEST.setLength(0);
			REQUEST.append("SELECT view.view_id, view.view_name FROM view");
			REQUEST.append(" WHERE view_height>0 AND view_width>0");
			REQUEST.append(" GROUP BY view.view_id ASC ORDER BY view.view_name ASC");

			js = ControllerSql.requestResultJSONArray(REQUEST.toString());
		}
		try{
			int length = js.length();
			for(int count=0; count<length; count++){
				final JSONObject jsonObject;
				jsonObject = js.getJSONObject(count);
				// Only id and name are read, so the REST call uses the same endpoint as
				// getViewHashMap even though its rows carry more columns; a row missing either key
				// throws and ends the loop.
				arrayView.put(jsonObject.getString("view_id"), jsonObject.getString("view_name"));
			}
		} catch (final JSONException e) {
			AppLogger.getLogger().error("NAS : ",e);
		}

		return arrayView;
	}


	/**
	 * récupère le nom des sources en fonction d'un identifiant de vue
	 * @return  liste de nom des sources concaténées
	 */
	public static String getDeviceUseView(final ViewModel viewModel){
		JSONArray js = null;
		// Cleared before the branch so the early return on a null result yields an empty string
		// rather than text from an earlier call.
		sBuilder.setLength(0);

		if(ControlVersion.isVersionREST()){

			js = ControllerRest.post("view", "getDeviceUseView", viewModel.getViewId());

		}else{

			REQUEST.setLength(0);
			REQUEST.append("SELECT device.device_name FROM display_view_relation");
			// Inner joins drop relations whose display or device row is missing, so only existing
			// devices are listed.
			REQUEST.append(" Inner Join display ON display_view_relation.display_display_id = display.display_id");
			REQUEST.append(" Inner Join device ON display.display_device_uuid = device.device_uuid");
			REQUEST.append(" WHERE display_view_relation.view_view_id=?");

			PreparedStatement pstmt = null;

			try {
				pstmt = ControllerSql.prepareStatement(REQUEST.toString());
				pstmt.setString(1, viewModel.getViewId());

				js = ControllerSql.resultSetToJSONArray( pstmt.executeQuery());

			} catch (SQLException | JSONException e) { 
				AppLogger.getLogger().error("NAS : ",e);
			} finally{
				ControllerSql.finallySQLRequest(pstmt);
			}

		}

		if(null==js){
			return sBuilder.toString();
		}

		try{
			int length = js.length();
			for (int count=0; count<length; count++){

				// Each device becomes one HTML list item; for devices A and B the result is "<LI>
				// A</LI><LI> B</LI>".
				sBuilder.append("<LI> ");
				sBuilder.append(js.getJSONObject(count).getString("device_name"));
				sBuilder.append("</LI>");
			}
		} catch (final JSONException e) {
			AppLogger.getLogger().error("NAS : ",e);
		}

		return sBuilder.toString();
	}


	/**
	 * récupère le nom des navigations en fonction d'un identifiant de vue
	 * @return liste de de nom des navigations concaténées
	 */
	public static String getPlanUseView(final ViewModel viewModel){
		JSONArray js = null;
		sBuilder.setLength(0);

		if(ControlVersion.isVersionREST()){

			js = ControllerRest.post("view", "getPlanUseView", viewModel.getViewId());

		}else{

			REQUEST.setLength(0);
			REQUEST.append("SELECT plan.plan_name FROM plan_view_relation");
			REQUEST.append(" Left Join plan ON plan_view_relation.plan_id = plan.plan_id");
			REQUEST.append(" WHERE plan_view_relation.view_id =?");

			PreparedStatement pstmt = null;

			try {
				pstmt = ControllerSql.prepareStatement(REQUEST.toString());
				pstmt.setString(1, viewModel.getViewId());

				js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());

			} catch (SQLException | JSONException e) { 
				AppLogger.getLogger().error("NAS : ",e);
			} finally{
				ControllerSql.finallySQLRequest(pstmt);
			} 

		}

		if(null==js){
			return sBuilder.toString();
		}

		try{
			int length = js.length();
			for (int count=0; count<length; count++){

				sBuilder.append("<LI> ");
				// Each item holds the dictionary label followed directly by the plan name, with no
				// separator added here.
				sBuilder.append(AppDictionnary.getString("VIEW_ASSOCIATED_TO_NAVIGATION"));
				sBuilder.append(js.getJSONObject(count).getString("plan_name"));
				sBuilder.append("</LI>");
			}
		} catch (final JSONException e) {
			AppLogger.getLogger().error("NAS : ",e);
		}

		return sBuilder.toString();
	}


	/**
	 * récupère le nom des murs en fonction d'un identifiant de vue
	 * @return liste de nom des murs concaténées
	 */
	public static String getWallUseView(final ViewModel viewModel){
		JSONArray js = null;

		sBuilder.setLength(0);

		if(ControlVersion.isVersionREST()){

			js = ControllerRest.post("view", "getWallUseView", viewModel.getViewId());

		}else{

			REQUEST.setLength(0);
			REQUEST.append("SELECT wall.wall_name FROM wall");
			// The WHERE on the joined view id keeps only walls that show this view; a wall linked
			// through several relations appears once per relation.
			REQUEST.append(" Left Join display_view_relation ON display_view_relation.wall_uuid = wall.wall_uuid");
			REQUEST.append(" WHERE display_view_relation.view_view_id =?");

			PreparedStatement pstmt = null;


			try {
				pstmt = ControllerSql.prepareStatement(REQUEST.toString());
				pstmt.setString(1, viewModel.getViewId());
				js = ControllerSql.resultSetToJSONArray(pstmt.executeQuery());

			} catch (SQLException | JSONException e) { 
				AppLogger.getLogger().error("NAS : ",e);
			} finally{
				ControllerSql.finallySQLRequest(pstmt);
			} 

		}
		if(null==js){
			return sBuilder.toString();
		}

		try{
			final int length = js.length();
			for (int count=0; count<length; count++){

				sBuilder.append("<LI> ");
				sBuilder.append(AppDictionnary.getString("VIEW_ASSOCIATED_TO_NAVIGATION"));
				sBuilder.append(js.getJSONObject(count).getString("wall_name"));
				sBuilder.append("</LI>");
			}
		} catch (final JSONException e) {
			AppLogger.getLogger().error("NAS : ",e);
		}

		return sBuilder.toString();
	}


	/**
	 * mise à jour d'une vue en prenant pour référence une instance ViewModel
	 */
	public static void updateView(final ViewModel viewModel){
		if(ControlVersion.isVersionREST()){

			ControllerRest.post("view", "update_view", viewModel.getJson());

		}else{

			REQUEST.setLength(0);
			REQUEST.append("UPDATE view SET view_description=?, view_name=?, view_detailsInterval=?");
			// A color id of -1 leaves the color column out of the SET list, so the stored color is
			// kept; with color 3 the view id is parameter 5, with -1 it is parameter 4.
			if(-1 != viewModel.getColorId()){
				REQUEST.append(" ,view_color_id=?");
			}
			REQUEST.append(" WHERE view_id =?");

			PreparedStatement pstmt = null;

			try {
				pstmt = ControllerSql.prepareStatement(REQUEST.toString());

				pstmt.setString(1, viewModel.getViewDescription());
				pstmt.setString(2, viewModel.getViewName());
				pstmt.setInt(3, viewModel.getViewDetailsInterval());

				// This test matches the one that built the SQL text, so the indices line up with
				// the placeholders.
				if(-1 != viewModel.getColorId()){
					pstmt.setInt(4, viewModel.getColorId());
					pstmt.setString(5, viewModel.getViewId());
				} else {
					pstmt.setString(4, viewModel.getViewId());
				}

				pstmt.executeUpdate(); 

			} catch (SQLException e1) { 
				AppLogger.getLogger().error("NAS : ",e1);
			} finally{
				ControllerSql.finallySQLRequest(pstmt);

			} 

		}
	}


	/**
	 * datamodel Id Update
	 */
	public static void updateViewModelId(final ViewModel viewModel){
		if(ControlVersion.isVersionREST()){

			ControllerRest.post("view", "updateViewModelId", viewModel.getJson());		

		}else{

			REQUEST.setLength(0);
			// Writes only the model id and the two prefix fields, leaving name, size and color as
			// they are.
			REQUEST.append("UPDATE view SET view_model_id=?, view_model_prefix_target=?, view_model_prefix_replacement=? WHERE view_id =?");

			PreparedStatement pstmt = null;

			try {
				pstmt = ControllerSql.prepareStatement(REQUEST.toString());

				pstmt.setString(1, viewModel.getModelId());
				pstmt.setString(2, viewModel.getPrefixTarget());
				pstmt.setString(3, viewModel.getPrefixReplacement() );

				pstmt.setString(4, viewModel.getViewId());

				pstmt.executeUpdate(); 

			} catch (SQLException e1) { 
				AppLogger.getLogger().error("NAS : ",e1);
			} finally{
				ControllerSql.finallySQLRequest(pstmt);
			} 

		}
	}

	/**
	 * insertion d'une nouvelle vue en prenant pour modèle une instance ViewModel
	 * @return retourne l'id de la vue
	 */
	public static String insertView(final ViewModel viewModel){

		// Stays null when the insert fails, when no key comes back, or when parsing fails before
		// any key is read.
		String sGeneratedId = null;
		JSONArray js = null; 

		if(ControlVersion.isVersionREST()){

			js = ControllerRest.post("view", "insert_view", viewModel.getJson());

		}else{

			PreparedStatement pstmt = null;
			try {

				// With a color id of -1 the color column is omitted, so this statement does not
				// set view_color_id.
				if(-1 != viewModel.getColorId()){
					// RETURN_GENERATED_KEYS lets resultSetToJSONGenerateKey read the new view id
					// after the update runs.
					pstmt = ControllerSql.prepareStatement("INSERT INTO view (view_name,view_description,view_detailsInterval,view_height,view_width,view_color_id) VALUES(?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
				}else{
					pstmt = ControllerSql.prepareStatement("INSERT INTO view (view_name,view_description,view_detailsInterval,view_height,view_width)  VALUES(?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
				}

				pstmt.setString(1, viewModel.getViewName());
				pstmt.setString(2, viewModel.getViewDescription());
				pstmt.setInt(3,viewModel. getViewDetailsInterval()); 
				pstmt.setInt(4,viewModel. getViewHeight());
				pstmt.setInt(5,viewModel. getViewWidth());

				if(-1 != viewModel.getColorId()){
					pstmt.setInt(6, viewModel.getColorId());
				}

				pstmt.executeUpdate();

				js = ControllerSql.resultSetToJSONGenerateKey(pstmt);

			} catch (SQLException | JSONException e) { 
				AppLogger.getLogger().error("NAS : ",e);
			} finally{
				ControllerSql.finallySQLRequest(pstmt);
			}
		}
		if(null==js){
			return sGeneratedId;
		}
		try{
			int length = js.length();
			for (int count=0; count<length; count++){

				// The REST response is read the same way, so it too is expected to carry
				// GENERATED_KEY; with several rows the last key is kept.
				sGeneratedId = js.getJSONObject(count).getString("GENERATED_KEY");

			}


		} catch (final JSONException e1) {
			AppLogger.getLogger().error("NAS : ",e1);
		}

		return sGeneratedId;
	}
}
