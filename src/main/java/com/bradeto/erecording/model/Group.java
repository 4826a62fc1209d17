/*
 * Holds a group's registration details and its two identities: a local numeric id and a UUID. It
 * also tracks status, currency code, project and type. getNewGroup builds a group with no identity
 * yet. The short createGroup overload sets the identity, name, phone and status, and the long
 * overload calls it and then adds location, coordinates, creation date, facilitator and PIN.
 * Country, currency code, facilitator project and group type are left unset by every factory and
 * must be set separately. Everything else is plain get/set access.
 */
package com.bradeto.erecording.model;

import java.util.UUID;

public class Group extends ModelBase {

	private String phone_number;
	private String location;
	private String village;
	/**
	 * latitude and longitude stay 0.0 when a group is built through getNewGroup or the short
	 * createGroup.
	 */
	private double latitude;
	private double longitude;
	private long creationDate;
	private String country;
	private String facilitator;
	private String pin;
	private GroupStatus status;
	private UUID group_uuid;
	/**
	 * Starts at 0, and getNewGroup writes 0 again together with a null UUID for a group that has
	 * no identity yet.
	 */
	private long group_id = 0;
	private String currencyCode;
	private String facilitatorProject;
	/**
	 * A bare int that no code here interprets.
	 */
	private int groupType;
	private String name;

	public Group() {

	}

	/**
	 * Create a new group with status NEW and no local id or UUID.
	 * @param groupName
	 * @param phoneNumber
	 * @return the new group
     */
	public static Group getNewGroup(final String groupName, final String phoneNumber) {

		Group group = new Group();
		group.setName(groupName);
		group.setPhoneNumber(phoneNumber);
		// Fresh groups start as NEW rather than INITIAL_REGISTRATION.
		group.setStatus(GroupStatus.NEW);
		// group_id and group_uuid are written directly because the factory needs both set
		// regardless of prior state.
		group.group_id = 0;
		group.group_uuid = null;

		return group;
	}

	/**
	 * Interim instance of group object.
	 * @param group_id
	 * @param Name
	 * @param phoneNumber
	 * @param group_uuid
	 * @param status
	 */
	public static Group createGroup(long group_id, String Name, String phoneNumber, UUID group_uuid, GroupStatus status) {

		Group group = new Group();
		group.setName(Name);
		group.setPhoneNumber(phoneNumber);
		group.setStatus(status);
		group.group_id = group_id;
		group.group_uuid = group_uuid;

		return group;
	}

	/**
	 * Create a group object.
	 * @param group_id
	 * @param Name
	 * @param phoneNumber
	 * @param group_uuid
	 * @param status
	 * @param location
	 * @param village
	 * @param latitude
	 * @param longitude
	 * @param creationDate
	 * @param facilitator
	 * @param pin
	 */
	public static Group createGroup(long group_id, String Name, String phoneNumber, UUID group_uuid, GroupStatus status,
									String location, String village, double latitude, double longitude, long creationDate, String facilitator, String pin){

		// Reuses the short overload so that the identity, name, phone and status are handled in
		// one place.
		Group group = createGroup(group_id, Name, phoneNumber, group_uuid, status);

		group.setLocation(location);
		group.setVillage(village);
		group.setLatitude(latitude);
		group.setLongitude(longitude);
		group.setCreationDate(creationDate);
		group.setFacilitator(facilitator);
		group.setPin(pin);

		return group;
	}

	/**
	 * Set the local id of the group.
	 * @param group_id
	 */
	public void setLocalId(long group_id){
		// setLocalId and getLocalId read and write group_id despite the different name.
		this.group_id = group_id;
	}

	/**
	 * Get the local id of this group.
	 * @return
	 */
	public long getLocalId(){
		return this.group_id;
	}

	public UUID getGroupUUID() {
		return this.group_uuid;
	}

	public void setGroupUUID(UUID uuid) {
		this.group_uuid = uuid;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String Name) {
		this.name = Name;
	}

	public String getPhoneNumber() {
		return this.phone_number;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phone_number = phoneNumber;
	}

	public GroupStatus getStatus() {
		return this.status;
	}

	public void setStatus(GroupStatus groupStatus) {
		this.status = groupStatus;
	}

	public String getLocation() {
		return this.location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getVillage() {
		return this.village;
	}

	public void setVillage(String village) {
		this.village = village;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public long getCreationDate() {
		return this.creationDate;
	}

	public void setCreationDate(long creationDate) {
		this.creationDate = creationDate;
	}

	public String getFacilitator() {
		return this.facilitator;
	}

	public void setFacilitator(String facilitator) {
		this.facilitator = facilitator;
	}

	public String getPin() {
		return this.pin;
	}

	public void setPin(final String pin) {
		this.pin = pin;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getFacilitatorProject() {
		return facilitatorProject;
	}

	public void setFacilitatorProject(String facilitatorProject) {
		this.facilitatorProject = facilitatorProject;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}
}
