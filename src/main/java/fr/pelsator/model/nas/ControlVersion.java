/*
 * Keeps a class-wide set of static feature switches, each a boolean with a static getter and
 * setter, so no instance is ever needed. Every switch reads false until its setter is called, so a
 * check made before the matching setter runs sees the feature as absent. The switches are
 * independent: setting one never changes another, and nothing here resets them.
 */
package fr.pelsator.model.nas;

public class ControlVersion{
	
	/**
	 * Static booleans start false, the Java default, and are shared by every caller, so one
	 * setVersion call changes the answer for all later readers.
	 */
	private static boolean isVersionREST;
	private static boolean isVersionWithStrokeSize;
	private static boolean isVersionWithModel;
	private static boolean isVersionWithSuperplan;
	private static boolean isVersionWithTopology;
	private static boolean isVersionWithDeviceGroup;
	private static boolean isVersionWithViewGroup;
	private static boolean isVersionWithGroupPlanRelation;
	private static boolean isVersionWithGroupDeviceGroupRelation;
	private static boolean isVersionWithGroupViewGroupRelation;
	private static boolean isVersionWithZoneLock;
	
	
	
	
	/**
	 * @return the isVersionWithModel
	 */
	public static boolean isVersionWithModel() {
		return isVersionWithModel;
	}
	/**
	 * @return the isVersionWithStrokeSize
	 */
	public static boolean isVersionWithStrokeSize() {
		return isVersionWithStrokeSize;
	}
	/**
	 * @return the isVersionWithSuperplan
	 */
	public static boolean isVersionWithSuperplan() {
		return isVersionWithSuperplan;
	}
	
	/**
	 * @param isVersionWithModel the isVersionWithModel to set
	 */
	public static void setVersionWithModel(boolean isVersionWithModel) {
		// The class-name prefix is what reaches the static field: the parameter has the same name
		// and shadows it, so a bare assignment would only overwrite the parameter and leave the
		// switch false.
		ControlVersion.isVersionWithModel = isVersionWithModel;
	}
	/**
	 * @param isVersionWithStrokeSize the isVersionWithStrokeSize to set
	 */
	public static void setVersionWithStrokeSize(boolean isVersionWithStrokeSize) {
		ControlVersion.isVersionWithStrokeSize = isVersionWithStrokeSize;
	}
	/**
	 * @param isVersionWithSuperplan the isVersionWithSuperplan to set
	 */
	public static void setVersionWithSuperplan(boolean isVersionWithSuperplan) {
		ControlVersion.isVersionWithSuperplan = isVersionWithSuperplan ;
	}
	/**
	 * @return the isVersionWithTopology
	 */
	public static boolean isVersionWithTopology() {
		return isVersionWithTopology;
	}
	
	
	public static void setVersionWithTopology(boolean isVersionWithTopology) {
		ControlVersion.isVersionWithTopology = isVersionWithTopology;
	}
	
	/**
	 * @return the isVersionWithViewGroup
	 */
	public static boolean isVersionWithViewGroup() {
		return isVersionWithViewGroup;
	}
	
	/**
	 * @param isVersionWithViewGroup the isVersionWithViewGroup to set
	 */
	public static void setVersionWithViewGroup(boolean isVersionWithViewGroup) {
		ControlVersion.isVersionWithViewGroup = isVersionWithViewGroup;
	}
	

	/**
	 * @return the isVersionWithDeviceGroup
	 */
	public static boolean isVersionWithDeviceGroup() {
		return isVersionWithDeviceGroup;
	}
	
	/**
	 * @param isVersionWithDeviceGroup the isVersionWithDeviceGroup to set
	 */
	public static void setVersionWithDeviceGroup(boolean isVersionWithDeviceGroup) {
		ControlVersion.isVersionWithDeviceGroup = isVersionWithDeviceGroup ;
	}
	
	/**
	 * Stays false until setVersionWithGroupPlanRelation runs; that setter is the only one here
	 * whose parameter name differs from the field.
	 */
	public static boolean isVersionWithGroupPlanRelation() {
		return isVersionWithGroupPlanRelation;
	}
	public static void setVersionWithGroupPlanRelation(boolean isVersionWithgroupPlanRelation) {
		// No class prefix is needed because the parameter is spelled with a lowercase g and does
		// not shadow the field; renaming it to match the field exactly would turn this line into a
		// self-assignment and the switch would never change.
		isVersionWithGroupPlanRelation = isVersionWithgroupPlanRelation;
	}
	
	public static boolean isVersionWithGroupDeviceGroupRelation() {
		return isVersionWithGroupDeviceGroupRelation;
	}
	public static void setVersionWithGroupDeviceGroupRelation(boolean isVersionWithGroupDeviceGroupRelation) {
		ControlVersion.isVersionWithGroupDeviceGroupRelation = isVersionWithGroupDeviceGroupRelation;
	}
	
	
	
	/**
	 * @return the isVersionWithGroupViewGroupRelation
	 */
	public static boolean isVersionWithGroupViewGroupRelation() {
		return isVersionWithGroupViewGroupRelation;
	}
	/**
	 * @param isVersionWithGroupViewGroupRelation the isVersionWithGroupViewGroupRelation to set
	 */
	public static void setVersionWithGroupViewGroupRelation(boolean isVersionWithGroupViewGroupRelation) {
		ControlVersion.isVersionWithGroupViewGroupRelation = isVersionWithGroupViewGroupRelation;
	}
	
	
	
	
	/**
	 * @return the isVersionWithZoneLock
	 */
	public static boolean isVersionWithZoneLock() {
		return isVersionWithZoneLock;
	}
	
	/**
	 * @param isVersionWithZoneLock the isVersionWithZoneLock to set
	 */
	public static void setVersionWithZoneLock(boolean isVersionWithZoneLock) {
		ControlVersion.isVersionWithZoneLock = isVersionWithZoneLock;
	}
	
	
	
	/**
	 * @return the isVersionREST
	 */
	public static boolean isVersionREST() {
		return isVersionREST;
	}
	
	/**
	 * @param isVersionREST the isVersionREST to set
	 */
	public static void setVersionREST(boolean isVersionREST) {
		ControlVersion.isVersionREST = isVersionREST;
	}
}
